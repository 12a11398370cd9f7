/*
 * Gives implementing adapters two default helpers: one builds an oval background in the
 * ser_textEdit_ball color, the other sets a drawable as a view's background.
 */
package com.daldalix.loteriaescaner_md.fragments.resultados.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.daldalix.loteriaescaner_md.R;

public interface DrawableCircle {

    // Círculo de color para las casillas cuando no están pulsadas
    default Drawable createSelector(Context pContext) {
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        final Paint paint = shapeDrawable.getPaint();
        paint.setColor(ContextCompat.getColor(pContext, R.color.ser_textEdit_ball));

        final StateListDrawable selector = new StateListDrawable();
        // The single entry matches only when the view is not pressed; while pressed no entry
        // matches, so no circle is drawn.
        selector.addState(new int[]{-android.R.attr.state_pressed}, shapeDrawable);

        return selector;
    }

    default void setBackgroundCompat(@NonNull final View pView, final Drawable pDrawable) {
        pView.setBackground(pDrawable);
    }
}
