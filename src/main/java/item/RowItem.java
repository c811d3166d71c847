/*
 * An immutable changelog line with its kind and trimmed text, reported to the adapter as Type.Row.
 */
package item;

import app.list.ExpandableRow;

/**
 * One line of a release: its kind is the tag it was read from (new, bugfix or info).
 */
public class RowItem implements ExpandableRow {

    public enum Kind {
        NEW,
        BUGFIX,
        INFO
    }

    public final Kind kind;
    public final String text;

    public RowItem(Kind kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    /**
     * A row is ready to be listed once it has some text; the reader drops rows that are not.
     */
    @Override
    public boolean isReady() {
        // The reader trims first, so a line of only spaces arrives as "" and fails here.
        return text != null && !text.isEmpty();
    }

    @Override
    public Type getRecyclerViewType() {
        return Type.Row;
    }
}
