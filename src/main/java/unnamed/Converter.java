/*
 * Base for codecs of primitive arrays. A subclass turns an array into a builder, decodes each
 * element into it with writeElement, and supplies emptyValue for the empty case. The descriptor is
 * taken once from the element serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;

/**
 * Base of a primitive-array codec: elements are read one by one into a growable builder.
 */
public abstract class Converter {
    public final SerialDescriptor descriptor;

    protected Converter(KSerializer<?> element) {
        this.descriptor = element.getDescriptor();
    }

    public abstract void writeElement(CompositeDecoder reader, int index, Object builder);

    public abstract Object toBuilder(Object array);

    public abstract Object emptyValue();
}
