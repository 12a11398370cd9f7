/*
 * Image button whose icon is set once at construction to the platform's stock location icon,
 * usable from code or inflated from layout XML.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.button

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

class SparkScanViewTargetModeButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ImageButton(context, attributeSet, defStyle) {

    init {
        setImageResource(android.R.drawable.ic_menu_mylocation)
    }
}
