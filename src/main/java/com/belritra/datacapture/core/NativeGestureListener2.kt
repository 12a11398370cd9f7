/*
 * Translates Android gesture detector callbacks into the owner's tap, double-tap and swipe
 * callbacks, acting only on gesture types the owner has enabled. Touch positions go through the
 * owner's point mapping before they are used. Each handled callback returns what the owner's
 * listener returns, or false when no listener is set. A fling becomes a swipe only when its
 * movement along one axis is more than twice its movement along the other.
 */
package com.belritra.datacapture.core

import android.view.GestureDetector
import android.view.MotionEvent
import com.belritra.datacapture.core.internal.module.ui.NativeGestureType
import kotlin.math.abs

private class NativeGestureListener2(
    private val owner: GestureHost<*, *>
) : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Elvis binds tighter than &&, so a disabled tap returns false without calling the
        // listener, and a missing listener also yields false.
        return owner.gestureTypes.contains(NativeGestureType.TAP) &&
            owner.gestureListener?.onTap(owner.point(e)) ?: false
    }

    /**
     * Single taps are reported from onSingleTapUp, so the confirmed callback claims nothing.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = false

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return owner.gestureTypes.contains(NativeGestureType.DOUBLE_TAP) &&
            owner.gestureListener?.onDoubleTap(owner.point(e)) ?: false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean = false

    /**
     * Claims every down event so that the rest of the gesture keeps reaching the detector.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onShowPress(e: MotionEvent) {
        // no-op
    }

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean = false

    override fun onLongPress(e: MotionEvent) {
        // no-op
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Swipe handling is skipped entirely unless at least one swipe direction is enabled.
        if (
            owner.gestureTypes.contains(NativeGestureType.SWIPE_UP) ||
            owner.gestureTypes.contains(NativeGestureType.SWIPE_DOWN) ||
            owner.gestureTypes.contains(NativeGestureType.SWIPE_LEFT) ||
            owner.gestureTypes.contains(NativeGestureType.SWIPE_RIGHT)
        ) {
            val firstEventPoint = owner.point(e1)
            val lastEventPoint = owner.point(e2)

            val eventXDelta = lastEventPoint.x - firstEventPoint.x
            val eventYDelta = lastEventPoint.y - firstEventPoint.y

            // The fling is vertical only when |dy| exceeds twice |dx|. For example, dx 30 and dy
            // -100 give 100 > 60, a swipe up, while dx 60 and dy 100 fail both tests and return
            // false.
            if (abs(eventYDelta) > abs(eventXDelta * 2)) {
                // it is a vertical swipe
                if (eventYDelta > 0 && owner.gestureTypes.contains(NativeGestureType.SWIPE_DOWN)) {
                    // Positive dy means downward movement in screen coordinates, and a missing
                    // listener returns false.
                    return owner.gestureListener?.onSwipeDown() ?: return false
                } else if (eventYDelta < 0 && owner.gestureTypes.contains(NativeGestureType.SWIPE_UP)) {
                    return owner.gestureListener?.onSwipeUp() ?: return false
                }
            } else if (abs(eventXDelta) > abs(eventYDelta * 2)) {
                // it is an horizontal swipe
                if (eventXDelta > 0 && owner.gestureTypes.contains(NativeGestureType.SWIPE_RIGHT)) {
                    return owner.gestureListener?.onSwipeRight() ?: false
                } else if (eventXDelta < 0 && owner.gestureTypes.contains(NativeGestureType.SWIPE_LEFT)) {
                    return owner.gestureListener?.onSwipeLeft() ?: false
                }
            } else {
                return false
            }
        }
        // Reached when no swipe type is enabled, or when the dominant direction's swipe is not
        // enabled.
        return false
    }
}
