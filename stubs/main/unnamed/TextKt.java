// Stand-in for Material 3's Text: records the text with its colour and font size (sp).
package unnamed;

public final class TextKt {
    public static void Text(String text, Object modifier, long color, long fontSize, Object fontStyle,
            long letterSpacing, Object textDecoration, long lineHeight, int overflow, boolean softWrap, int maxLines,
            int minLines, Object style, Composer composer, int changed, int changed1, int defaults) {
        // Only the text, colour and font size are kept; style, maxLines, overflow and the other
        // arguments are ignored, unlike Material 3.
        composer.out.add(new Composer.Emitted("text", text, color, Float.intBitsToFloat((int) fontSize), modifier));
    }
}
