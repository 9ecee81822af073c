/*
 * Listens to a popup menu on the result screen and handles only the rename item. It opens a dialog
 * prefilled with the current base name, then renames the file in the same folder while keeping its
 * extension, and updates both the activity's file and the shown name.
 */
package core

import android.view.MenuItem
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.lanvetia.R
import com.lanvetia.ui.SuccessFailedActivity
import java.io.File

/**
 * Rename asks for a new name and renames the result file on disk, keeping its extension.
 */
class PopupMenuItemClickListener(private val activity: SuccessFailedActivity) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Other items give false so they can be handled elsewhere.
        if (item.itemId != R.id.rename) return false
        val input = EditText(activity)
        // Prefilled without the extension, which rename adds back.
        input.setText(activity.file.nameWithoutExtension)
        AlertDialog.Builder(activity)
            .setTitle(R.string.new_name)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> rename(input.text.toString().trim()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
        return true
    }

    fun rename(name: String) {
        // The name was trimmed, so a blank entry such as " " ends up here and only shows a toast.
        if (name.isEmpty()) {
            Toast.makeText(activity, R.string.empty_name, Toast.LENGTH_SHORT).show()
            return
        }
        val extension = activity.file.extension
        // For example, "take one.mp3" renamed to "final cut" becomes "final cut.mp3" in the same
        // folder. A file without an extension takes the bare name.
        val renamed = File(activity.file.parentFile, if (extension.isEmpty()) name else "$name.$extension")
        // If renameTo fails, the file, the activity's reference and the label all stay as they
        // were.
        if (activity.file.renameTo(renamed)) {
            activity.file = renamed
            activity.binding.fileNameText.text = renamed.name
        }
    }
}
