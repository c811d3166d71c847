/*
 * Calls WidgetHelper.updateWidgets with a fixed source label whenever it receives a screen-on
 * broadcast.
 */
package app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dialog.WidgetHelper;

/**
 * Registered by WidgetService at runtime, since ACTION_SCREEN_ON reaches only runtime receivers;
 * refreshes every placed widget when the screen turns on.
 */
public final class ScreenOnReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and comparing from the constant side also handles a null
        // action.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            WidgetHelper.INSTANCE.updateWidgets(context, "screen_on_receiver");
        }
    }
}
