/*
 * Lists format strings in a RecyclerView and highlights the selected rows. onCreateViewHolder
 * wraps each inflated row in an ItemRowBinding, and each ViewHolder passes click handling to an
 * ItemClickListener built from itself and this adapter. onBindViewHolder reads the shared
 * selectedPositions and the one-shot pendingItem to pick each row's colors, so setting pendingItem
 * before its row is bound preselects that row.
 */
package com.lanvetia.ui.audioFormat

import B4.ViewFinder

import F0.ItemRowBinding

import M3.ItemClickListener

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvetia.R
import com.lanvetia.customViews.TextViewBold

class AudioFormatAdapter(
    activity: AudioFormatActivity,
    val items: ArrayList<String>,
    val listener: OnItemClickListener
) :
    RecyclerView.Adapter<AudioFormatAdapter.ViewHolder>() {

        /**
         * Keyed by adapter position, not by item text, and a position with no entry reads as
         * false. Nothing in this class removes entries, so once a row is marked it stays
         * highlighted on every rebind.
         */
        val selectedPositions = SparseBooleanArray()

        // Item to be marked as selected the next time it is bound
        var pendingItem = ""

    interface OnItemClickListener {
        fun onItemClick(item: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_format, parent, false)
        // If the row layout has no R.id.text, creation fails right away and the error names that
        // resource.
        val text = ViewFinder.findChildViewById(R.id.text, view) as TextViewBold?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.text)
            )
        val binding = ItemRowBinding()
        binding.root = view as LinearLayout
        binding.text = text
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val item = items[position]

        (binding.text as TextViewBold).text = item
        val textView = binding.text as TextViewBold

        // The first bound row whose text equals pendingItem consumes it. For example, with items
        // [mp3, wav] and pendingItem wav, binding position 1 marks it selected and clears
        // pendingItem, so the match happens once per assignment.
        val isDefault = pendingItem == item
        if (isDefault) {
            pendingItem = ""
            selectedPositions.put(position, true)
        }

        // Both branches set background and text color because a recycled holder keeps the styling
        // of the row it showed before.
        val isSelected = selectedPositions.get(position)
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.recyclerview_item_selector)
            textView.setTextColor(
                ContextCompat.getColor(textView.context, R.color.white)
            )
        } else {
            textView.setBackgroundResource(android.R.color.transparent)
            textView.setTextColor(
                ContextCompat.getColor(textView.context, R.color.textBlackColor)
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root as LinearLayout) {
        init {
            itemView.setOnClickListener(ItemClickListener(this, this@AudioFormatAdapter))
        }
    }
}
