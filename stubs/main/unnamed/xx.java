// Stand-in for R8's outlined helpers in Compose code: a float hash step (b) and a three-part concatenation (m).
package unnamed;

public final class xx {
    public static int b(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    public static String m(String a, String b, String c) {
        return a + b + c;
    }
}
