/*
 * Swaps the add-car dialog for a list of backup names. On click it calls onAddCarDialogClosed,
 * dismisses the dialog and shows a new list dialog built from items.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.view.View;

final class BackupListButtonListener implements View.OnClickListener {

    final HomeActivity activity;
    private final AlertDialog dialog;
    private final String[] items;

    BackupListButtonListener(HomeActivity activity, AlertDialog dialog, String[] items) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        HomeActivity.onAddCarDialogClosed(activity);
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Passing this lets the restore listener reach the activity through owner.activity;
        // sharing the same array keeps list positions and names matched.
        builder.setItems(items, new BackupRestoreListener(this, items));
        builder.show();
    }
}
