// Stands in for soup.neumorphism.NeumorphCardView (fornewid/neumorphism, not served): a plain card frame.
package soup.neumorphism

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame that holds its children like the neumorphic card does, without the soft shadows. */
open class NeumorphCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
