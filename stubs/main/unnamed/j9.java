// Stand-in for Jetpack Compose's AnnotatedString.Annotation.
package unnamed;

public interface j9 {}
