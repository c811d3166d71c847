/*
 * An AsyncTask that parses the raw changelog resource on a background thread and, back on the main
 * thread, installs the result in the adapter and hides the progress bar. readChangelog is a static
 * parser that works on any stream; it walks pull-parser events, keeping one flag for whether the
 * current release is shown and a kind plus text buffer for the line being read.
 */
package ui.changelog;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.michaelflisar.changelog.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.list.ListEntry;
import changelog.ChangelogBuilder;
import item.HeaderItem;
import item.RowItem;

/**
 * Reads the changelog file (res/raw/changelog.xml) off the main thread and hands the entries to
 * the adapter, then hides the progress bar.
 *
 * <p>The file is {@code <changelog>} holding {@code <release versionName="…" versionCode="…"
 * date="…">} elements (date optional), each holding {@code <new>}, {@code <bugfix>} and
 * {@code <info>} lines. A release gives one HeaderItem followed by a RowItem for each line, in file
 * order. Releases whose versionCode is below the builder's minVersionToShow are left out with their
 * lines; lines with no text and tags of any other name are skipped.
 */
public class ChangelogLoadTask extends AsyncTask<Void, Void, List<ListEntry>> {
    private static final String TAG = "ChangelogLoadTask";

    public final Context context;
    public final ProgressBar progressBar;
    public final ChangelogAdapter adapter;
    public final ChangelogBuilder builder;

    public ChangelogLoadTask(Context context, ProgressBar progressBar, ChangelogAdapter adapter, ChangelogBuilder builder) {
        // Only resources are read, so the application context is kept instead of the caller's.
        this.context = context.getApplicationContext();
        this.progressBar = progressBar;
        this.adapter = adapter;
        this.builder = builder;
    }

    @Override
    protected List<ListEntry> doInBackground(Void... voids) {
        // try-with-resources closes the stream on both the normal and the failing path.
        try (InputStream in = context.getResources().openRawResource(R.raw.changelog)) {
            return readChangelog(in, builder);
        } catch (IOException | ChangelogException e) {
            // A broken file shows an empty list rather than failing the screen.
            Log.e(TAG, "Reading the changelog failed", e);
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<ListEntry> entries) {
        // Runs on the main thread; the whole list is replaced, so the adapter is told everything
        // changed. On failure the list is empty and the progress bar still goes.
        adapter.items = entries;
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Parses a changelog file by the rules in the class comment.
     */
    public static List<ListEntry> readChangelog(InputStream in, ChangelogBuilder builder) throws ChangelogException {
        List<ListEntry> entries = new ArrayList<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(in, null);
            boolean keepRelease = false;
            RowItem.Kind kind = null;
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("release".equals(name)) {
                        String versionName = parser.getAttributeValue(null, "versionName");
                        String versionCode = parser.getAttributeValue(null, "versionCode");
                        int code;
                        try {
                            // A missing attribute gives null, which parseInt also rejects, so
                            // every release needs a numeric versionCode.
                            code = Integer.parseInt(versionCode);
                        } catch (NumberFormatException e) {
                            throw new ChangelogException("Release " + versionName + " has no valid versionCode: " + versionCode);
                        }
                        // With minVersionToShow 10, versionCode 12 is kept and 9 is not; the
                        // default -1 keeps every code of -1 or more.
                        keepRelease = code >= builder.minVersionToShow;
                        if (keepRelease) {
                            entries.add(new HeaderItem(versionName, code, parser.getAttributeValue(null, "date")));
                        }
                    } else if (parser.getDepth() == 3) {
                        kind = kindOf(name);
                        // Cleared per line so text never carries over from the previous one.
                        text.setLength(0);
                    }
                } else if (event == XmlPullParser.TEXT && kind != null) {
                    // TEXT events of tags nested inside a line are appended too, since kind stays
                    // set until the line's own end tag.
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    if ("release".equals(parser.getName())) {
                        // Reset so lines outside any release are never added.
                        keepRelease = false;
                    } else if (kind != null && parser.getDepth() == 3) {
                        // Text is trimmed, so "  Fixed crash\n" becomes "Fixed crash", and
                        // whitespace-only text is dropped by isReady.
                        RowItem row = new RowItem(kind, text.toString().trim());
                        if (keepRelease && row.isReady()) {
                            entries.add(row);
                        }
                        // Cleared so text between lines is not collected.
                        kind = null;
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Both parse and read errors leave the method as one ChangelogException.
            throw new ChangelogException("Invalid changelog file: " + e.getMessage());
        }
        return entries;
    }

    /**
     * The row kind of a line's tag, or null for a tag the changelog does not know.
     */
    private static RowItem.Kind kindOf(String tag) {
        // Matching is exact and case-sensitive; a tag like "New" yields null, and its text is
        // ignored.
        switch (tag) {
            case "new":
                return RowItem.Kind.NEW;
            case "bugfix":
                return RowItem.Kind.BUGFIX;
            case "info":
                return RowItem.Kind.INFO;
            default:
                return null;
        }
    }
}
