package app.dialog;

import android.content.DialogInterface;

import checks.NullChecks;
import functions.UnitCallback;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final UnitCallback callback;

    public DialogButtonClickListener(UnitCallback callback, int i) {
        this.index = i;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // index selects the button behaviour. 0 requires a callback and dismisses before invoking
        // it. 1 to 4 allow a null callback and invoke it before dismissing. Any other value
        // requires a callback and invokes it before dismissing.
        switch (this.index) {
            case 0: {
                UnitCallback callback = this.callback;
                NullChecks.checkNotNullParameter(callback, "$positiveButtonCallback");
                dialog.dismiss();
                callback.invoke();
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                if (this.callback != null) {
                    this.callback.invoke();
                }
                dialog.dismiss();
                break;
            }
            default: {
                UnitCallback callback = this.callback;
                LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                NullChecks.checkNotNullParameter(callback, "$neutralButtonCallback");
                callback.invoke();
                dialog.dismiss();
                break;
            }
        }
    }
}
