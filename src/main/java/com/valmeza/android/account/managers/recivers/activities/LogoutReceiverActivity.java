/*
 * Shows a blocking dialog with the logout reason. After OK it broadcasts LAUNCH to
 * UtilsLogoutReceiver, which only relays it to the app's receiver, and then finishes. When there
 * is nothing to show, it sends the broadcast and finishes without drawing anything.
 */
package com.valmeza.android.account.managers.recivers.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;

/**
 * Shows why the user was logged out (extras TITLE, MESSAGE), then has the app launched again
 * (LAUNCH). Without a message it does that at once.
 */
public class LogoutReceiverActivity extends Activity {
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        String message = getIntent().getStringExtra("MESSAGE");
        // The dialog is skipped only when both extras are empty; a title alone or a message alone
        // still shows it.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            launchAgain();
            return;
        }
        // The dialog is not cancelable, so back or an outside tap cannot close it without
        // triggering the launch.
        dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        launchAgain();
                    }
                })
                .show();
    }

    private void launchAgain() {
        Intent intent = new Intent(this, UtilsLogoutReceiver.class);
        intent.setAction(UtilsLogoutReceiver.ACTION_LAUNCH);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from leaking when the activity is destroyed
        // while the dialog is still up.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
