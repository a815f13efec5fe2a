package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds shared modifier instances and helpers that chain padding, size and alignment elements.
 */
public abstract class ShapeModifiers {
  public static final Sizing HorizontalMod = new Sizing(FillDirection.Horizontal);
  
  public static final Sizing VerticalMod = new Sizing(FillDirection.Vertical);
  public static final  Sizing BothMod = new Sizing(FillDirection.Both);
  /**
   * Prebuilt instances for the two common biases, so alignmentModifier can return one without
   * allocating.
   */
  public static final AlignmentModifier StartMod = new AlignmentModifier(FillDirection.Vertical, new AlignmentFunction(WindowBounds.ALIGN_CENTER, (byte) 22), WindowBounds.ALIGN_CENTER);
  public static final AlignmentModifier EndMod = new AlignmentModifier(FillDirection.Vertical, new AlignmentFunction(WindowBounds.ALIGN_START, (byte) 22), WindowBounds.ALIGN_START);

  
  /**
   * Chains a {@link FillMaxSize} element onto the modifier.
   */
  public static final Modifier modifierWithDefaults(Modifier modifier) {
    return modifier.then(new FillMaxSize());
  }
  
  
  /**
   * Pads top and bottom by the same amount and leaves start and end unspecified (NaN).
   */
  public static final Modifier paddingVertical(Modifier modifier, float padding){
    return modifier.then(new PaddingModifier(0.0F, padding, 0.0F, padding, 5));
  }
  /**
   * Adds padding to the top and bottom of composable.
   */
  public static final Modifier paddingTopBottom(Modifier modifier, float top, float bottom){
    return modifier.then(new PaddingModifier(0.0F, top, 0.0F, bottom, 5));
  }
  
  /**
   * Applies padding to the given sides; bits 2, 4 and 8 of the mask leave
   * top, end and bottom unspecified (NaN).
   */
  public static Modifier paddingEdges$default(Modifier modifier,
      float start, float top, float end, float bottom, int mask) {
    // Bit 1 is never checked, so start is always used as passed.
    if ((mask & 2) != 0) {
      top = Float.NaN;
    }
    if ((mask & 4) != 0) {
      end = Float.NaN;
    }
    if ((mask & 8) != 0) {
      bottom = Float.NaN;
    }
    return modifier.then(new PaddingModifier(start, top, end, bottom, false));
  }
  
  /**
   * Adds padding to all sides equally.
   */
  public static final Modifier paddingAll(Modifier modifier, float value) {
    return modifier.then(new PaddingModifier(value, value, value, value, true));
  }
  /**
   * Adds horizontal and vertical padding to a composable.
   * 
   * @param horizontal Horizontal padding (left and right)
   * @param vertical Vertical padding (top and bottom)
   * @return Composable with symmetric padding
   */
  public static final Modifier paddingSymmetric(Modifier modifier, float horizontal, float vertical) {
    return modifier.then(new PaddingModifier(horizontal, vertical, horizontal, vertical, true));
  }
  public static final Modifier paddingStartEnd(float start) {
    // Not chained onto an existing modifier: returns a standalone element with unspecified top and
    // bottom.
    return new PaddingModifier(start, 0.0F, start, 0.0F, 10);
  }
  

  /**
   * Applies alignment to the component within the given modifier chain.
   *
   * @param modifier The modifier to chain alignment onto.
   * @return A new modifier with the alignment applied.
   */
  public static Modifier alignmentModifier(Modifier modifier) {
    AlignmentModifier alignmentModifier;

    AxisAlignment centerBias = WindowBounds.ALIGN_CENTER;

    if (Intrinsics.areEqual(centerBias, centerBias)) {
      // With CENTER_BIAS this returns the shared StartMod instance.
      alignmentModifier = StartMod;
    } else if (Intrinsics.areEqual(centerBias, WindowBounds.ALIGN_START)) {
      alignmentModifier = EndMod;
    } else {
      alignmentModifier = new AlignmentModifier(FillDirection.Vertical, new AlignmentFunction(centerBias, (byte) 22), centerBias);
    }

    return modifier.then(alignmentModifier);
  }

}
