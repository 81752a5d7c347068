package androidx.fragment.app;

/** Stand-in for a fragment operation of the fragment library. */
public class p1_2 {
}
