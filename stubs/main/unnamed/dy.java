// Stand-in for Jetpack Compose's AnimationSpec: a = vectorize.
package unnamed;

public interface dy {
    ar1 a(no1 converter);
}
