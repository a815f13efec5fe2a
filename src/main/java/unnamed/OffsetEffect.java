/*
 * Wraps another effect so each transform result is paired with a fixed offset. transform calls the
 * delegate first, then wraps its result in an EffectWrapper carrying the offset. Two instances are
 * equal when their offsets match and their delegates are equal, and hashCode combines the same two
 * fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OffsetEffect implements Effect {
  public final Effect delegate;
  public final long offset;
  
  public OffsetEffect(InnerEffect delegate, long offset) {
    this.delegate = delegate;
    this.offset = offset;
  }
  
  @Override
  public final EffectResult transform(EffectInput ctx) {
    EffectResult result = delegate.transform(ctx);
    return new EffectWrapper(result, offset);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof OffsetEffect)) {
      return false;
    }

    OffsetEffect other = (OffsetEffect) obj;

    if (other.offset != offset) {
      return false;
    }

    if (!Intrinsics.areEqual(other.delegate, delegate)) {
      return false;
    }

    return true;
  }

  @Override
  public final int hashCode() {
    return delegate.hashCode() * 31 + Long.hashCode(offset);
  }
}
