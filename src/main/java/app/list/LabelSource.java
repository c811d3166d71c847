/*
 * Parcelable contract that yields a text label for a given position.
 */
package app.list;

import android.os.Parcelable;

public interface LabelSource extends Parcelable {
  String getLabel(int position);
}
