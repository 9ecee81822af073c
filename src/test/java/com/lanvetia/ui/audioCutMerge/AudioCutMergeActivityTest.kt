/*
 * Drives the cut-and-merge screen under Robolectric. JUnit makes a new instance per test, so each
 * test starts from a freshly set-up activity and an output folder holding only what it writes.
 * Audio enters through add, which writes a file, registers its duration with the shadows and
 * answers the picker that the add item opens. Rows are then read with row and touched with drag.
 * idle advances the main looper so that posted playback and binding work runs.
 */
package com.lanvetia.ui.audioCutMerge

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ixralio.list.AudioClickListener
import app.ixralio.list.AudioListAdapter
import com.lanvetia.R
import com.yandex.mobile.ads.impl.eu
import com.yandex.mobile.ads.impl.ps0
import com.yandex.mobile.ads.impl.x_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import permission.PermissionHost
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioCutMergeActivityTest {

    private val activity = Robolectric.buildActivity(AudioCutMergeActivity::class.java).setup().get()
    /**
     * The list must be the content view's first direct child, or this cast fails.
     */
    private val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
    private val outputFolder = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!

    /**
     * Advances the main looper's clock by ms, running every task due by then; 0 runs only what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The duration goes to both shadows because Robolectric's player fails on a source it has no
     * media info for. Both are set before the picked path comes back under "audioFile".
     */
    private fun add(name: String, durationMs: Int = 3000) {
        // 1000 bytes, which the row shows as "1000 B".
        val file = File(outputFolder, name).apply { writeBytes(ByteArray(1000) { (it % 10 - 5).toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(durationMs, 0))
        shadowOf(activity).clickMenuItem(R.id.add)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionHost::class.java.name, pick.intent.component!!.className)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("audioFile", file.path))
        idle()
    }

    /**
     * Gives null for a row that is not laid out, and then this cast throws.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position) as AudioListAdapter.AudioViewHolder

    /**
     * Sends one touch per point, 10 ms apart, at the view's vertical middle: the first is a down,
     * the last an up and any between are moves, so two points give a down then an up.
     */
    private fun drag(view: View, vararg points: Float) = points.forEachIndexed { i, x ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i < points.size - 1) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP
        view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, x, view.height / 2f, 0))
    }

    @Test
    fun addedFileShowsItsRow() {
        // 185000 ms is 3 min 5 s, hence 00:03:05.
        add("one.mp3", 185000)
        val row = row(0)
        assertEquals("one.mp3", row.nameText.text)
        assertEquals("1000 B", row.sizeText.text)
        assertEquals("00:03:05", row.timeText.text)
        assertEquals(100, row.waveform.sample.size)
        assertEquals(2, row.waveform.sample[0])
        assertEquals(View.GONE, row.progressBar.visibility)
    }

    @Test
    fun rangeBarStoresTheRangeAndPlaybackStopsAtItsEndThenPlaysTheNextRow() {
        add("one.mp3")
        add("two.mp3")
        val bar = row(0).rangeSeekBar
        // The first drag releases at a third of the bar, and the end must match it as 1000 of the
        // default 3000 ms. The second drag pulls the start to zero.
        drag(bar, bar.width * 0.4f, bar.width / 3f)
        drag(bar, 0f, 0f)
        assertEquals(0f, activity.items[0].startPosition)
        assertEquals(1000f, activity.items[0].endPosition!!, 1f)
        row(0).playIcon.performClick()
        idle(500)
        assertTrue(activity.items[0].isPlaying)
        assertEquals(R.drawable.stop_ic, shadowOf(row(0).playIcon.drawable).createdFromResId)
        assertEquals(500f, row(0).seekBar.g, 100f)
        // At 1100 ms playback is past the 1000 ms range end, so row 0 stops and row 1 starts.
        idle(600)
        assertFalse(activity.items[0].isPlaying)
        assertTrue(activity.items[1].isPlaying && activity.items[1].player!!.isPlaying())
        // Row 1 was never given a range, so 3100 ms more outlast its 3000 ms and nothing plays.
        idle(3100)
        assertFalse(activity.items[0].isPlaying || activity.items[1].isPlaying || activity.items[0].player!!.isPlaying())
    }

    @Test
    fun playIconPlaysOneRowAtATime() {
        add("one.mp3")
        add("two.mp3")
        row(0).playIcon.performClick()
        idle()
        // Starting row 1 must stop row 0 and restore its play icon; a second click on row 1 stops
        // it.
        row(1).playIcon.performClick()
        idle()
        assertFalse(activity.items[0].isPlaying || activity.items[0].player!!.isPlaying())
        assertTrue(activity.items[1].isPlaying && activity.items[1].player!!.isPlaying())
        assertEquals(R.drawable.play_ic, shadowOf(row(0).playIcon.drawable).createdFromResId)
        row(1).playIcon.performClick()
        idle()
        assertFalse(activity.items[1].isPlaying || activity.items[1].player!!.isPlaying())
    }

    @Test
    fun draggingARowMovesItDownAndUp() {
        for (name in listOf("a.mp3", "b.mp3", "c.mp3")) add(name)
        val names = { activity.items.map { it.file!!.name } }
        // ItemTouchHelper attaches itself as an item decoration, and index 0 holds it only while
        // it is the list's first decoration.
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        // Presses 10 px into the row, starts the drag by hand, then moves twice and releases `by`
        // row heights away. 1.2 rows carries the row past its neighbour so they swap, and
        // idle(1000) lets the release animation end.
        val move = { from: Int, by: Float ->
            val holder = row(from)
            val y = holder.itemView.top + 10f
            val dy = by * holder.itemView.height
            val event = { action: Int, dy: Float -> list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 300f, y + dy, 0)) }
            event(MotionEvent.ACTION_DOWN, 0f)
            helper.startDrag(holder)
            for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) event(action, dy)
            idle(1000)
        }
        move(0, 1.2f)
        assertEquals(listOf("b.mp3", "a.mp3", "c.mp3"), names())
        // Index 2 is now c, which moves up past a.
        move(2, -1.2f)
        assertEquals(listOf("b.mp3", "c.mp3", "a.mp3"), names())
    }

    /**
     * With pickForResult true a row click returns the file; with false it exports the file.
     */
    private fun picker(forResult: Boolean): PermissionHost = Robolectric.buildActivity(
        PermissionHost::class.java, Intent(activity, PermissionHost::class.java).putExtra("pickForResult", forResult)
    ).setup().get()

    private fun pickerRows(host: PermissionHost): List<TextView> {
        val rows = host.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        return (0 until rows.childCount).map { rows.getChildAt(it) as TextView }
    }

    @Test
    fun pickerReturnsOrExportsAFileOfTheOutputFolder() {
        // Runs before take.mp3 exists, so the folder gives no rows.
        assertEquals(0, pickerRows(picker(true)).size)
        File(outputFolder, "take.mp3").writeText("audio")
        val pick = picker(true)
        pickerRows(pick).single().performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        assertEquals(File(outputFolder, "take.mp3").path, shadowOf(pick).resultIntent.getStringExtra("audioFile"))
        assertTrue(pick.isFinishing)

        // Export asks for WRITE_EXTERNAL_STORAGE and copies into the public Music folder under the
        // same name only after the grant reaches onRequestPermissionsResult; it then toasts the
        // copy's path.
        val export = picker(false)
        pickerRows(export).single().performClick()
        val request = shadowOf(export).lastRequestedPermission
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        export.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val copy = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "take.mp3")
        assertEquals("audio", copy.readText())
        assertEquals(export.getString(R.string.exported, copy.absolutePath), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adRowClicksGoToTheirOwners() {
        val view = View(activity)
        val native = eu.g_2()
        // The third argument picks the route: 2 passes a click on a ps0 row to its g_2 owner, and
        // 3 passes one on an x_2 row to its c_2 owner.
        AudioClickListener(ps0(view), native, 2).onClick(view)
        assertEquals(view, native.clicked)
        val banner = eu.c_2()
        AudioClickListener(x_2(view), banner, 3).onClick(view)
        assertEquals(view, banner.clicked)
    }
}
