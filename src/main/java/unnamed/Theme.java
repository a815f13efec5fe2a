/*
 * Holds two colours as long values, both fixed when the object is built.
 */
package unnamed;

/** The colours of a tool-call row: its index and its action name. */
public final class Theme {
    public final long titleColor;
    public final long actionColor;

    public Theme(long titleColor, long actionColor) {
        this.titleColor = titleColor;
        this.actionColor = actionColor;
    }
}
