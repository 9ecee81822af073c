/*
 * Is a mutable holder for one list entry; everything except the file starts unset or false and is
 * filled in later.
 */
package model

import java.io.File

/**
 * One row of the cut and merge list: the file, its duration and selected range in milliseconds,
 * its player, waveform samples and load and play state.
 */
class AudioItem(val file: File?) {
    /**
     * The nullable fields stay null until a loader, the picker result or a range listener sets
     * them.
     */
    var duration: Long? = null
    var startPosition: Float? = null
    var endPosition: Float? = null
    var player: AudioPlayer? = null
    var samples: IntArray? = null
    var isLoading = false
    var isLoaded = false
    var isPlaying = false
}
