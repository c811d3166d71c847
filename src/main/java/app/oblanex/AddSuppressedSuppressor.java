/*
 * A suppression strategy that records each suppressed exception on the exception itself, through
 * Throwable.addSuppressed.
 */
package app.oblanex;

import throwables.SuppressionStrategy;

public final class AddSuppressedSuppressor extends SuppressionStrategy {
    public AddSuppressedSuppressor() {
        super(2);
    }

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        exception.addSuppressed(suppressed);
    }
}
