/*
 * Exposes ComposeConstants.DefaultStyle as an implicitly static constant shared by every
 * implementer.
 */
package unnamed;

public interface ThemeDefaults {
    ComposeConstants defaultStyle = ComposeConstants.DefaultStyle;
}
