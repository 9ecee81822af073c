// Stand-in for the range bar of the crystal range seek bar library, which no registry serves: a bar
// with two thumbs; a drag moves the nearer thumb and tells the listener the selected range.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener

class CrystalRangeSeekbar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    // d and e bound the bar, f and g are the selected start and end; h, i, j and k are the
    // bounds and the selection the bar was set up with. b() applies them.
    var d = 0f
    var e = 100f
    var f = 0f
    var g = 100f
    var h = 0f
    var i = 100f
    var j = 0f
    var k = 100f
    private var listener: OnRangeSeekbarChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnRangeSeekbarChangeListener(listener: OnRangeSeekbarChangeListener) {
        this.listener = listener
    }

    fun b() {
        f = f.coerceIn(d, e)
        g = g.coerceIn(f, e)
        invalidate()
    }

    private fun x(value: Float) = if (e > d) (value - d) / (e - d) * width else 0f

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, y - 2, width.toFloat(), y + 2, paint)
        paint.color = Color.rgb(255, 111, 0)
        canvas.drawRect(x(f), y - 2, x(g), y + 2, paint)
        canvas.drawCircle(x(f), y, y / 2, paint)
        canvas.drawCircle(x(g), y, y / 2, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        val value = (d + event.x / width * (e - d)).coerceIn(d, e)
        if (Math.abs(value - f) < Math.abs(value - g)) f = value.coerceAtMost(g) else g = value.coerceAtLeast(f)
        invalidate()
        listener?.valueChanged(f, g)
        return true
    }
}
