// Stand-in for Jetpack Compose's ContentDrawScope: drawContent() and drawRect(brush, ...).
package unnamed;

public interface DrawScope {
    void clear();

    void drawRect(Brush brush, long topLeft, long size, float alpha, DrawStyle style);
}
