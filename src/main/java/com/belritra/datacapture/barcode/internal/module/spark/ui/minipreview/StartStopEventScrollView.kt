/*
 * Horizontal scroll view that passes every horizontal scroll position change to an optional
 * listener and tracks, from raw touch events, whether the user is dragging scrollable content. The
 * touch handler only observes events and always returns false, so the view's normal scrolling
 * still receives every touch.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

@SuppressLint("ClickableViewAccessibility")
class StartStopEventScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var isUserScrolling = false
    /**
     * Called with the new horizontal offset in pixels on each scroll change; while it is null,
     * changes are ignored.
     */
    var scrollListener: ((Int) -> Unit)? = null

    init {
        setOnScrollChangeListener(::handleScrollChange)
        setOnTouchListener(::handleTouch)
    }

    private fun handleScrollChange(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        scrollListener?.invoke(scrollX)
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // The flag is cleared on lift or cancel only when the content can scroll in at
                // least one direction.
                val isScrollable = canScrollHorizontally(1) || canScrollHorizontally(-1)
                if (isScrollable) {
                    isUserScrolling = false
                }
            }

            MotionEvent.ACTION_SCROLL,
            MotionEvent.ACTION_MOVE -> {
                val isScrollable = canScrollHorizontally(1) || canScrollHorizontally(-1)
                // Set only once per gesture, and only when there is content to scroll.
                if (!isUserScrolling && isScrollable) {
                    isUserScrolling = true
                }
            }
        }

        return false
    }
}
