/*
 * Shows the output format names from a string array resource in a list. It preselects the input
 * file's extension through the adapter's pendingItem and mirrors the current choice in the action
 * bar subtitle. Clicks arrive through onItemClick.
 */
package com.lanvetia.ui.audioFormat

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetia.R
import core.BaseActivity
import java.io.File
import java.util.Locale

/**
 * Lists the output formats; the input file's format starts selected and a click chooses another.
 */
class AudioFormatActivity : BaseActivity(), AudioFormatAdapter.OnItemClickListener {

    lateinit var adapter: AudioFormatAdapter
    var chosenFormat: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied into an ArrayList because the adapter is given a mutable list.
        val items = ArrayList(resources.getStringArray(R.array.output_formats).asList())
        adapter = AudioFormatAdapter(this, items, this)
        intent.getStringExtra("fileUri")?.let {
            // For example, ".../take one.mp3" gives "MP3". A file without an extension gives an
            // empty string.
            adapter.pendingItem = File(it).extension.uppercase(Locale.US)
            chosenFormat = adapter.pendingItem
        }
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        // Without a "fileUri" extra the choice stays null and the subtitle is empty.
        supportActionBar?.subtitle = chosenFormat
    }

    override fun onItemClick(item: String?) {
        chosenFormat = item
        supportActionBar?.subtitle = item
    }
}
