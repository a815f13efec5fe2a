// Stand-in for Jetpack Compose's TwoWayConverter: a = convertToVector.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class no1 {
    public final Function1 a;

    public no1(Function1 convertToVector) {
        this.a = convertToVector;
    }
}
