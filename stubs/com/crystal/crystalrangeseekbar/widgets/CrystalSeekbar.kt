// Stand-in for the single seek bar of the crystal range seek bar library, which no registry serves:
// a bar that shows a position between its bounds.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Unlike the library's bar, which moves its thumb on touch, this stub ignores touches.
 */
class CrystalSeekbar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    // c and d bound the bar and g is the position shown; e and f are the bounds the bar was set
    // up with. a() applies them.
    var c = 0f
    var d = 100f
    var e = 0f
    var f = 100f
    var g = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun a() {
        g = g.coerceIn(c, d)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        val x = if (d > c) (g - c) / (d - c) * width else 0f
        paint.color = Color.rgb(26, 35, 126)
        canvas.drawRect(0f, y - 2, x, y + 2, paint)
        canvas.drawCircle(x, y, y / 2, paint)
    }
}
