/*
 * A mutable star position with a fixed per-frame drift; only y changes, and the view wraps it.
 */
package star;

/**
 * A star of the animated sky; each move() advances it one frame.
 */
public class Star {
    public float x;
    public float y;
    public float speed;

    public Star(float x, float y, float speed) {
        this.x = x;
        this.y = y;
        this.speed = speed;
    }

    /** Drifts the star down by its speed. */
    public void move() {
        y += speed;
    }
}
