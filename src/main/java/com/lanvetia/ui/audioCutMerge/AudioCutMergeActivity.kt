/*
 * Keeps an ordered list of audio items and shows it in a RecyclerView whose rows can be dragged up
 * and down. The add menu item opens PermissionHost to pick a file. The returned path becomes an
 * AudioItem with its own player and a coarse waveform, and the item is appended to the list. The
 * adapter and this activity share the same list object, so every change is followed by a notify
 * call.
 */
package com.lanvetia.ui.audioCutMerge

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixralio.list.AudioListAdapter
import com.lanvetia.R
import core.BaseActivity
import model.AudioItem
import model.AudioPlayer
import permission.PermissionHost
import java.io.File

/**
 * The files to cut and merge, in order: add one from the picker, drag a row to move it.
 */
class AudioCutMergeActivity : BaseActivity() {

    /**
     * This is the same list object the adapter reads, so any change must be followed by a notify
     * call on the adapter.
     */
    var items = ArrayList<AudioItem>()
    lateinit var adapter: AudioListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AudioListAdapter(this, items)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Drag flags up and down with swipe flags 0: rows can be reordered but never swiped away.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(view: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // For example, dragging row 1 onto row 3 calls moveItem(1, 4), and dragging it
                // onto row 0 calls moveItem(1, 0).
                val fromPosition = from.adapterPosition
                val toPosition = to.adapterPosition
                // moveItem takes the gap before the target; moving down lands after the target.
                adapter.moveItem(fromPosition, if (toPosition > fromPosition) toPosition + 1 else toPosition)
                return true
            }

            // With no swipe directions allowed this is never called.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(list)
        setContentView(list)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.add, 0, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.add) return super.onOptionsItemSelected(item)
        // The extra tells the picker to return the chosen file rather than export it. The answer
        // comes back under PICK.
        startActivityForResult(Intent(this, PermissionHost::class.java).putExtra("pickForResult", true), PICK)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("audioFile")
        // A different request, a cancelled pick or a result without "audioFile" is ignored.
        if (requestCode != PICK || resultCode != RESULT_OK || path == null) return
        val file = File(path)
        val item = AudioItem(file)
        item.player = AudioPlayer(file)
        // Reads the whole file into memory on the calling thread to build the waveform.
        item.samples = readSamples(file)
        items.add(item)
        adapter.notifyItemInserted(items.size - 1)
    }

    /**
     * The waveform: the mean absolute byte value of each of SAMPLES equal chunks of the file.
     */
    private fun readSamples(file: File): IntArray {
        val bytes = file.readBytes()
        // For example, a 250-byte file gives chunk 2 and 100 samples covering bytes 0 to 199, so
        // the trailing 50 bytes are left out.
        val chunk = maxOf(1, bytes.size / SAMPLES)
        // A file shorter than SAMPLES gives one sample per byte, and an empty file gives an empty
        // array.
        return IntArray(minOf(SAMPLES, bytes.size)) { i ->
            var sum = 0
            for (j in i * chunk until (i + 1) * chunk) sum += Math.abs(bytes[j].toInt())
            sum / chunk
        }
    }

    companion object {
        const val PICK = 1
        const val SAMPLES = 100
    }
}
