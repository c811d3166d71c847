/*
 * Abstract binding for the location onboarding screen. It stores the two buttons, the header icon,
 * the stars view and the included loading binding in final fields, and adds getters under the
 * names its fragment reads.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.drasalor.sunnyside.ui.stars.AnimatedStarsView;

/**
 * Holds the loading stats views. containerLoading is a separate binding for the included loading
 * view, and its own views are reached through it.
 */
public abstract class FragmentLocationOnboardingBinding extends ViewDataBinding {

    public final MaterialButton buttonOk;

    public final LoadingViewBinding containerLoading;

    public final AppCompatImageView icon;

    public final MaterialButton buttonCancel;

    public final AnimatedStarsView starsView;

    /**
     * The implementation passes slot 6 as buttonOk and slot 5 as buttonCancel, so the argument
     * positions, not the names, decide which button each field holds.
     */
    public FragmentLocationOnboardingBinding(Object _bindingComponent, View root, int _localFieldCount,
                            MaterialButton buttonOk, LinearLayout linearLayout, LoadingViewBinding containerLoading,
                            AppCompatImageView icon, MaterialButton buttonCancel, AnimatedStarsView starsView) {

        super(_bindingComponent, root, _localFieldCount);
        this.buttonOk = buttonOk;
        this.containerLoading = containerLoading;
        this.icon = icon;
        this.buttonCancel = buttonCancel;
        this.starsView = starsView;
    }

    // The names the onboarding fragment reads.
    public MaterialButton getGpsLocationButton() { return buttonOk; }
    /**
     * Each getter returns a final field, so the results stay the same from construction onward.
     */
    public MaterialButton getSearchLocationButton() { return buttonCancel; }
    public AppCompatImageView getPreferenceHeaderImageView() { return icon; }
    public AnimatedStarsView getStars() { return starsView; }

}
