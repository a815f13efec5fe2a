/*
 * Immutable shadow description holding a packed color, a packed offset and a blur radius, with
 * equality over all three fields. toString formats the color and offset through their own text
 * helpers.
 */
package unnamed;

public final class ShadowStyle {
  public static final ShadowStyle NoShadow;
  public final long color;
  public final long offset;
  public final float blurRadius;
  
  static {
    // NoShadow has zero blur, the color built from 0xFF000000 and a zero offset.
    NoShadow = new ShadowStyle(0.0F, ColorUtils.colorOf(0xFF000000L), 0L);
  }
  
  public ShadowStyle(float blurRadius, long color, long offset) {
    this.color = color;
    this.offset = offset;
    this.blurRadius = blurRadius;
  }
  
  @Override
  public final String toString() {
    return HashUtils.joinParts("Shadow(color=", ColorStrings.toText(color), ", offset=", OffsetsKt.toText(offset), ", blurRadius=")
            .append(blurRadius).append(")").toString();
  }
  
  @Override
  public final int hashCode() {
    int colorHash = Long.hashCode(color);
    
    // Color and offset are mixed through HashUtils.combine, and the blur hash is added after.
    // Every field compared in equals therefore feeds into the hash.
    return Float.hashCode(blurRadius) + HashUtils.combine(colorHash * 31, 31, offset);
  }
  
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof ShadowStyle)) {
      return false;
    }

    ShadowStyle other = (ShadowStyle) obj;

    if (color != other.color) {
      return false;
    }

    if (offset != other.offset) {
      return false;
    }

    if (blurRadius != other.blurRadius) {
      return false;
    }

    return true;
  }
}
