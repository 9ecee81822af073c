/*
 * Starts each task on a new thread and returns at once.
 */
package app.scheduler

/**
 * Runs scheduled work off the caller's thread.
 */
object Scheduler {

    @JvmStatic
    fun schedule(task: Runnable) {
        Thread(task).start()
    }
}
