package ui.changelog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActivityDialogClickListener;

import com.michaelflisar.changelog.R$id;
import com.michaelflisar.changelog.R$layout;
import com.michaelflisar.changelog.R$string;

import r3.b_2;

/**
 * Changelog dialog whose settings all come from the "builder" parcelable argument.
 */
public class ChangelogDialog extends DialogFragment {

    public static final int DEFAULT_POSITION = 0;
    public c5.a_2 builder;
    public ChangelogLoadTask loadTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments with a "builder" parcelable are required; with no arguments set this throws
        // NullPointerException.
        builder = (c5.a_2) getArguments().getParcelable("builder");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Create the dialog
        String title = builder.p != null
                ? builder.p
                : getContext().getString(R$string.changelog_dialog_title, c5.c_2.b(getContext()));
        String ok = builder.q != null ? builder.q : getContext().getString(R$string.changelog_dialog_button);
        String rate = builder.r != null ? builder.r : getContext().getString(R$string.changelog_dialog_rate);

        // This local shadows the field; the field is reached below through this.builder or
        // ChangelogDialog.this.builder.
        b_2 builder = new b_2(getActivity(), 0);
        builder.a.e = title;
        builder.j(ok, DismissClickListener.DISMISS);

        // The rate button is added only when builder.m is true.
        if (ChangelogDialog.this.builder.m) {
            builder.i(rate, new ActivityDialogClickListener(ChangelogDialog.this));
        }

        View v = getActivity().getLayoutInflater().inflate(R$layout.changelog_dialog, null, false);
        ProgressBar loading = v.findViewById(R$id.pbLoading);
        RecyclerView rvChangelog = v.findViewById(R$id.rvChangelog);

        ChangelogAdapter adapter = this.builder.b(rvChangelog);
        // Loading starts in onCreateDialog, so each time the dialog is recreated a new task runs.
        loadTask = new ChangelogLoadTask(getContext(), loading, adapter, this.builder);
        loadTask.execute();

        builder.a.s = v;

        return builder.a();
    }

    @Override
    public void onDestroy() {
        // Cancels an unfinished load when the fragment goes away; loadTask stays null if no dialog
        // was ever created.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
