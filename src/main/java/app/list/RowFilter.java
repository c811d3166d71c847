/*
 * Parcelable predicate telling whether a given ListEntry passes the filter.
 */
package app.list;

import android.os.Parcelable;

public interface RowFilter extends Parcelable {
  boolean accepts(ListEntry listEntry);
}
