/*
 * Drives SuccessFailedActivity with a 2048-byte file through both outcomes and each action. It
 * checks the texts, the visibility of the success parts, the intents started by the main action,
 * convert and share, and the rename flow from the popup menu through the dialog to the file on
 * disk.
 */
package com.lanvetia.ui

import K3.PermissionActivity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieCompositionFactory
import com.lanvetia.R
import com.lanvetia.ui.audioFormat.AudioFormatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SuccessFailedActivityTest {

    /**
     * Recreated for each test, since JUnit builds a new instance per test method, so a rename in
     * one test does not affect the others. The space in the name is kept.
     */
    private val file = File(RuntimeEnvironment.getApplication().filesDir, "take one.mp3")
        .apply { writeBytes(ByteArray(2048)) }

    /**
     * Passes the outcome and the file path as extras and brings the activity up to resumed.
     */
    private fun start(isSuccess: Boolean) = Robolectric.buildActivity(
        SuccessFailedActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SuccessFailedActivity::class.java)
            .putExtra("isSuccess", isSuccess).putExtra("filePath", file.path)
    ).setup()

    @Test
    fun successShowsTheFileAndTheActionReturnsHome() {
        val activity = start(true).get()
        assertEquals("take one.mp3", activity.binding.fileNameText.text)
        // 2048 bytes divided by 1024 gives 2.0, shown with one decimal.
        assertEquals("2.0 KB", activity.binding.fileSizeText.text)
        // The action bar title is the file name without its extension.
        assertEquals("take one", activity.supportActionBar!!.title.toString())
        assertEquals(activity.getString(R.string.text_congratulations), activity.binding.titleText.text)
        assertEquals(activity.getString(R.string.more_file), activity.binding.actionButton.text)
        assertEquals(View.VISIBLE, activity.binding.successActionsLayout.visibility)
        // Both animation resources must parse, since the activity may show either one.
        assertNotNull(LottieCompositionFactory.fromRawResSync(activity, R.raw.success).value)
        assertNotNull(LottieCompositionFactory.fromRawResSync(activity, R.raw.error).value)

        activity.binding.actionButton.performClick()
        // On success the action reopens the launcher and finishes, as AfterAdCallback does.
        assertEquals(PermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failureHidesTheSuccessPartsAndTheActionCloses() {
        val activity = start(false).get()
        assertEquals(activity.getString(R.string.text_message_error), activity.binding.titleText.text)
        assertEquals(activity.getString(R.string.home), activity.binding.actionButton.text)
        // On failure the file actions and options are hidden.
        assertEquals(View.GONE, activity.binding.successActionsLayout.visibility)
        assertEquals(View.GONE, activity.binding.successOptionsLayout.visibility)
        activity.binding.actionButton.performClick()
        // The failure action only closes the screen and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun convertOpensTheFormatListWithTheFile() {
        // Both convert views are tried, each on a new activity, because the first click finishes
        // the activity it was made on.
        for (view in listOf(R.id.button5, R.id.textview15)) {
            val activity = start(true).get()
            activity.findViewById<View>(view).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(AudioFormatActivity::class.java.name, intent.component!!.className)
            // The format screen receives the absolute path under "fileUri".
            assertEquals(file.absolutePath, intent.getStringExtra("fileUri"))
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun shareSendsTheFileAndResumeClearsTheFlag() {
        val controller = start(true)
        val activity = controller.get()
        activity.binding.shareLayout.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("audio/*", intent.type)
        // The stream is a content Uri from the file provider, whose last segment is the file name.
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lanvetia.fileProvider", uri.authority)
        assertEquals(file.name, uri.lastPathSegment)
        assertTrue(activity.awaitingShare)
        // Pausing and resuming after the share clears the waiting flag.
        controller.pause().resume()
        assertFalse(activity.awaitingShare)
    }

    @Test
    fun renameRenamesTheFileAndRefusesAnEmptyName() {
        val activity = start(true).get()
        activity.binding.renameLayout.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Only rename may be visible in this popup.
        assertFalse(popup.menu.findItem(R.id.restore).isVisible || popup.menu.findItem(R.id.setringtone).isVisible
                || popup.menu.findItem(R.id.delete).isVisible)
        // Calls the popup's listener for rename, fills the dialog's custom EditText, clicks OK,
        // then idles the main looper so posted work finishes before the checks.
        val rename = { name: String ->
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.rename))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            (dialog.findViewById<android.view.ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A blank name is trimmed to empty, so only the empty name toast shows and the file stays
        // in place.
        rename(" ")
        assertEquals(activity.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        assertTrue(file.exists())
        // The extension is kept, so the file becomes "final cut.mp3" beside the old one.
        rename("final cut")
        assertFalse(file.exists())
        assertTrue(File(file.parentFile, "final cut.mp3").exists())
        assertEquals("final cut.mp3", activity.binding.fileNameText.text)
    }
}
