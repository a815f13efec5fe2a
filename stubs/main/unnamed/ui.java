// Stand-in for Material 3's ColorScheme: the 48 roles in constructor order; local is LocalColorScheme.
package unnamed;

public final class ui {
    public static final qv local = new qv(null, (byte) 0);
    public final long[] c;

    public ui(long... c) {
        this.c = c;
    }
}
