package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Stand-in for the messaging plugin's background service: keeps each intent, then counts the latch down. */
public class FlutterFirebaseMessagingBackgroundService {
    public static final FlutterFirebaseMessagingBackgroundService u = new FlutterFirebaseMessagingBackgroundService();

    public final List<Intent> intents = new ArrayList<>();

    public void a(Intent intent, CountDownLatch latch) {
        intents.add(intent);
        latch.countDown();
    }
}
