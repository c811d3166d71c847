/*
 * Declares the three final view fields that the generated implementation fills from its mapped
 * slot array, so each field is fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Base binding for the dialog button row: refresh and dismiss buttons and an icon. It has no
 * variables and only holds view references.
 */
public abstract class EmptyViewBinding extends ViewDataBinding {

    // no view model

    public final MaterialButton refreshButton;
    public final MaterialButton dismissButton;
    public final AppCompatImageView iconView;

    /**
     * localFieldCount sizes the base class's table of observed objects, and the implementation
     * passes 0. The views are stored as given, and the implementation passes the icon last.
     */
    public EmptyViewBinding(Object bindingComponent,
                                View rootView,
                                int localFieldCount,
                                MaterialButton refreshButton,
                                MaterialButton dismissButton,
                                AppCompatImageView iconView) {
        super(bindingComponent, rootView, localFieldCount);

        this.refreshButton = refreshButton;
        this.dismissButton = dismissButton;
        this.iconView = iconView;
    }
}
