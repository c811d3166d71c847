/*
 * Marker contract joining ListEntry and Filterable, adding no methods of its own.
 */
package app.list;

public interface FilterableRow extends ListEntry, Filterable {
}
