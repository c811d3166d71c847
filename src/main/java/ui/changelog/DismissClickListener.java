/*
 * Dialog button listener that dismisses the dialog it is attached to. The three shared instances
 * differ only in mode, and every mode, including any other value passed to the constructor,
 * dismisses in the same way.
 */
package ui.changelog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS = new DismissClickListener(0);
    public static final DismissClickListener DISMISS_ALT = new DismissClickListener(1);
    public static final DismissClickListener DISMISS_OTHER = new DismissClickListener(2);

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index in which is ignored; only mode picks the branch.
        switch (mode) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    public final int mode;
}
