/*
 * Wraps an AlertDialog that shows a text and an OK button, and forwards its dismissal to a
 * listener.
 */
package I3

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lanvetia.R

/**
 * Shows a message with one button that closes it; the listener hears when it is closed.
 */
class MessageDialog(
    private val context: Context,
    private val message: String,
    private val listener: DialogListener
) {

    interface DialogListener {
        /**
         * The empty default lets a listener ignore the dismissal.
         */
        fun onDismiss() {}
    }

    /**
     * The dismiss listener fires however the dialog closes, whether by OK, by back or by a tap
     * outside. The null click action leaves OK only closing the dialog.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .setOnDismissListener { listener.onDismiss() }
        .show()
}
