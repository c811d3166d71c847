/*
 * Preference that always uses the footer layout and, on each bind, moves click handling off its
 * own row onto the row's topmost ancestor view, which gets an OnboardingClickListener.
 */
package com.drasalor.sunnyside.ui

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.drasalor.sunnyside.R
import app.navigation.OnboardingClickListener

class FooterAttributionPreference(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
): Preference(context, attrs, defStyleAttr) {
  private val simpleNameLazy = lazy { this::class.java.simpleName }

  constructor(context: Context, attrs: AttributeSet?) : this(
    context = context,
    attrs = attrs,
    defStyleAttr = 0
  )

  init {
    layoutResource = R.layout.layout_preference_footer
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)

    // View.rootView is the top of itemView's hierarchy, not itemView itself, so the listener lands
    // on that ancestor.
    holder.itemView.run {
      isClickable = false
      rootView.run {
        isClickable = true
        setOnClickListener(OnboardingClickListener(rootView))
      }
    }
  }
}
