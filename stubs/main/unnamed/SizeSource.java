// Stand-in for Jetpack Compose's source of Size.Unspecified.
package unnamed;

public interface SizeSource {
    long getUnspecifiedSize();
}
