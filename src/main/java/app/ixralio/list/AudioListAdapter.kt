/*
 * Binds AudioItem rows for trimming and playback: name, size, a duration read once from the file
 * and cached on the item, range and seek bars sized from that duration, waveform samples, and a
 * play or stop icon. The items list is shared state; it is mutated in place and handed to the
 * activity by moveItem. AudioClickListener and expandNext change the play flags and then call
 * notifyDataSetChanged, and the rebind makes the UI follow the flags. The range and playback
 * listeners are given the row position, this adapter and the holder.
 */
package app.ixralio.list

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.masoudss.lib.WaveformSeekBar
import com.lanvetia.R
import com.lanvetia.ui.audioCutMerge.AudioCutMergeActivity
import model.AudioItem
import utils.FileSizeFormatter
import base.ItemAdapter

class AudioListAdapter(val activity: AudioCutMergeActivity, val items: ArrayList<AudioItem>) : ItemAdapter(items) {
    /**
     * Cleared on every play or stop click in AudioClickListener; nothing in this file reads it.
     */
    var hasExpandedItem: Boolean = false

    override fun getTransitionView(item: Any, viewHolder: ItemAdapter.ItemViewHolder): ImageView {
        // The row's thumbnail serves as the view for the item's transition.
        return (viewHolder as AudioViewHolder).thumbnail
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createViewHolder(view: View): AudioViewHolder {
        return AudioViewHolder(view)
    }

    override fun bindItem(
        item: Any,
        viewHolder: ItemAdapter.ItemViewHolder,
        position: Int
    ) {
        val holder = viewHolder as AudioViewHolder
        val playIcon = holder.playIcon
        val waveform = holder.waveform
        val rangeSeekBar = holder.rangeSeekBar
        val progressBar = holder.progressBar
        val seekBar = holder.seekBar
        val currentItem = items[position]
        val file = currentItem.file


        holder.nameText.text = file?.name
        holder.sizeText.text = FileSizeFormatter.format(file?.length() ?: 0L)

        // Reset before load
        holder.durationText.text = "00:00:00"
        // Duration is read only on the first bind and cached on the item, so later binds skip the
        // retriever. A file with no duration tag makes the !! throw and a non-numeric value makes
        // toLong throw; either escapes bindItem after finally has released the retriever.
        if (currentItem.duration == null) {
            val retriever = MediaMetadataRetriever()
            val durationMs = try {
                retriever.setDataSource(currentItem.file?.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            } finally {
                retriever.release()
            }

            // Save duration immediately in adapter list
            currentItem.duration = durationMs
            items[position] = currentItem


            // Apply to range seekbar too
            rangeSeekBar.h = 0f
            rangeSeekBar.d = 0f
            rangeSeekBar.e = currentItem.duration!!.toFloat()
            rangeSeekBar.i = currentItem.duration!!.toFloat()
            rangeSeekBar.j = currentItem.startPosition ?: 0.0f
            rangeSeekBar.f = currentItem.startPosition ?: 0.0f
            rangeSeekBar.k = currentItem.endPosition ?: 0.0f
            rangeSeekBar.g = currentItem.endPosition ?: 0.0f
            rangeSeekBar.b()

            // Setup seek bar
            seekBar.e = 0f
            seekBar.c = 0f
            seekBar.d = currentItem.duration!!.toFloat()
            seekBar.f = currentItem.duration!!.toFloat()
            seekBar.g = 0f
            seekBar.a()
        }

        // Runs on every bind, including right after the first read above, so the bars always span
        // 0 to the duration in ms and the range listener is rebound with this bind's position.
        if (currentItem.duration != null) {
            holder.timeText.text = FileSizeFormatter.formatDuration(currentItem.duration!!, false)
            rangeSeekBar.h = 0f
            rangeSeekBar.d = 0f
            rangeSeekBar.e = currentItem.duration!!.toFloat()
            rangeSeekBar.i = currentItem.duration!!.toFloat()
            rangeSeekBar.j = currentItem.startPosition ?: 0.0f
            rangeSeekBar.f = currentItem.startPosition ?: 0.0f
            rangeSeekBar.k = currentItem.endPosition ?: 0.0f
            rangeSeekBar.g = currentItem.endPosition ?: 0.0f
            rangeSeekBar.setOnRangeSeekbarChangeListener(RangeSeekListener(position, this, holder, currentItem))
            rangeSeekBar.b()

            // Setup seek bar
            seekBar.e = 0f
            seekBar.c = 0f
            seekBar.d = currentItem.duration!!.toFloat()
            seekBar.f = currentItem.duration!!.toFloat()
            // The seek bar starts at the trimmed start, so a startPosition of 2000 puts its thumb
            // 2000 ms in; a null start means 0.
            seekBar.g = currentItem.startPosition ?: 0.0f
            seekBar.a()
        }


        // The player range is set only when both ends exist, and the floats are truncated, so
        // 1500.9 becomes 1500.
        if (currentItem.startPosition != null && currentItem.endPosition != null) {
            currentItem.player?.setRange(currentItem.startPosition?.toInt()!!, currentItem.endPosition?.toInt()!!)
        }

        // Load waveform
        try {
            // Only load if the item is not already loaded
            if (!currentItem.isLoading && !currentItem.isLoaded) {
                // An item is marked loaded only when it has both samples and a player. Otherwise
                // it stays flagged as loading, this block is skipped on later binds, and the
                // progress bar stays visible as long as isLoaded is false.
                currentItem.isLoading = true
                items[position] = currentItem

                val samples = currentItem.samples
                if (samples != null && currentItem.player != null) {
                    waveform.setSample(samples)
                    currentItem.isLoading = false
                    currentItem.isLoaded = true
                    currentItem.isPlaying = false
                    items[position] = currentItem
                    progressBar.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set up playback callback and waveform
        val samples = currentItem.samples
        // The playback callback is attached only when samples exist, and it is replaced on each
        // bind so it holds this bind's position and holder.
        if (samples != null) {
            waveform.setSample(samples)
            currentItem.player?.callback = PlaybackListener(currentItem, this, position, holder)
        }


        // Set visibility based on load status
        if (currentItem.isLoaded) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
            seekBar.visibility = View.GONE
        }

        // Toggle UI elements based on playing status
        if (currentItem.isPlaying) {
            seekBar.visibility = View.VISIBLE
            playIcon.setImageResource(R.drawable.stop_ic)
        } else {
            seekBar.visibility = View.GONE
            playIcon.setImageResource(R.drawable.play_ic)
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Removing first shifts later items down by one, so a forward move inserts at toPosition -
        // 1. Moving index 1 to 4 in a five-item list puts the item at index 3, while moving index
        // 4 to 1 inserts it at index 1.
        val movedItem = items.get(fromPosition)

        items.removeAt(fromPosition)
        if (toPosition < fromPosition) {
            items.add(toPosition, movedItem)
        } else {
            items.add(toPosition - 1, movedItem)
        }

        // The activity gets this same list instance, so both see the new order.
        activity.items = items

        notifyDataSetChanged()
    }

    inner class AudioViewHolder(itemView: View) : ItemAdapter.ItemViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.name)
        val timeText: TextView = itemView.findViewById(R.id.time)
        val durationText: TextView = itemView.findViewById(R.id.duration)
        val sizeText: TextView = itemView.findViewById(R.id.size)
        val infoText: TextView = itemView.findViewById(R.id.info)
        val rangeSeekBar: CrystalRangeSeekbar = itemView.findViewById(R.id.rangeseekbar)
        val seekBar: CrystalSeekbar = itemView.findViewById(R.id.seekbar)
        val waveform: WaveformSeekBar = itemView.findViewById(R.id.waveform)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        val playIcon: ImageView = itemView.findViewById(R.id.play_icon)
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)

        init {
            // Each holder gets one click listener for its lifetime, and that listener reads
            // adapterPosition at click time, so it stays correct after rows move.
            playIcon.setOnClickListener(AudioClickListener(holder = this@AudioViewHolder, owner = this@AudioListAdapter, type = 0))
        }
    }

    companion object {
        // Starts playback of the item after position, if there is one
        @JvmStatic
        fun expandNext(adapter: AudioListAdapter, position: Int) {
            // With 3 items, position 1 starts item 2 and position 2 does nothing. The flag is set
            // and the list refreshed so the rebind shows the stop icon and the seek bar.
            if (position < adapter.items.size - 1) {
                adapter.items[position + 1].player?.play()
                adapter.items[position + 1].isPlaying = true
                adapter.notifyDataSetChanged()
            }
        }
    }
}
