/*
 * Handles a button on AdActivity's dialog. It opens the stored URI, then starts MainActivity and
 * closes the ad screen.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AdDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdActivity.openUri(activity, uri);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing removes AdActivity from the back stack, so Back from MainActivity does not
        // return to it.
        activity.finish();
        dialog.dismiss();
    }

    private final Uri uri;
    final AdActivity activity;

    AdDialogClickListener(AdActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
}
