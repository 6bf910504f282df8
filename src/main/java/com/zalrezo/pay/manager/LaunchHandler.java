/*
 * Handles a message from DelayRunnable by closing the loading dialog and starting the stored
 * intent from the stored context; the message contents are not read, so any message triggers the
 * launch.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
    private Context context;
    private Intent intent;

    LaunchHandler(final Context context, Intent intent) {
        super();
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogManager.getInstance().closeStartAppLoadingDialog();
        context.startActivity(intent);
    }
}
