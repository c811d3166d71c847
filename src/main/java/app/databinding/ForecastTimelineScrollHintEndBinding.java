/*
 * Abstract holder that stores the card and content layout views and the public flag field, and
 * leaves both setters to the generated implementation.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the card and content layout for a binding whose card height follows flag. Subclasses
 * define both setters.
 */
public abstract class ForecastTimelineScrollHintEndBinding extends ViewDataBinding {
    /**
     * The implementation's bind pass reads this field and treats null as false.
     */
    public Boolean flag;
    public final View cardView;
    public final ConstraintLayout contentLayout;

    public ForecastTimelineScrollHintEndBinding(Object _bindingComponent, View _root, int _localFieldCount, View cardView, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.contentLayout = contentLayout;
    }

    /**
     * The implementation stores the value in flag, marks it dirty and requests a rebind.
     */
    public abstract void setOnToggle(Boolean flag);

    public abstract void setToggleState(Boolean flag);
}
