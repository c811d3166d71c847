/*
 * A suppression strategy that discards suppressed exceptions; addSuppressed records nothing
 * anywhere.
 */
package app.oblanex;

import throwables.SuppressionStrategy;

public final class NoopSuppressor extends SuppressionStrategy {
    public NoopSuppressor() {
        super(2);
    }

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
    }
}
