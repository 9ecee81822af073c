/*
 * Runs the home screen through PermissionActivity, whose only fragment must be HomeFragment. Cards
 * are clicked and the started intents are read back from the shadow activity. Picker results go
 * straight into the fragment's onActivityResult with request codes 9813, 9814 and 9815, which
 * choose the cut, format and surround screens. pickedFile prepares a file whose duration the
 * retriever reports, and the dialog helpers read the latest AlertDialog to check files that are
 * refused.
 */
package com.lanvetia.ui.home

import K3.PermissionActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.lanvetia.R
import com.lanvetia.customViews.TextViewBold
import com.lanvetia.ui.AudioCutActivity
import com.lanvetia.ui.AudioSurroundActivity
import com.lanvetia.ui.audioCutMerge.AudioCutMergeActivity
import com.lanvetia.ui.audioFormat.AudioFormatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
    private val fragment = activity.supportFragmentManager.fragments.single() as HomeFragment

    /**
     * The duration is keyed by the FileProvider content URI, not by the file path, so only a
     * retriever opened on that URI sees it; null registers none.
     */
    private fun pickedFile(durationMs: String?): File {
        val file = File(activity.filesDir, "song.mp3").apply { writeText("audio") }
        // The authority must match a provider declared by the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, "com.lanvetia.fileProvider", file)
        if (durationMs != null) ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(activity, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs
        )
        return file
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog?

    private fun dialogMessage() = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun launcherShowsHomeWithEveryCard() {
        val view = fragment.requireView()
        assertTrue(view is ConstraintLayout)
        assertEquals(activity.getString(R.string.format_title), view.findViewById<TextViewBold>(R.id.title1).text)
        assertTrue(view.findViewById<TextViewBold>(R.id.title5) != null && view.findViewById<TextView>(R.id.subtitle5) != null)
    }

    @Test
    fun cardsOpenTheirScreens() {
        val cards = mapOf(
            R.id.imgTts to AudioFormatActivity::class.java, R.id.imgNow to AudioCutActivity::class.java,
            R.id.imgCuttingListening to AudioCutMergeActivity::class.java,
            R.id.imgSpeakingCall to AudioSurroundActivity::class.java
        )
        for ((card, screen) in cards) {
            activity.findViewById<android.view.View>(card).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Each screen is also set up with its intent, so a screen that fails on that intent
            // fails the test.
            Robolectric.buildActivity(screen, intent).setup()
        }
    }

    @Test
    fun webCardAsksForReadPermissionThenOpensThePicker() {
        activity.findViewById<android.view.View>(R.id.imgWeb).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Drops whatever the click queued as started, so the null check after the denial sees only
        // what the denial starts.
        shadowOf(activity).nextStartedActivity
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(activity).nextStartedActivity)

        // With the permission granted, the next click skips the request and opens the picker.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        activity.findViewById<android.view.View>(R.id.imgWeb).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals("audio/*", started.intent.type)
        // FragmentActivity packs a fragment's request code into the low 16 bits, so the mask
        // recovers the fragment's own 9813.
        assertEquals(9813, started.requestCode and 0xffff)
    }

    @Test
    fun pickedFileOpensTheScreenForItsRequestCode() {
        val file = pickedFile("1000")
        val screens = mapOf(9813 to AudioCutActivity::class.java, 9814 to AudioFormatActivity::class.java, 9815 to AudioSurroundActivity::class.java)
        for ((code, screen) in screens) {
            fragment.onActivityResult(code, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            assertEquals(file.path, intent.getStringExtra("fileUri"))
        }
        // An unknown code starts nothing.
        fragment.onActivityResult(9999, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun shortUnreadableAndUnresolvableFilesOpenNothing() {
        // 999 ms is refused, where 1000 ms was accepted in the test above.
        fragment.onActivityResult(9813, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pickedFile("999"))))
        assertEquals(activity.getString(R.string.file_not_proper), dialogMessage())

        // A cache file with no duration registered brings up the cannot-locate dialog, which its
        // positive button dismisses once the looper runs.
        val unreadable = File(activity.cacheDir, "other.mp3").apply { writeText("x") }
        fragment.onActivityResult(9813, Activity.RESULT_OK, Intent().setData(Uri.fromFile(unreadable)))
        assertEquals(activity.getString(R.string.cannotLocateFileMessage), dialogMessage())
        dialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!dialog()!!.isShowing)

        // Clears the recorded dialogs, so a null latest dialog shows that the unresolvable URI
        // opened none.
        ShadowDialog.reset()
        fragment.onActivityResult(9813, Activity.RESULT_OK, Intent().setData(Uri.parse("content://nowhere/1")))
        assertNull(dialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
