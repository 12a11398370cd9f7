/*
 * Stand-in for MaterialDesignLibrary's button base (com.gc.materialdesign.views, not served by
 * Maven Central). A clickable box, usable in layouts, that shows its android:text (in its
 * android:textColor) centred; setBackgroundColor colours it as on any view.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class Button extends RelativeLayout {

    protected Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // obtainStyledAttributes needs the attributes in ascending id order.
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        CharSequence text = values.getText(1);
        if (text != null) {
            TextView label = new TextView(context);
            label.setText(text);
            if (values.hasValue(0)) {
                label.setTextColor(values.getColorStateList(0));
            }
            label.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(label, params);
        }
        values.recycle();
    }
}
