/*
 * Searches a view tree for the first view with a given id, checking each child and then that
 * child's subtree before moving to the next sibling.
 */
package B4

import android.view.View
import android.view.ViewGroup

object ViewFinder {

    /**
     * The first descendant of view, depth first, whose id is id; null when there is none.
     */
    fun findChildViewById(id: Int, view: View): View? {
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child.id == id) return child
            // Descending before the next sibling means a match nested under child 0 wins over a
            // direct child 1 with the same id.
            findChildViewById(id, child)?.let { return it }
        }
        return null
    }
}
