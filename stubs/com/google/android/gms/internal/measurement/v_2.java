package com.google.android.gms.internal.measurement;

/** Stand-in for the measurement library's pair of two values. */
public class v_2 {
    public final Object n;
    public final Object o;

    public v_2(Object n, Object o) {
        this.n = n;
        this.o = o;
    }
}
