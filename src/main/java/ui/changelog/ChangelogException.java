/*
 * Checked exception for changelog errors, holding a message or a wrapped IllegalAccessException.
 */
package ui.changelog;

public class ChangelogException extends Exception {
    public ChangelogException(String message) {
        super(message);
    }

    public ChangelogException(IllegalAccessException e) {
        super(e);
    }
}
