/*
 * A text span with two behaviours. When kind is 0 it shifts the baseline by amount times the
 * paint's ascent; otherwise it adds amount to the horizontal skew. Drawing and measuring apply the
 * same change, so layout matches what is drawn.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ScaleOrSkewSpan extends MetricAffectingSpan {
  public final byte kind; 
  public final float amount; 
  
  public ScaleOrSkewSpan(float amount, byte kind  ) {
    super();
    this.kind = kind;
    this.amount = amount;
  }
  
  @Override
  public final void updateDrawState(TextPaint tp) {
    
    if(kind == 0){
    
      // Ascent is negative above the baseline. For example, an ascent of -20 with amount 0.5 gives
      // ceil(-10.0) = -10, which raises the text by 10 pixels.
      tp.baselineShift += (int) Math.ceil(tp.ascent() * amount);

    }else{
      tp.setTextSkewX(tp.getTextSkewX() + amount);

    }
  }
  
  @Override
  public final void updateMeasureState(TextPaint tp) {
    if(kind == 0){
      
      tp.baselineShift += (int) Math.ceil(tp.ascent() * this.amount);
      
    }else{
      tp.setTextSkewX(tp.getTextSkewX() + this.amount);

    }
  }
}
