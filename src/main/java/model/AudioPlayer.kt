/*
 * Plays one file between a start and an optional end, in milliseconds, with a fresh MediaPlayer on
 * each play. A tick posted on the main looper every 100 ms reports the position and ends playback
 * once the end is passed. Completion of the file ends it too. Finishing always releases the player
 * before the callback hears about it.
 */
package model

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Plays a file from the start of its range to the end of it, reporting the position to its
 * callback while it plays and telling it when the range or the file ends.
 */
class AudioPlayer(private val file: File) {

    interface Callback {
        fun onProgress(positionMs: Int)
        fun onEnd()
    }

    var callback: Callback? = null
    private var start = 0
    private var end = 0 // 0 plays to the end of the file
    private var player: MediaPlayer? = null
    /**
     * Bound to the main looper, so ticks and callbacks run on the main thread whatever thread
     * called play.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // Returns without reposting once stop has cleared the player, which ends the tick
            // loop.
            val position = player?.currentPosition ?: return
            // For example, with end 5000 a tick at 5040 finishes playback. With end 0 only the
            // file's completion ends it.
            if (end > 0 && position >= end) {
                finish()
            } else {
                callback?.onProgress(position)
                handler.postDelayed(this, 100)
            }
        }
    }

    fun play() {
        // Releases any earlier player first, so only one MediaPlayer and one tick loop exist at a
        // time.
        stop()
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(file.absolutePath)
        // Prepares synchronously and blocks the caller until the file is ready.
        mediaPlayer.prepare()
        mediaPlayer.seekTo(start)
        // Both endings go through finish, so the callback hears the end once per play.
        mediaPlayer.setOnCompletionListener { finish() }
        mediaPlayer.start()
        player = mediaPlayer
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
        player?.release()
        player = null
    }

    fun isPlaying() = player?.isPlaying == true

    /**
     * The start is applied on the next play, and the end is checked on the next tick, so it
     * affects a running play as well.
     */
    fun setRange(start: Int, end: Int) {
        this.start = start
        this.end = end
    }

    private fun finish() {
        // Released before the callback runs, so onEnd can start playback again.
        stop()
        callback?.onEnd()
    }
}
