// Stand-in for Jetpack Compose's content-capture doTranslation(responses).
package unnamed;

import android.util.LongSparseArray;

public final class ViewTranslation {
    // Hands every response to the target under its virtual view id.
    public static void applyResponses(TranslationTarget target, LongSparseArray<?> responses) {
        for (int i = 0; i < responses.size(); i++) {
            target.onTranslated(responses.keyAt(i), responses.valueAt(i));
        }
    }
}
