package com.google.android.gms.internal.measurement;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the measurement service's intent handler: keeps each intent it was given. */
public class o1_2 {
    public final List<Intent> intents = new ArrayList<>();

    public void a(Intent intent) {
        intents.add(intent);
    }
}
