// Stand-in for the androidx.collection MutableObjectList of active Compose views.
package unnamed;

public final class ViewList {
    public Object[] items = new Object[16];
    public int size;
}
