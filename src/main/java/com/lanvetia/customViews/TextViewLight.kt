/*
 * Is a text view that loads its typeface from a font file in the app's assets each time one is
 * created.
 */
package com.lanvetia.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text in the app's light font.
 */
class TextViewLight(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        // Runs after the superclass constructor, so it overrides any typeface set through the
        // attributes.
        typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima Nova Alt Light.otf")
    }
}
