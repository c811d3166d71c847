/*
 * Row contract joining ListEntry and Filterable, plus a readiness query.
 */
package app.list;

public interface ExpandableRow extends ListEntry, Filterable {

  boolean isReady();
}
