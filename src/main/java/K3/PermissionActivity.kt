/*
 * Hosts one fragment, the home screen by default, and runs an action once a permission is held.
 * The action runs at once when the permission is already granted. Otherwise it is parked in a
 * single field, the system is asked for the permission, and the grant result either runs it or
 * drops it. Subclasses swap the fragment through createFragment.
 */
package K3

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanvetia.ui.home.HomeFragment
import core.BaseActivity

/**
 * The launcher: shows the home screen and runs actions that need a permission once it is granted.
 */
open class PermissionActivity : BaseActivity() {

    /**
     * Holds at most one waiting action. A second request made before the first result arrives
     * replaces it.
     */
    private var pendingAction: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment it had, so adding another
        // here would stack two copies; commitNow adds it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, createFragment()).commitNow()
        }
    }

    open fun createFragment(): Fragment = HomeFragment()

    /**
     * Runs action now when permission is held, else asks for it and runs action if it is granted.
     * The default is the permission to read audio files on this SDK level.
     */
    fun requestPermission(
        action: Runnable,
        permission: String = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
        else Manifest.permission.READ_EXTERNAL_STORAGE,
        requestCode: Int = 0
    ) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            action.run()
        } else {
            pendingAction = action
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val action = pendingAction
        // Cleared before running, so a repeated result cannot run the same action twice. The
        // request code is not checked, so any result releases the waiting action.
        pendingAction = null
        // A denial, or an empty result array from an interrupted request, drops the action without
        // running it.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) action?.run()
    }
}
