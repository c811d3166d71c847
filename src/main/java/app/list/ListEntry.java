package app.list;

/**
 * One entry of the changelog list. Its type picks both the view holder and the bind method.
 */
public interface ListEntry {

  /**
   * The ordinal doubles as the adapter's view type: Header 0, Row 1, More 2.
   */
  enum Type {
    /**
     * Reordering these constants changes the view-type numbers the adapter uses.
     */
    Header,
    Row,
    More
  }

  Type getRecyclerViewType();
}
