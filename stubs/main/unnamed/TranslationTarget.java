// Stand-in for Jetpack Compose's content-capture translation target (the semantics nodes by virtual id).
package unnamed;

public interface TranslationTarget {
    void onTranslated(long virtualId, Object response);
}
