package androidx.fragment.app;

/** Stand-in for the fragment library's special-effects controller type. */
public abstract class r1_2 {
    public abstract void a(p1_2 operation);
}
