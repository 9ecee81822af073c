/*
 * Provides a helper that marks an activity's result as successful.
 */
package utils

import android.app.Activity

object ActivityHelper {

    /**
     * Marks the screen's task as done, so a caller that started it for a result hears success.
     */
    fun onTaskCompleted(activity: Activity) {
        // Sets RESULT_OK with no data. The caller receives it only when the activity finishes.
        activity.setResult(Activity.RESULT_OK)
    }
}
