/*
 * Image button that shows the platform's stock camera menu icon; the overloaded constructors allow
 * creation from code or layout XML.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.button

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

class SparkScanViewCameraSwitchButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ImageButton(context, attributeSet, defStyle) {
    init {
        setImageResource(android.R.drawable.ic_menu_camera)
    }
}
