/*
 * Adapts a byte serializer into a converter for byte arrays. toBuilder wraps an existing array in
 * a growable buffer, writeElement decodes one byte per element into that buffer, and emptyValue
 * supplies a zero-length array. The buffer's position counts the bytes written so far.
 */
package unnamed;

import kotlin.jvm.internal.ByteCompanionObject;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;

public final class ByteArrayCodec extends Converter {
  public static final ByteArrayCodec Default = new ByteArrayCodec(BuiltinSerializersKt.serializer(ByteCompanionObject.INSTANCE));
  
  public ByteArrayCodec(KSerializer codec) {
    super(codec);
  }
  
  @Override
  public final void writeElement(CompositeDecoder reader, int index, Object builder) {
    ByteArrayBuilder buffer = (ByteArrayBuilder) builder;
    byte value = reader.decodeByteElement(this.descriptor, index);
    // Make room for one more element
    ArrayBuilder.ensureCapacity(buffer);
    buffer.bytes[buffer.position++] = value;
  }
  
  @Override
  public final Object toBuilder(Object array) {
    byte[] bytes = (byte[]) array;

    ByteArrayBuilder b = new ByteArrayBuilder();
    b.bytes = bytes;
    // Because position starts at the array's length, later writeElement calls append after the
    // existing bytes instead of overwriting them.
    b.position = bytes.length;
    b.reserve(10);
    return b;
  }
  
  @Override
  public final Object emptyValue() {
    return new byte[0];
  }
}
