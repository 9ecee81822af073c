/*
 * Handles a click on a format row by making that row the single selected one, redrawing the list
 * and passing the row's item to the adapter's listener.
 */
package M3

import android.view.View
import com.lanvetia.ui.audioFormat.AudioFormatAdapter

/**
 * Makes the clicked row the only selected one and tells the adapter's listener.
 */
class ItemClickListener(
    private val holder: AudioFormatAdapter.ViewHolder,
    private val adapter: AudioFormatAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        // Clearing before putting keeps only one selected position, so choosing row 2 after row 0
        // leaves only row 2 marked.
        adapter.selectedPositions.clear()
        adapter.selectedPositions.put(position, true)
        // Redraws every row so the row selected before loses its mark along with the new one
        // gaining it.
        adapter.notifyDataSetChanged()
        adapter.listener.onItemClick(adapter.items[position])
    }
}
