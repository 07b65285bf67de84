/*
 * Single no-argument callback that runs when a snackbar action is clicked.
 */
package app.ui.base;

public interface ActionCallback {
    void onAction();
}
