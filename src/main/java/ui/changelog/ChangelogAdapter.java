package ui.changelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.ListEntry;

import changelog.ChangelogBuilder;

import item.HeaderItem;
import item.MoreItem;
import item.RowItem;

import java.util.List;

/**
 * Rows are built and bound by builder.renderer; an item's type picks the bind method, and its view type
 * picks the holder factory.
 */
public class ChangelogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ChangelogBuilder builder;
    public List<ListEntry> items;
    public LayoutInflater inflater;

    public ChangelogAdapter(Context context, ChangelogBuilder builder, List<ListEntry> items) {
        this.context = context;
        this.builder = builder;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // onCreateViewHolder accepts only view types 0, 1 and 2, so the type's ordinal must map every
        // type into that range.
        return items.get(position).getRecyclerViewType().ordinal();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each type is cast to its own item class; a value outside the three types binds nothing and
        // leaves the holder as created.
        if (items.get(position).getRecyclerViewType() == ListEntry.Type.Row) {
            builder.renderer.bindRow(this, context, holder, (RowItem) items.get(position), builder);
        } else if (items.get(position).getRecyclerViewType() == ListEntry.Type.Header) {
            builder.renderer.bindHeader(this, context, holder, (HeaderItem) items.get(position), builder);
        } else if (items.get(position).getRecyclerViewType() == ListEntry.Type.More) {
            builder.renderer.bindMore(this, context, holder, (MoreItem) items.get(position), builder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return builder.renderer.createRowViewHolder(inflater, parent, builder);
        } else if (viewType == 0) {
            return builder.renderer.createHeaderViewHolder(inflater, parent, builder);
        } else if (viewType == 2) {
            return builder.renderer.createMoreViewHolder(inflater, parent, builder);
        } else {
            // Any other view type fails at once and puts the type in the message.
            throw new RuntimeException(String.format("Type not handled: %s", viewType));
        }
    }
}
