package unnamed;

import java.nio.channels.WritableByteChannel;

/**
 * A sink with its own buffer and typed write operations.
 */
public interface ByteSink extends okio.Sink, WritableByteChannel {
    /**
     * Write methods return a ByteSink, so calls can be chained.
     */
    okio.Buffer getBuffer();

    @Override
    void flush();

    ByteSink emit();

    ByteSink write(byte[] source);

    ByteSink writeByte(int b);

    ByteSink writeShort(int s);

    ByteSink writeInt(int i);

    ByteSink writeDecimalLong(long value);

    ByteSink writeByteString(okio.ByteString byteString);

    ByteSink writeUtf8(String string);
}
