/*
 * Dispatches a click to one of four behaviours chosen by type, casting holder and owner to the
 * pair that type expects, so a mismatched pair throws ClassCastException. Type 0 toggles playback
 * of one row in AudioListAdapter and stops every other playing row. Type 1 returns or exports the
 * file picked in AudioPickerFragment. Type 2 and any other value pass the holder, owner and
 * clicked view on to static functions.
 */
package app.ixralio.list

import permission.ExportCallback
import permission.PermissionHost
import picker.AudioPickerFragment
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mobile.ads.impl.eu
import com.yandex.mobile.ads.impl.ps0
import com.yandex.mobile.ads.impl.x_2

class AudioClickListener(private val holder: RecyclerView.ViewHolder, private val owner: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val viewHolder = holder as AudioListAdapter.AudioViewHolder
                val adapter = owner as AudioListAdapter
                val position = viewHolder.adapterPosition

                // adapterPosition is negative while the holder has no adapter position, for
                // example after removal before the next layout, so the click is ignored then.
                if (position >= 0) {
                    val item = adapter.items[position]

                    adapter.hasExpandedItem = false

                    // Only rows other than the clicked one are stopped, so the clicked row's own
                    // player state still decides the toggle below.
                    for (i in adapter.items.indices) {
                        if (i != position && adapter.items[i].player?.isPlaying() == true) {
                            adapter.items[i].player?.stop()
                            adapter.items[i].isPlaying = false
                        }
                    }

                    // Toggle play/stop
                    val isCurrentPlaying = item.player?.isPlaying() == true
                    item.isPlaying = !isCurrentPlaying

                    if (isCurrentPlaying) {
                        item.player?.stop()
                    } else {
                        item.player?.play()
                    }

                    adapter.items[position] = item
                    // A full refresh rebinds every row, so bindItem redraws the play icons and
                    // seek bar visibility for the stopped rows and for this one.
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val viewHolder = holder as AudioPickerFragment.PickerViewHolder
                val fragment = owner as AudioPickerFragment
                val position = viewHolder.adapterPosition

                val item = fragment.items[position]
                val listener = fragment.listener
                if (listener != null) {
                    val file = item.file!!
                    val target = listener.fragment
                    // Either hand the chosen file back to the caller or export it once permission is granted
                    if (target.pickForResult) {
                        val context = target.contexts
                        FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider", file)
                        val intent = Intent()
                        // The caller reads the absolute path from the "audioFile" extra, and the
                        // activity is finished right after so that result is delivered.
                        intent.putExtra("audioFile", file.absolutePath)
                        target.activity!!.setResult(Activity.RESULT_OK, intent)
                        target.activity!!.finish()
                    } else {
                        (target.activity as PermissionHost).runWithPermission(ExportCallback(target, file, 1))
                    }
                }

            }
            2 -> ps0.d(holder as ps0, owner as eu.g_2, v)
            else -> x_2.b(holder as x_2, owner as eu.c_2, v)
        }
    }
}
