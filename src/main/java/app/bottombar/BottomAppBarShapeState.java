package app.bottombar;

import shape.FloatStateBase;

public class BottomAppBarShapeState extends FloatStateBase implements Cloneable {
    public float fabMargin;
    public float fabHeight;
    public float fabWidth;
    public float cornerRadius;
    public float cradleOffset;

    /**
     * Protected, so only subclasses and this package can create instances.
     */
    protected BottomAppBarShapeState() {
        super(0);
    }
}
