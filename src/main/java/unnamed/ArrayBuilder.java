/*
 * Makes room for one more byte at the builder's current position.
 */
package unnamed;

public final class ArrayBuilder {
    public static void ensureCapacity(ByteArrayBuilder builder) {
        // For example, position 4 in a 4-byte array asks for 5, which grows the array to 8.
        builder.reserve(builder.position + 1);
    }
}
