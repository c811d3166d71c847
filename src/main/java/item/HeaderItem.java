/*
 * An immutable release header for the changelog list, reported to the adapter as Type.Header.
 */
package item;

import app.list.FilterableRow;

/**
 * A release read from the changelog file: it heads the rows that follow it in the list.
 */
public class HeaderItem implements FilterableRow {
    /**
     * Null when the release tag has no versionName attribute.
     */
    public final String versionName;
    /**
     * Parsed from the versionCode attribute; releases below minVersionToShow never become a
     * header.
     */
    public final int versionCode;
    /** The release's date as written in the file, or null when the file gives none. */
    public final String date;

    public HeaderItem(String versionName, int versionCode, String date) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.date = date;
    }

    @Override
    public Type getRecyclerViewType() {
        return Type.Header;
    }
}
