/*
 * Turns byte counts and millisecond durations into short readable strings, always with US number
 * formatting.
 */
package utils

import java.util.Locale

object FileSizeFormatter {

    /**
     * A size in bytes as B, KB, MB or GB with one decimal above bytes: 1536 gives "1.5 KB".
     */
    fun format(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        var unit = 0
        // Stops at GB: 5 TB, which is 5497558138880 bytes, gives "5120.0 GB".
        while (value >= 1024 && unit < 2) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, arrayOf("KB", "MB", "GB")[unit])
    }

    /**
     * A duration in milliseconds as HH:MM:SS; withMillis adds the milliseconds as ".mmm".
     */
    fun formatDuration(ms: Long, withMillis: Boolean): String {
        // Hours are not wrapped at 24, and fractions of a second are cut off: 90061999 ms gives
        // "25:01:01".
        val seconds = ms / 1000
        val text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        // For example, 3723456 ms with millis gives "01:02:03.456".
        return if (withMillis) text + String.format(Locale.US, ".%03d", ms % 1000) else text
    }
}
