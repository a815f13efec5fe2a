/*
 * A growable byte buffer, with bytes as the storage and position as the write index.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayBuilder {
    public byte[] bytes = new byte[0];
    /**
     * reserve never changes position; callers move it themselves.
     */
    public int position;

    // Grows to at least capacity, doubling when that is more.
    public void reserve(int capacity) {
        if (bytes.length < capacity) {
            // Starting from an empty array, reserve(1) gives 1 byte. With 4 bytes, reserve(5)
            // gives 8.
            bytes = Arrays.copyOf(bytes, Math.max(capacity, bytes.length * 2));
        }
    }
}
