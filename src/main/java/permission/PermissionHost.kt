/*
 * Reuses the permission launcher with the audio picker as its screen, and runs exports behind the
 * write storage permission.
 */
package permission

import android.Manifest
import K3.PermissionActivity
import picker.AudioPickerFragment

/**
 * Hosts the audio picker and runs its exports once the storage permission is granted.
 */
class PermissionHost : PermissionActivity() {

    /**
     * Replaces the home screen as the fragment that onCreate adds.
     */
    override fun createFragment() = AudioPickerFragment()

    /**
     * Passes the callback's own request code, so the export runs at once or after the grant.
     */
    fun runWithPermission(callback: ExportCallback) {
        requestPermission(callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback.requestCode)
    }
}
