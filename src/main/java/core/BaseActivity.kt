/*
 * Serves as the shared base class for the app's activities.
 */
package core

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's screens. There is no ad network, so runAfterAd runs its callback at once.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Runs the callback synchronously on the caller's thread before returning.
     */
    fun runAfterAd(callback: Runnable) {
        callback.run()
    }
}
