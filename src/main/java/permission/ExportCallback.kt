/*
 * Copies a file into the public Music folder under its own name and shows a toast with the path of
 * the copy.
 */
package permission

import android.os.Environment
import android.widget.Toast
import com.lanvetia.R
import picker.AudioPickerFragment
import java.io.File

/**
 * Copies a file to the public Music folder and says where it went.
 */
class ExportCallback(private val target: AudioPickerFragment, private val file: File, val requestCode: Int) : Runnable {

    override fun run() {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        // Overwrites any file of the same name there. A missing source or a failed copy throws out
        // of run, so no toast is shown.
        val copy = file.copyTo(File(folder, file.name), overwrite = true)
        // Uses the fragment's stored context and its string resources for the message.
        Toast.makeText(target.contexts, target.getString(R.string.exported, copy.absolutePath), Toast.LENGTH_SHORT).show()
    }
}
