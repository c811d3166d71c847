/*
 * Shows a changelog screen whose content and options come from a builder passed in the launching
 * Intent. onCreate applies an optional theme, picks between the layout's toolbar and the theme's
 * action bar, sets the title and rate-me button, then starts a load task given the progress bar,
 * an adapter made by the builder, and the builder. onDestroy cancels that task.
 */
package com.michaelflisar.changelog.internal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.changelog.R;

import changelog.ChangelogBuilder;
import changelog.ChangelogUtils;
import review.RateMeHelper;
import ui.changelog.ChangelogAdapter;
import ui.changelog.ChangelogLoadTask;

public class ChangelogActivity extends AppCompatActivity implements View.OnClickListener {

    public ChangelogLoadTask loader = null;
    public ChangelogBuilder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing extra gives -1 and is skipped; setTheme runs before super.onCreate and
        // setContentView so the theme applies to the inflated views.
        int themeId = getIntent().getIntExtra("theme", -1);
        if (themeId > 0)
            setTheme(themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changelog_activity);

        Intent intent = getIntent();
        // Every later step reads builder, so the Intent must carry the builder extra.
        builder = intent.getParcelableExtra("builder");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without the flag the layout's toolbar becomes the support action bar; with it the
        // toolbar is hidden and the theme's bar is expected, since getSupportActionBar is used
        // unguarded below.
        if (!intent.getBooleanExtra("themeHasActionBar", false)) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        String title = builder.title;
        if (title == null) {
            // Default title when the builder gives none, filled with the app's version name.
            title = getString(R.string.changelog_dialog_title, ChangelogUtils.getAppVersionName(this));
        }
        // rate me button
        Button btRateMe = findViewById(R.id.btRateMe);
        if (builder.rateMeButtonText != null)
            btRateMe.setText(builder.rateMeButtonText);
        if (!builder.showRateMe) {
            btRateMe.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, where it simply never fires.
        btRateMe.setOnClickListener(this);

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ProgressBar pb = findViewById(R.id.pbLoading);
        RecyclerView rv = findViewById(R.id.rvChangelog);

        ChangelogAdapter adapter = builder.createAdapter(rv);
        loader = new ChangelogLoadTask(this, pb, adapter, builder);
        loader.execute();
    }

    @Override
    public void onDestroy() {
        if (loader != null)
            loader.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        RateMeHelper.requestReview(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
