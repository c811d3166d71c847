/*
 * Orders RowItem values as a Comparator that is also Parcelable.
 */
package app.list;

import android.os.Parcelable;

import java.util.Comparator;

import item.RowItem;

public interface RowComparator extends Comparator<RowItem>, Parcelable {
}
