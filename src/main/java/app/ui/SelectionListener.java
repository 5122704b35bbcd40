/*
 * Callback for a chosen item, given as a URI string, or for a cleared selection.
 */
package app.ui;

public interface SelectionListener {
    public void onItemSelected(String uri);
    public void onCleared();
}
