// Stands in for com.victor.loading.rotate.RotateLoading (com.victor:lib, no longer served): a spinner of two turning arcs.
package com.victor.loading.rotate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Two opposite arcs that turn while started; hidden while stopped. */
open class RotateLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The library view reads XML attributes for arc width, colour and speed and draws a shadow.
     * This view reads none of them and draws no shadow: its arcs stay white and 6dp wide until
     * setLoadingColor is called.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 6f * resources.displayMetrics.density
    }
    private val bounds = RectF()
    private var angle = 0f
    private var started = false

    /** Shows the spinner and starts turning it. */
    fun start() {
        started = true
        visibility = VISIBLE
        invalidate()
    }

    /** Stops turning and hides the spinner. */
    fun stop() {
        started = false
        visibility = GONE
    }

    /** Colour of both arcs. */
    fun setLoadingColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!started) return
        val inset = paint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, angle, 90f, false, paint)
        canvas.drawArc(bounds, angle + 180f, 90f, false, paint)
        angle = (angle + 10f) % 360f
        postInvalidateOnAnimation()
    }
}
