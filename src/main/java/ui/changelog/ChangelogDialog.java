/*
 * Shows a changelog in a Material alert dialog whose settings come from a ChangelogBuilder read
 * from the fragment arguments in onCreate, so onCreate must run before onCreateDialog.
 * onCreateDialog takes the title and button labels from the builder and falls back to string
 * resources when they are null. It then inflates a layout with a progress bar and a RecyclerView,
 * gets the adapter from the builder, and starts a ChangelogLoadTask with them. The task is kept in
 * a field so onDestroy can cancel it.
 */
package ui.changelog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActivityDialogClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.michaelflisar.changelog.R;

import changelog.ChangelogBuilder;
import changelog.ChangelogUtils;

public class ChangelogDialog extends DialogFragment {

    public static final int DEFAULT_POSITION = 0;
    public ChangelogBuilder builder;
    public ChangelogLoadTask loadTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding a parcelable under "builder"; without arguments getArguments()
        // is null and this line throws, and a missing entry leaves builder null so onCreateDialog
        // fails.
        builder = getArguments().getParcelable("builder");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Create the dialog
        String title = builder.title != null
                ? builder.title
                : getContext().getString(R.string.changelog_dialog_title, ChangelogUtils.getAppVersionName(getContext()));
        String ok = builder.okButtonText != null ? builder.okButtonText : getContext().getString(R.string.changelog_dialog_button);
        String rate = builder.rateMeButtonText != null ? builder.rateMeButtonText : getContext().getString(R.string.changelog_dialog_rate);

        // A theme resource of 0 makes the builder use the theme of the activity context.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity(), 0);
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(ok, DismissClickListener.DISMISS);

        // The rate button is added only when builder.showRateMe is true.
        if (builder.showRateMe) {
            dialogBuilder.setNeutralButton(rate, new ActivityDialogClickListener(ChangelogDialog.this));
        }

        View v = getActivity().getLayoutInflater().inflate(R.layout.changelog_dialog, null, false);
        ProgressBar loading = v.findViewById(R.id.pbLoading);
        RecyclerView rvChangelog = v.findViewById(R.id.rvChangelog);

        ChangelogAdapter adapter = builder.createAdapter(rvChangelog);
        loadTask = new ChangelogLoadTask(getContext(), loading, adapter, builder);
        loadTask.execute();

        dialogBuilder.setView(v);

        return dialogBuilder.create();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // Passing true lets a load that is still running be interrupted when the fragment is
            // destroyed.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
