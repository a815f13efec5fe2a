// Stand-in for Material 3's ColorScheme: the 48 roles in constructor order.
package unnamed;

public final class ColorScheme {
    /**
     * The default is null here, while Material 3 defaults to lightColorScheme().
     */
    public static final ProvidableCompositionLocal LocalColorScheme = new ProvidableCompositionLocal(null, (byte) 0);
    public final long[] roles;

    public ColorScheme(long... roles) {
        this.roles = roles;
    }
}
