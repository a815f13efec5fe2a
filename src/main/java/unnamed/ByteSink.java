/*
 * Declares a sink that exposes its Buffer and writes raw bytes, shorts, ints, decimal longs, byte
 * strings and UTF-8 text. Each write method returns a ByteSink, which lets calls be chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;

/**
 * A sink with its own buffer and typed write operations.
 */
public interface ByteSink extends Sink, WritableByteChannel {
    Buffer getBuffer();

    @Override
    void flush();

    ByteSink emit();

    ByteSink write(byte[] source);

    ByteSink writeByte(int b);

    ByteSink writeShort(int s);

    ByteSink writeInt(int i);

    ByteSink writeDecimalLong(long value);

    ByteSink writeByteString(ByteString byteString);

    ByteSink writeUtf8(String string);
}
