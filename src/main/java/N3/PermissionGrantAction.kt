/*
 * Asks the system for any audio file so that the choice returns to the given fragment.
 */
package N3

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Run once the read permission is granted: opens the system audio picker for a result to the
 * fragment.
 */
class PermissionGrantAction(private val fragment: Fragment) : Runnable {

    override fun run() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "audio/*"
        // The result reaches the fragment's onActivityResult under this request code.
        fragment.startActivityForResult(intent, 9813)
    }
}
