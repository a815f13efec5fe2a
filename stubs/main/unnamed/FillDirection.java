// Stand-in for Jetpack Compose foundation-layout's Direction (of fill and wrap-content).
package unnamed;

public enum FillDirection {
    Vertical, Horizontal, Both
}
