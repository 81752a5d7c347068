/*
 * Called with the Typeface that a dispatched job delivers.
 */
package fonts;

import android.graphics.Typeface;

/** Receives a typeface. */
public interface TypefaceCallback {
    void onTypeface(Typeface typeface);
}
