// Stand-in for Jetpack Compose foundation-layout's FillElement (fillMaxWidth/Height/Size).
package unnamed;

public final class Sizing implements Modifier {
    public final FillDirection direction;

    public Sizing(FillDirection direction) {
        this.direction = direction;
    }
}
