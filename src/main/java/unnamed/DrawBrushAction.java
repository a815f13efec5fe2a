/*
 * A drawing callback that, when invoked on a DrawScope, draws the stored brush over the rectangle
 * given by topLeft and size with the stored style. The packed longs, the zero float and the
 * constant 104 pass unchanged to DrawKt.drawBrush.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawBrushAction implements Function1 {
  
  public final Brush brush;
  public final long topLeft;
  public final long size;
  public final DrawStyle style;
  
  public DrawBrushAction(FillBrush brush, long topLeft, long size, DrawStyle style) {
    this.brush = brush;
    this.topLeft = topLeft;
    this.size = size;
    this.style = style;
  }
  
  @Override
  public final Object invoke(Object scope) {
    DrawScope drawScope = (DrawScope) scope;
    DrawKt.drawBrush(drawScope, this.brush, this.topLeft, this.size, 0.0f, this.style, 104);
    // Returns Unit because the function must produce a value.
    return Unit.INSTANCE;
  }
}
