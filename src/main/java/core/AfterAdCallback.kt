/*
 * Reopens PermissionActivity and finishes the current activity.
 */
package core

import android.app.Activity
import android.content.Intent
import K3.PermissionActivity

/**
 * Returns to the home screen, closing the screens above it.
 */
class AfterAdCallback(private val activity: Activity) : Runnable {

    override fun run() {
        val intent = Intent(activity, PermissionActivity::class.java)
        // If the home screen is already in the task, the activities above it close and the
        // existing instance receives the intent instead of a new one being made.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
        activity.finish()
    }
}
