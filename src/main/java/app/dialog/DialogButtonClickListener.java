/*
 * Runs a callback when a dialog button is clicked, and index decides whether the callback is
 * required and whether it runs before or after the dialog is dismissed.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Function0<Unit> callback;

    public DialogButtonClickListener(Function0<Unit> callback, int i) {
        this.index = i;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0: {
                Function0<Unit> callback = this.callback;
                // Index 0 requires the callback, throws if it is null, and dismisses before
                // invoking it.
                Intrinsics.checkNotNullParameter(callback, "$positiveButtonCallback");
                dialog.dismiss();
                callback.invoke();
                break;
            }
            // Indexes 1 to 4 accept a null callback, invoke it only when present, and dismiss
            // afterwards.
            case 1:
            case 2:
            case 3:
            case 4: {
                if (this.callback != null) {
                    this.callback.invoke();
                }
                dialog.dismiss();
                break;
            }
            default: {
                Function0<Unit> callback = this.callback;
                // Any other index requires the callback and invokes it before dismissing, the
                // reverse order of index 0.
                Intrinsics.checkNotNullParameter(callback, "$neutralButtonCallback");
                callback.invoke();
                dialog.dismiss();
                break;
            }
        }
    }
}
