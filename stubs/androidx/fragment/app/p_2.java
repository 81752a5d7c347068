package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the fragment library's special-effects controller: keeps each operation it applied. */
public class p_2 extends r1_2 {
    public final List<p1_2> applied = new ArrayList<>();

    @Override
    public void a(p1_2 operation) {
        applied.add(operation);
    }
}
