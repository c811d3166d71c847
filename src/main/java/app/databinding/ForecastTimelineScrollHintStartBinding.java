/*
 * Abstract holder for the start scroll hint that stores the card and content layout views and
 * exposes flag, which the implementation reads when it binds.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Same layout holder as ForecastTimelineScrollHintEndBinding: a card whose height follows flag. Subclasses define
 * both setters.
 */
public abstract class ForecastTimelineScrollHintStartBinding extends ViewDataBinding {

    /**
     * Starts null, and the implementation's bind pass treats null as false.
     */
    public Boolean flag;

    public final View cardView;

    public final ConstraintLayout contentLayout;

    public ForecastTimelineScrollHintStartBinding(Object _bindingComponent, View _root, int _localFieldCount, View cardView, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.contentLayout = contentLayout;
    }

    public abstract void setOnToggle(Boolean show);

    public abstract void setToggleState(Boolean flag);

}
