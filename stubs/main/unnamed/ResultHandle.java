// Stand-in for the androidx handle (OnBackPressedDispatcher-like) that ComponentActivity registers.
package unnamed;

public interface ResultHandle {
}
