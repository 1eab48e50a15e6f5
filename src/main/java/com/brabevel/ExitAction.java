/*
 * Confirm and cancel callback for a dialog, where only onConfirm must be implemented.
 */
package com.brabevel;

public interface ExitAction {
    public void onConfirm();

    public default void onCancel(){
    }
}
