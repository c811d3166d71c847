// Stands in for the desugar runtime's ThrowableExtension strategy base (bundled with Play Core, not served).
package throwables;

public abstract class SuppressionStrategy {
    protected SuppressionStrategy(int kind) {
    }

    public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
