// Stand-in for Jetpack Compose's AndroidUiFrameClock (an unused constructor argument of FrameCallbackAdapter).
package unnamed;

public final class AndroidUiFrameClock {}
