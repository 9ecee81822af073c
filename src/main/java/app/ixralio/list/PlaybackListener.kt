/*
 * Connects an AudioPlayer to one row of the list, pushing playback positions to the row's seek bar
 * and, at the end, marking the item stopped and calling the adapter's expandNext.
 */
package app.ixralio.list

import model.AudioItem
import model.AudioPlayer

/**
 * Moves a row's seek bar while its item plays; at the end it marks the row stopped and plays the
 * next one.
 */
class PlaybackListener(
    private val item: AudioItem,
    private val adapter: AudioListAdapter,
    private val position: Int,
    private val holder: AudioListAdapter.AudioViewHolder
) : AudioPlayer.Callback {

    override fun onProgress(positionMs: Int) {
        // The position arrives in milliseconds and is passed on unchanged as a float.
        holder.seekBar.g = positionMs.toFloat()
        holder.seekBar.a()
    }

    override fun onEnd() {
        item.isPlaying = false
        // Redraws only this row, using the position captured when the listener was made.
        adapter.notifyItemChanged(position)
        AudioListAdapter.expandNext(adapter, position)
    }
}
