/*
 * Lets one callback serve many views: each listener carries the id it was built with and passes it
 * along with the clicked view.
 */
package callback;

import android.view.View;

/**
 * A click listener that hands the click back to its binding together with the source id the
 * binding gave it.
 */
public final class UvClickListener implements View.OnClickListener {
  final UvClickCallback mListener;
  final int mSourceId;

  public UvClickListener(UvClickCallback listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    mListener.onClick(mSourceId, view);
  }

  /**
   * Receives the source id, so one implementation can tell apart the views that share it.
   */
  public interface UvClickCallback {
    void onClick(int sourceId, View view);
  }
}
