/*
 * Fills its list from the files directly inside the app's external Music folder, sorted by name,
 * each wrapped in an AudioItem. A plain adapter shows their names. Each row gets an
 * AudioClickListener built from the row, this fragment and 1. Whether to pick or export is read
 * from the host activity's "pickForResult" extra when the fragment attaches.
 */
package picker

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixralio.list.AudioClickListener
import model.AudioItem

/**
 * Lists the audio files in the app's output folder. A click returns the file when picking for a
 * result, else exports it.
 */
class AudioPickerFragment : androidx.fragment.app.Fragment() {

    class Listener(val fragment: AudioPickerFragment)

    lateinit var contexts: Context
    val items = ArrayList<AudioItem>()
    var listener: Listener? = null
    var pickForResult = false

    override fun onAttach(context: Context) {
        // Stored before super so the field is set before any work that follows the attach.
        this.contexts = context
        super.onAttach(context)
        listener = Listener(this)
        // Read from the host activity's intent. An activity without the extra gives false.
        pickForResult = requireActivity().intent.getBooleanExtra("pickForResult", false)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cleared first, so a recreated view does not list the files twice.
        items.clear()
        // A missing external storage folder, or one that cannot be listed, leaves the list empty.
        // Subfolders are skipped.
        contexts.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.listFiles()
            ?.filter { it.isFile }?.sortedBy { it.name }?.forEach { items.add(AudioItem(it)) }
        val list = RecyclerView(contexts)
        list.layoutManager = LinearLayoutManager(contexts)
        // Reads the items list on every call, so it reflects the list as onCreateView filled it.
        list.adapter = object : RecyclerView.Adapter<PickerViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PickerViewHolder(TextView(contexts))
            override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
                holder.name.text = items[position].file?.name
            }
            override fun getItemCount() = items.size
        }
        return list
    }

    /**
     * An inner class so the click listener can be handed this fragment.
     */
    inner class PickerViewHolder(val name: TextView) : RecyclerView.ViewHolder(name) {
        init {
            name.setPadding(32, 32, 32, 32)
            name.setOnClickListener(AudioClickListener(this, this@AudioPickerFragment, 1))
        }
    }
}
