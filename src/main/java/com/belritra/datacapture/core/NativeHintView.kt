/*
 * Builds and drives a styled text hint for a container view. A lazily created TextView carries the
 * text; applyStyle turns a native hint style into RelativeLayout parameters, icon, font, colors,
 * alignment and corner shape. show posts a delayed fade-in and moves the view toward its top
 * margin, while hide cancels any pending show, fades out and hands a callback to the hide
 * animator's end listener. When the style turns animation off, both animators jump straight to
 * their targets after being started. show reads the top margin that applyStyle sets and falls back
 * to 0 when no margin params exist.
 */
package com.belritra.datacapture.core

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.internal.module.ui.NativeHintAlignment
import com.belritra.datacapture.core.internal.module.ui.NativeHintCornerStyle
import com.belritra.datacapture.core.internal.module.ui.NativeHintFont
import com.belritra.datacapture.core.internal.module.ui.NativeHintHeight
import com.belritra.datacapture.core.internal.module.ui.NativeHintIcon
import com.belritra.datacapture.core.internal.module.ui.NativeHintStyle
import com.belritra.datacapture.core.internal.module.ui.NativeHintWidth
import com.belritra.datacapture.core.internal.sdk.utils.dpToPx
import com.belritra.datacapture.core.ui.animation.AnimationRunner
import kotlin.math.roundToInt

/**
 * Used in raw pixels for the text view's own padding, but converted from dp for the top margin.
 */
private const val PADDING = 16
/**
 * Left and right margin in dp.
 */
private const val HORIZONTAL_MARGINS = 4
/**
 * Channel maximum; turns a 0–1 color channel into 0–255 and turns the drawable alpha back into a
 * fraction.
 */
private const val MAX_ALPHA = 255
private const val SMALL_ICON_TEXT_PADDING = 8
/**
 * Delay in milliseconds before the fade-in starts.
 */
private const val DELAY_BEFORE_SHOW_ANIM = 200L

/**
 * Applied in sp through the textSize property at creation; applyStyle later sets sizes in dip.
 */
private val HINT_TEXT_SIZE = 17f
private val HINT_TEXT_BOLD_TYPEFACE = Typeface.DEFAULT_BOLD

internal class NativeHintView(
    container: ViewGroup
) : HintView {

    /**
     * Created on first access; its default look is black bold text on a white rounded background,
     * with 16 px padding on every side except the top.
     */
    private val textView: TextView by lazy {
        TextView(container.context).apply {
            ViewCompat.setElevation(this, 4F)
            setTextColor(Color.BLACK)
            setTypeface(HINT_TEXT_BOLD_TYPEFACE)
            textSize = HINT_TEXT_SIZE
            background = GradientDrawable().apply {
                cornerRadius = 10f
                setColor(Color.WHITE)
            }
            setPadding(
                PADDING,
                0,
                PADDING,
                PADDING
            )
        }
    }

    /**
     * Background opacity as a fraction, read once on first use; for example, an alpha of 255 gives
     * 255 / 255 = 1.0.
     */
    private val targetAlpha: Float by lazy {
        textView.background.alpha.toFloat() / MAX_ALPHA
    }

    /**
     * Computed once on first access, so later container resizes do not change it; 100 px is used
     * when the container has no size yet.
     */
    @Suppress("MagicNumber")
    private val containerHeight: Int by lazy {
        // First positive value among the container's measured and laid-out heights
        when {
            container.measuredHeight > 0 -> container.measuredHeight
            container.measuredHeightAndState > 0 -> container.measuredHeightAndState
            container.height > 0 -> container.height
            else -> 100
        }
    }

    // This flag is set on `applyStyle`
    private var isAnimatedIntoView: Boolean = true

    /**
     * Writes each animated value into the text view's alpha; show targets 1 and hide targets 0.
     */
    private val showAnimator: AnimationRunner by lazy {
        FloatAnimationRunner(0f) { value ->
            getTextView.alpha = value
        }
    }

    /**
     * Writes each animated value into the text view's y position and resets horizontal
     * translation; show targets the top margin in pixels.
     */
    private val hideAnimator: AnimationRunner by lazy {
        FloatAnimationRunner(1f) { value ->
            getTextView.y = value
            getTextView.translationX = 0f
        }
    }

    /**
     * Main-thread handler used only for the delayed show, so hide can cancel it by clearing all of
     * its callbacks.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Exposes the lazily built text view; the first access creates it.
     */
    val getTextView: TextView
        get() = textView

    fun applyStyle(style: NativeHintStyle) {

        /**
         * Apply Anchor
         */
        val anchor = style.anchor
        val verticalOffsetRatio = style.verticalOffsetRatio
        val hintWidth = style.hintWidth
        val hintHeight = style.hintHeight
        // FIT_TEXT and NORMAL widths both wrap content and WIDER fills the parent; a TALLER height
        // is fixed at 48 dp.
        val lp = RelativeLayout.LayoutParams(
            when (hintWidth) {
                NativeHintWidth.FIT_TEXT,
                NativeHintWidth.NORMAL -> ViewGroup.LayoutParams.WRAP_CONTENT
                NativeHintWidth.WIDER -> ViewGroup.LayoutParams.MATCH_PARENT
            },
            when (hintHeight) {
                NativeHintHeight.NORMAL -> ViewGroup.LayoutParams.WRAP_CONTENT
                NativeHintHeight.TALLER -> dpToPx(48)
            }
        ).apply {
            leftMargin = dpToPx(HORIZONTAL_MARGINS)
            rightMargin = dpToPx(HORIZONTAL_MARGINS)
            // Example: at density 2 with ratio 0.25 and a container 800 px tall, the top margin is
            // 32 + 200 = 232 px.
            topMargin = dpToPx(PADDING) + (containerHeight * verticalOffsetRatio).roundToInt()
        }

        // Top anchors keep the offset margin, center anchors add half the free height, and bottom
        // anchors replace the margin with the free height, which drops the offset. The view height
        // is the last laid-out one, 0 before the first layout. Example: CENTER in an 800 px
        // container with a 100 px view adds 350 px.
        when (anchor) {
            Anchor.TOP_LEFT -> {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            Anchor.TOP_CENTER -> {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            Anchor.TOP_RIGHT -> {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            Anchor.CENTER_LEFT -> {
                lp.topMargin += (containerHeight - getTextView.height) / 2
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            Anchor.CENTER -> {
                lp.topMargin += (containerHeight - getTextView.height) / 2
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            Anchor.CENTER_RIGHT -> {
                lp.topMargin += (containerHeight - getTextView.height) / 2
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            Anchor.BOTTOM_LEFT -> {
                lp.topMargin = containerHeight - getTextView.height
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            Anchor.BOTTOM_CENTER -> {
                lp.topMargin = containerHeight - getTextView.height
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            Anchor.BOTTOM_RIGHT -> {
                lp.topMargin = containerHeight - getTextView.height
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            else -> {}
        }
        getTextView.layoutParams = lp

        /**
         * Apply Icons
         */
        val icon = when (style.hintIcon) {
            NativeHintIcon.CHECK -> CoreResourceIds.hintCheckIcon
            NativeHintIcon.EXCLAMATION_MARK -> CoreResourceIds.hintExclamationMarkIcon
            // A resource id of 0 means no drawable, so the left drawable slot is cleared.
            NativeHintIcon.NONE -> 0
        }

        getTextView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        // The padding is set even when there is no icon.
        getTextView.compoundDrawablePadding = dpToPx(SMALL_ICON_TEXT_PADDING)

        /**
         * Apply Font
         */
        val (fontSize: Float, typeface: Typeface) = when (style.font) {
            // A null font falls back to the bold default, the same as BOLD.
            NativeHintFont.BOLD,
            null -> HINT_TEXT_SIZE to HINT_TEXT_BOLD_TYPEFACE
            NativeHintFont.NORMAL -> {
                14f to Typeface.DEFAULT
            }
        }
        // Style sizes are in dip rather than sp, so they are not scaled by the user's font size
        // setting.
        getTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize)
        getTextView.typeface = typeface

        /**
         * Apply Text Color
         */
        val color = style.textColor
        // Each channel is a 0–1 fraction scaled to 0–255 and truncated; for example, 0.5 becomes
        // 127.
        val colorInt = Color.argb(
            color.a.toAlphaByte,
            color.r.toAlphaByte,
            color.g.toAlphaByte,
            color.b.toAlphaByte
        )
        getTextView.setTextColor(colorInt)

        /**
         * Apply Text Alignment
         */
        val gravity = when (style.textAlignment) {
            // START and END also center vertically, which matters when the height is fixed at 48
            // dp.
            NativeHintAlignment.START -> {
                Gravity.START or Gravity.CENTER_VERTICAL
            }
            NativeHintAlignment.CENTER -> {
                Gravity.CENTER
            }
            NativeHintAlignment.END -> {
                Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
        getTextView.gravity = gravity

        /**
         * Apply Background Color
         */
        val backgroundColor = style.backgroundColor
        val customColor = Color.argb(
            backgroundColor.a.toAlphaByte,
            backgroundColor.r.toAlphaByte,
            backgroundColor.g.toAlphaByte,
            backgroundColor.b.toAlphaByte
        )

        // The tint replaces the white fill set at creation.
        getTextView.background.setTint(customColor)

        val hasAnimation = style.isAnimatedIntoView
        // Read by show and hide to decide whether to skip their animations.
        isAnimatedIntoView = hasAnimation

        /**
         * Apply Corner Type
         */
        val cornerType = style.hintCornerStyle
        (getTextView.background as GradientDrawable).apply {
            // The cast relies on the background still being the GradientDrawable set at creation.
            cornerRadius = when (cornerType) {
                NativeHintCornerStyle.ROUNDED -> 10f
                NativeHintCornerStyle.SQUARE -> 0f
            }
        }

        // Text beyond maxLines is cut with an ellipsis at the end.
        getTextView.maxLines = style.maxLines
        getTextView.ellipsize = TextUtils.TruncateAt.END
    }

    fun hide(then: () -> Unit) {
        // Cancels a pending delayed show, so it cannot fade the hint back in once hiding starts.
        handler.removeCallbacksAndMessages(null)
        showAnimator.animateTo(0f)
        hideAnimator.animateTo(targetAlpha)
        // The callback is wrapped in HideCompletion and tied to the end of the hide animator.
        hideAnimator.addEndListener(AnimationEndListener(hideAnimator, HideCompletion(then)))
        // With animation off, both animators jump to the targets just set.
        if (!isAnimatedIntoView) {
            showAnimator.skipToEnd()
            hideAnimator.skipToEnd()
        }
    }

    @Suppress("MagicNumber")
    fun show() {
        // The fade-in starts 200 ms later on the main thread, while the position move starts at
        // once.
        handler.postDelayed(
            { showAnimator.animateTo(1f) },
            DELAY_BEFORE_SHOW_ANIM
        )
        // The target y is the top margin from applyStyle in pixels, or 0 when the layout params
        // carry no margins.
        hideAnimator.animateTo(
            (getTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f
        )

        if (!isAnimatedIntoView) {
            showAnimator.skipToEnd()
            hideAnimator.skipToEnd()
        }
    }

    /**
     * Scales a 0–1 color channel to 0–255 by truncation.
     */
    private val Float.toAlphaByte: Int
        get() = (this * MAX_ALPHA).toInt()
}
