/*
 * Both fields start null and stay null until the inflating adapter assigns them.
 */
package F0

import android.view.View

/**
 * The views of a format row: the row itself and its text, set by the adapter that inflates it.
 */
class ItemRowBinding {
    var root: View? = null
    var text: View? = null
}
