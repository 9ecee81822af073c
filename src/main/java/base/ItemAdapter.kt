/*
 * Is the base class for a RecyclerView adapter over a fixed list. It inflates item_audio for every
 * row and hands the new view to the subclass's createViewHolder. Binding passes the item at the
 * row's position to bindItem. Because getItemCount is left abstract, a subclass has to supply the
 * count.
 */
package base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetia.R

/**
 * A list of audio rows: inflates the row layout and leaves making and binding the holders to the
 * subclass.
 */
abstract class ItemAdapter(private val items: List<Any>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract fun createViewHolder(view: View): ItemViewHolder

    abstract fun bindItem(item: Any, viewHolder: ItemViewHolder, position: Int)

    abstract fun getTransitionView(item: Any, viewHolder: ItemViewHolder): ImageView

    /**
     * Passing the parent gives the row its layout params, and attachToRoot false leaves attaching
     * the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        createViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_audio, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(items[position], holder, position)
    }
}
