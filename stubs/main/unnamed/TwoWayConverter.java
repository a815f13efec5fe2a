// Stand-in for Jetpack Compose's TwoWayConverter.
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Has no convertFromVector, unlike Compose's TwoWayConverter, which has one.
 */
public final class TwoWayConverter {
    public final Function1 convertToVector;

    public TwoWayConverter(Function1 convertToVector) {
        this.convertToVector = convertToVector;
    }
}
