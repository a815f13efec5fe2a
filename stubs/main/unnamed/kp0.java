// Stand-in for Jetpack Compose's MutableVector: f the content, h the size, g() clears.
package unnamed;

import java.util.Arrays;

public final class kp0 {
    public final Object[] f;
    public int h;

    public kp0(Object[] content) {
        this.f = content;
    }

    public void g() {
        Arrays.fill(f, 0, h, null);
        h = 0;
    }
}
