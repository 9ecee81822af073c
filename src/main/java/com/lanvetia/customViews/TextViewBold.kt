/*
 * Is a text view that replaces whatever typeface its attributes chose with the platform's default
 * bold.
 */
package com.lanvetia.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TextViewBold(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        typeface = Typeface.DEFAULT_BOLD
    }
}
