/*
 * Defines a Parcelable strategy that builds and binds three kinds of RecyclerView holders: a
 * header, an ordinary row and a "more" entry. Each create method gets the inflater, the parent
 * group and the ChangelogBuilder. Each bind method gets the ChangelogAdapter, a Context, the
 * holder and the matching HeaderItem, RowItem or MoreItem.
 */
package app.list;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import changelog.ChangelogBuilder;
import item.HeaderItem;
import item.MoreItem;
import item.RowItem;
import ui.changelog.ChangelogAdapter;

public interface SectionAdapter<VHHeader extends RecyclerView.ViewHolder, VHRow extends RecyclerView.ViewHolder, VHMore extends RecyclerView.ViewHolder> extends Parcelable {

  VHHeader createHeaderViewHolder(
    LayoutInflater inflater, ViewGroup viewGroup, ChangelogBuilder changelogBuilder);

  VHRow createRowViewHolder(LayoutInflater inflater, ViewGroup viewGroup, ChangelogBuilder changelogBuilder);

  VHMore createMoreViewHolder(LayoutInflater inflater, ViewGroup viewGroup, ChangelogBuilder changelogBuilder);

  /**
   * The type parameters tie each bind method to the holder type that its create method returns.
   */
  void bindHeader(ChangelogAdapter adapter, Context context, VHHeader holder, HeaderItem headerItem, ChangelogBuilder changelogBuilder);

  void bindRow(ChangelogAdapter adapter, Context context, VHRow vh, RowItem rowItem, ChangelogBuilder changelogBuilder);

  void bindMore(ChangelogAdapter adapter, Context context, VHMore holder, MoreItem moreItem, ChangelogBuilder changelogBuilder);
}
