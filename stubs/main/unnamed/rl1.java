// Stand-in for Material 3's Text: records the text with its colour and font size (sp).
package unnamed;

public final class rl1 {
    public static void b(String text, Object modifier, long color, long fontSize, Object fontStyle, long letterSpacing,
            Object textDecoration, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            Object style, n20 composer, int changed, int changed1, int defaults) {
        composer.out.add(new n20.E("text", text, color, Float.intBitsToFloat((int) fontSize), modifier));
    }
}
