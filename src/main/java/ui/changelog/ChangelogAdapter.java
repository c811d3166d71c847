package ui.changelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.h_2;

import g5.a_2;
import g5.b_2;
import g5.c_2;

import o.g_2;

import java.util.List;

/**
 * Rows are built and bound by builder.k; an item's b() picks the bind method, and its view type
 * picks the holder factory.
 */
public class ChangelogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final c5.a_2 builder;
    public List<h_2> items;
    public LayoutInflater inflater;

    public ChangelogAdapter(Context context, c5.a_2 builder, List<h_2> items) {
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
        // onCreateViewHolder accepts only view types 0, 1 and 2, so g_2.c must map every b() value
        // into that range.
        return g_2.c(items.get(position).b());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each b() value is cast to its own item class; a value outside 1 to 3 binds nothing and
        // leaves the holder as created.
        if (items.get(position).b() == 2) {
            builder.k.y(this, context, holder, (b_2) items.get(position), builder);
        } else if (items.get(position).b() == 1) {
            builder.k.j(this, context, holder, (c_2) items.get(position), builder);
        } else if (items.get(position).b() == 3) {
            builder.k.E(this, context, holder, (a_2) items.get(position), builder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return builder.k.f(inflater, parent, builder);
        } else if (viewType == 0) {
            return builder.k.D(inflater, parent, builder);
        } else if (viewType == 2) {
            return builder.k.B(inflater, parent, builder);
        } else {
            // Any other view type fails at once and puts the type in the message.
            throw new RuntimeException(String.format("Type not handled: %s", viewType));
        }
    }
}
