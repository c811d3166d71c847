/*
 * Immutable: all four fields are final and are set once in the constructor, so the recorded
 * padding never changes afterwards.
 */
package app.insets;

/**
 * A view's padding as it was before any insets were applied.
 */
public final class InitialPadding {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InitialPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
