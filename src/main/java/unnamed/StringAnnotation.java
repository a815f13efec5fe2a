/*
 * Wraps a single String as an annotation. Equality, hash code and toString all derive from that
 * value alone, so two instances with the same text are interchangeable.
 */
package unnamed;

public final class StringAnnotation implements AnnotatedString.Annotation {
    public final String value;

    public StringAnnotation(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof StringAnnotation annotation)
            return value.equals(annotation.value);
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "StringAnnotation(value=" + value + ")";
    }
}
