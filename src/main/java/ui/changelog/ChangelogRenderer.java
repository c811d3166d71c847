/*
 * Turns changelog entries into views: three create methods inflate one layout per entry type, and
 * the bind methods copy an item's fields into the holder. The builder is passed to each call so
 * binding can follow its settings; only useBulletList is read. The renderer keeps no state, which
 * is why it can travel inside the builder's Parcel while writing nothing.
 */
package ui.changelog;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.changelog.R;

import app.list.SectionAdapter;
import changelog.ChangelogBuilder;
import item.HeaderItem;
import item.MoreItem;
import item.RowItem;

/**
 * The default renderer: a release shows its version name (and date, when the file gives one), a
 * row shows its kind and its text, bulleted when the builder asks for it.
 */
public class ChangelogRenderer implements SectionAdapter<ChangelogRenderer.HeaderViewHolder, ChangelogRenderer.RowViewHolder, ChangelogRenderer.MoreViewHolder> {

    public ChangelogRenderer() {
    }

    @Override
    public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup viewGroup, ChangelogBuilder changelogBuilder) {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        return new HeaderViewHolder(inflater.inflate(R.layout.changelog_header, viewGroup, false));
    }

    @Override
    public RowViewHolder createRowViewHolder(LayoutInflater inflater, ViewGroup viewGroup, ChangelogBuilder changelogBuilder) {
        return new RowViewHolder(inflater.inflate(R.layout.changelog_row, viewGroup, false));
    }

    @Override
    public MoreViewHolder createMoreViewHolder(LayoutInflater inflater, ViewGroup viewGroup, ChangelogBuilder changelogBuilder) {
        return new MoreViewHolder(inflater.inflate(R.layout.changelog_more, viewGroup, false));
    }

    @Override
    public void bindHeader(ChangelogAdapter adapter, Context context, HeaderViewHolder holder, HeaderItem headerItem, ChangelogBuilder changelogBuilder) {
        holder.tvHeaderVersion.setText(headerItem.versionName);
        // Both branches set visibility because holders are reused: a holder that hid the date may
        // next bind a release that has one.
        if (headerItem.date != null) {
            holder.tvHeaderDate.setText(headerItem.date);
            holder.tvHeaderDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvHeaderDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindRow(ChangelogAdapter adapter, Context context, RowViewHolder vh, RowItem rowItem, ChangelogBuilder changelogBuilder) {
        // Every kind sets the label, so a reused holder never keeps the previous row's label; INFO
        // takes the default branch.
        switch (rowItem.kind) {
            case NEW:
                vh.tvType.setText(R.string.changelog_type_new);
                break;
            case BUGFIX:
                vh.tvType.setText(R.string.changelog_type_bugfix);
                break;
            default:
                vh.tvType.setText(R.string.changelog_type_info);
                break;
        }
        // With bullets on, "Fixed crash" is shown as "• Fixed crash".
        vh.tvText.setText(changelogBuilder.useBulletList ? "\u2022 " + rowItem.text : rowItem.text);
    }

    @Override
    public void bindMore(ChangelogAdapter adapter, Context context, MoreViewHolder holder, MoreItem moreItem, ChangelogBuilder changelogBuilder) {
        // The layout holds the fixed label; a MoreItem carries nothing to fill in.
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stateless: nothing to write.
    }

    public static final Creator<ChangelogRenderer> CREATOR = new Creator<ChangelogRenderer>() {
        @Override
        public ChangelogRenderer createFromParcel(Parcel in) {
            // Reads nothing, matching writeToParcel, so the builder's later fields are read from
            // the right place.
            return new ChangelogRenderer();
        }

        @Override
        public ChangelogRenderer[] newArray(int size) {
            return new ChangelogRenderer[size];
        }
    };

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvHeaderVersion;
        public final TextView tvHeaderDate;

        public HeaderViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding only sets text and visibility.
            tvHeaderVersion = view.findViewById(R.id.tvHeaderVersion);
            tvHeaderDate = view.findViewById(R.id.tvHeaderDate);
        }
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvType;
        public final TextView tvText;

        public RowViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvText = view.findViewById(R.id.tvText);
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View view) {
            // No views to look up; the layout alone shows the entry.
            super(view);
        }
    }
}
