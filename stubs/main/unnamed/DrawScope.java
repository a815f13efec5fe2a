// Stand-in for Jetpack Compose's DrawScope: drawRect(brush, ...).
package unnamed;

public interface DrawScope {
    void drawRect(Brush brush, long topLeft, long size, float alpha, DrawStyle style);
}
