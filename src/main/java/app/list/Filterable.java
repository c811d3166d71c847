package app.list;

/**
 * Marks the entries that come from the changelog file (releases and their rows), the ones a
 * RowFilter may judge. It declares no members.
 */
public interface Filterable {
}
