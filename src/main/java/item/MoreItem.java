/*
 * A data-free list entry whose only job is to report Type.More.
 */
package item;

import app.list.ListEntry;

/**
 * The "more" entry at the end of a shortened list. It carries no data.
 */
public class MoreItem implements ListEntry {

    @Override
    public Type getRecyclerViewType() {
        return Type.More;
    }
}
