/*
 * Reacts to a row's range bar by copying the chosen start and end, in milliseconds, onto the item,
 * handing them to its player, and showing the length of the range in the row's duration text.
 */
package app.ixralio.list

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import model.AudioItem
import utils.FileSizeFormatter

/**
 * Keeps the range chosen on a row's range bar on its item and its player, and shows its length.
 */
class RangeSeekListener(
    private val position: Int,
    private val adapter: AudioListAdapter,
    private val holder: AudioListAdapter.AudioViewHolder,
    private val item: AudioItem
) : OnRangeSeekbarChangeListener {

    override fun valueChanged(minValue: Number, maxValue: Number) {
        item.startPosition = minValue.toFloat()
        item.endPosition = maxValue.toFloat()
        // The player takes whole milliseconds, so fractional values are cut down to whole numbers.
        // A null player skips this step.
        item.player?.setRange(minValue.toInt(), maxValue.toInt())
        // The length is end minus start: 1500 to 65000 gives 63500 ms, which shows as "00:01:03".
        holder.durationText.text = FileSizeFormatter.formatDuration(maxValue.toLong() - minValue.toLong(), false)
    }
}
