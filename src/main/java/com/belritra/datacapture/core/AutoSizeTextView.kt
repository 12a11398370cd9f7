/*
 * Text view that shrinks its text size until the wrapped text fits the padded height. It fits
 * again after a layout change, a width change and every text change. Each pass starts from the
 * current text size and steps down one pixel at a time, never going on once it reaches a floor of
 * 12sp. Because each pass starts from the current size, text never grows back after it has been
 * shrunk.
 */
package com.belritra.datacapture.core

import android.content.Context
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.widget.TextView

internal class AutoSizeTextView(context: Context) : TextView(context) {

    /**
     * Shrinking floor of 12sp converted to pixels for this display's density, computed on first
     * use.
     */
    private val minTextSize by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        super.onLayout(changed, l, t, r, b)
        if (changed) fitTextToBounds()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) fitTextToBounds()
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        fitTextToBounds()
    }

    private fun fitTextToBounds() {
        val availableWidth = width - paddingRight - paddingLeft
        val availableHeight = height - paddingBottom - paddingTop

        // There is nothing to fit before the view has a positive content area, or when there is no
        // text.
        if (availableHeight <= 0 || availableWidth <= 0) return
        if (text.isNullOrEmpty()) return

        val originalTextSize: Float = textSize

        val textPaint = TextPaint().apply {
            textSize = originalTextSize
        }

        var sizeToCheck = originalTextSize
        // Stops at the first size that fits or once the floor is reached. For example, starting at
        // 40px with a 36px floor, it tries 39, 38 and so on, and ends at 36 even if the text still
        // overflows.
        while (getHeightSize(
                textPaint,
                availableWidth
            ) > availableHeight && sizeToCheck > minTextSize
        ) {
            sizeToCheck--
            textPaint.textSize = sizeToCheck
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeToCheck)
    }

    private fun getHeightSize(
        textPaint: TextPaint,
        maxWidth: Int
    ): Int {
        // Height of the text wrapped at the available width with the trial paint, built from the
        // full text range.
        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxWidth).build().height
    }
}
