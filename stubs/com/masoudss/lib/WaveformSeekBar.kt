// Stand-in for the waveform view library, which no registry serves: keeps the samples it is given and
// draws one bar for each, scaled to the largest.
package com.masoudss.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Unlike the library's bar, which seeks on touch, this stub has no progress and ignores touches.
 */
class WaveformSeekBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var sample: IntArray = IntArray(0)
        private set
    private val paint = Paint().apply { color = Color.rgb(26, 35, 126) }

    fun setSample(samples: IntArray) {
        sample = samples
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val max = sample.maxOrNull() ?: return
        if (max == 0) return
        val step = width.toFloat() / sample.size
        sample.forEachIndexed { index, value ->
            val barHeight = height * value.toFloat() / max
            canvas.drawRect(index * step, (height - barHeight) / 2, (index + 0.8f) * step, (height + barHeight) / 2, paint)
        }
    }
}
