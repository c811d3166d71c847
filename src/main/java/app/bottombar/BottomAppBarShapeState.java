package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public class BottomAppBarShapeState extends EdgeTreatment implements Cloneable {
    public float fabMargin;
    public float fabHeight;
    public float fabWidth;
    public float cornerRadius;
    public float cradleOffset;

    /**
     * Protected, so only subclasses and this package can create instances.
     */
    protected BottomAppBarShapeState() {
        super();
    }
}
