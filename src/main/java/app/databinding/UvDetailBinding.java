package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drasalor.sunnyside.domain.UvResult;

import app.weather.ui.ForecastAdapter;

/**
 * Base binding for a UV detail row. It holds the result, the uvi value and a click listener.
 * topLayout, toEndHelper and toStartHelper reach the constructor but are not stored.
 */
public abstract class UvDetailBinding extends ViewDataBinding {

    // bound variables
    public Float uvi;
    public UvResult uvResult;
    public ForecastAdapter.ItemClickListener listener;

    // instance view bindings
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView uviIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatTextView timeText;
    public final AppCompatTextView uvLevelText;

    /**
     * DataBinding constructor
     * @param component binding component
     * @param rootView root view
     * @param localFieldCount local field count for the layer
     */
    public UvDetailBinding(Object component,
                           View rootView,
                           int localFieldCount,
                           ConstraintLayout topLayout,
                           ConstraintLayout rootLayout,
                           AppCompatImageView uviIcon,
                           AppCompatImageView shareIcon,
                           View toEndHelper,
                           AppCompatTextView timeText,
                           View toStartHelper,
                           AppCompatTextView uvLevelText) {
        // localFieldCount is the number of observable slots the subclass tracks.
        super(component, rootView, localFieldCount);

        // Only these five views are kept, so the layout's other ids are reachable only through the
        // root.
        this.rootLayout = rootLayout;
        this.uviIcon = uviIcon;
        this.shareIcon = shareIcon;
        this.timeText = timeText;
        this.uvLevelText = uvLevelText;
    }

    // no view model

    /**
     * Set item click listener
     * @param listener listener
     */
    public abstract void setListener(ForecastAdapter.ItemClickListener listener);

    /**
     * The parameter named displaySize carries the uvi value.
     */
    public abstract void setUvi(Float displaySize);
    /**
     * The implementation shown keeps no state for this flag.
     */
    public abstract void setFlag(Boolean flag);

    /**
     * Set uv result
     * @param resource setter source
     */
    public abstract void setUvResult(UvResult uvResult);
}
