/*
 * Feeds a RecyclerView with UV results held by an AsyncListDiffer, which compares each new list
 * with the old one off the main thread and reports the changes to this adapter. onCreateViewHolder
 * inflates one of three data-binding layouts and wraps it in its own holder class;
 * onBindViewHolder makes the same choice again to cast the holder back, then calls bindItem to
 * push the result, click listener, text scale and compact flag into the binding. The compact
 * choice is fixed at construction, while the wide choice reads a resource each time, so both
 * methods must read the same value.
 */
package app.weather.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.UvCardBinding
import app.databinding.UvDetailBinding
import app.databinding.UvIndexBinding
import app.logging.Logger
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.UvResult

/**
 * Shows one of three layouts: the card when compact, otherwise the wide or detail layout, chosen
 * by the tablet_landscape resource.
 */
class ForecastAdapter(
    private val callbacks: ItemClickListener,
    private val textScale: Float,
    private val compact: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the displayed list; lists submitted to it are diffed with UvResultDiffCallback, and
     * the resulting inserts, removals, moves and changes reach this adapter through
     * AdapterListUpdateCallback.
     */
    @JvmField val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig
            .Builder(UvResultDiffCallback())
            .build()
    )

    /**
     * Evaluated only on the first read of value, giving the simple class name.
     */
    private val logTag = lazy { this@ForecastAdapter::class.java.simpleName }

    //region adapter override functions
    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // These casts depend on onCreateViewHolder making the same compact and tablet_landscape choice;
        // a mismatch throws ClassCastException.
        differ.currentList[position].also {
            if (compact) {
                (holder as CompactViewHolder)
                    .also { cvh ->
                        cvh.itemBinding.bindItem(it, position)
                    }
            } else {
                with(holder.itemView.resources) {
                    // Read through the item view here, but through the parent's root view in
                    // onCreateViewHolder.
                    if (getBoolean(R.bool.tablet_landscape)) {
                        (holder as WideViewHolder)
                            .also { wvh ->
                                wvh.itemBinding.bindItem(it, position)
                            }
                    } else {
                        (holder as DefaultViewHolder)
                            .also { dvh ->
                                dvh.itemBinding.bindItem(it, position)
                            }
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored, so all holders share one type and the layout depends only on compact
     * and the resource flag.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = if (compact) {
        // Passing parent with attach set to false gives the view matching layout params while
        // leaving the attaching to RecyclerView.
        DataBindingUtil
            .inflate<UvCardBinding>(LayoutInflater.from(parent.context), R.layout.forecast_timeline_item_small, parent, false)
            .run {
                CompactViewHolder(this)
            }
    } else {
        with(parent) {
            if (rootView.resources.getBoolean(R.bool.tablet_landscape)) {
                DataBindingUtil
                    .inflate<UvIndexBinding>(LayoutInflater.from(parent.context), R.layout.forecast_timeline_item_tablet, parent, false)
                    .run {
                        WideViewHolder(this)
                    }
            } else {
                DataBindingUtil
                    .inflate<UvDetailBinding>(LayoutInflater.from(parent.context), R.layout.forecast_timeline_item, parent, false)
                    .run {
                        DefaultViewHolder(this)
                    }
            }
        }
    }
    //endregion

    //region Data binder
    private fun ViewDataBinding.bindItem(
        result: UvResult,
        position: Int
    ) {
        // The three branches repeat the same calls because each generated binding class declares
        // its own setters and views; the smart cast makes them reachable, and any other binding
        // type throws.
        when (this) {
            is UvDetailBinding -> {
                setUvResult(result)
                setListener(callbacks)
                setUvi(textScale)
                setFlag(compact)
                // Shown only for a midnight item that is not first: isMidnight true at position 3
                // shows the icon, while position 0, or isMidnight null or false, hides it.
                shareIcon.visibility = if (result.isMidnight == true && position.isNotZero()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            is UvCardBinding -> {
                setUvResult(result)
                setListener(callbacks)
                setUvi(textScale)
                setFlag(compact)
                shareIcon.visibility = if (result.isMidnight == true && position.isNotZero()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            is UvIndexBinding -> {
                setUvResult(result)
                setListener(callbacks)
                setUvi(textScale)
                setFlag(compact)
                shareIcon.visibility = if (result.isMidnight == true && position.isNotZero()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            else -> throw IllegalArgumentException("Invalid binding")
        }
    }

    private fun Int.isNotZero() = this != 0
    //endregion

    //region View holders
    class DefaultViewHolder(
        val itemBinding: UvDetailBinding
    ) : RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener {

        /**
         * Only writes a debug log line; the other two holders do the same.
         */
        override fun onClick(v: View?) {
            Logger
                .debug("forecast item clicked.")
        }
    }

    class CompactViewHolder(
        val itemBinding: UvCardBinding
    ) : RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener {

        override fun onClick(v: View?) {
            Logger
                .debug("forecast item clicked.")
        }
    }

    class WideViewHolder(
        val itemBinding: UvIndexBinding
    ) : RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener {

        override fun onClick(v: View?) {
            Logger
                .debug("forecast item clicked.")
        }
    }
    //endregion

    //region other classes
    class ItemClickListener(private val listener: (UvResult) -> Unit) {
        /**
         * Calls the lambda given at construction; the bindings receive this object through
         * setListener.
         */
        fun dispatch(result: UvResult) = listener(result)
    }

    /**
     * Both checks use equals, so a result whose data changes counts as a different item and is
     * animated as a removal plus an insertion; areContentsTheSame is reached only for equal items
     * and then returns true.
     */
    class UvResultDiffCallback : DiffUtil.ItemCallback<UvResult>() {
        override fun areItemsTheSame(
            oldItem: UvResult,
            newItem: UvResult
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: UvResult,
            newItem: UvResult
        ): Boolean = oldItem == newItem
    }
    //endregion
}
