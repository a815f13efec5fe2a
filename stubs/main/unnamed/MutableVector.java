// Stand-in for Jetpack Compose's MutableVector.
package unnamed;

import java.util.Arrays;

public final class MutableVector {
    public final Object[] content;
    public int size;

    public MutableVector(Object[] content) {
        this.content = content;
    }

    public void clear() {
        Arrays.fill(content, 0, size, null);
        size = 0;
    }
}
