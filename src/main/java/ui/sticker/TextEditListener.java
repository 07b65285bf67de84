/*
 * Callbacks a text touch handler uses to report focus, dragging, remove-zone hold state and
 * removal.
 */
package ui.sticker;

import android.view.View;

public interface TextEditListener {
    void onTextRemoved(View view);

    void onRemoveHold(View view);

    void onTextHoldAndMove(View view);

    void onTextFocusChanged(View view);

    void onHoldStateChanged(boolean isHold);
}
