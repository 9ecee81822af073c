/*
 * Opens the format screen with or without a "fileUri" extra and reads its list. A row counts as
 * selected when its text is white. The tests check that the input file's format starts selected,
 * that a click moves the single selection and the action bar subtitle, and that without a file all
 * six rows stay unselected.
 */
package com.lanvetia.ui.audioFormat

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioFormatActivityTest {

    private fun open(fileUri: String?): AudioFormatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioFormatActivity::class.java)
        if (fileUri != null) intent.putExtra("fileUri", fileUri)
        return Robolectric.buildActivity(AudioFormatActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: AudioFormatActivity): List<TextView> {
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Lays the list out 2000 px tall so that all six rows are bound as children.
        list.measure(0, 0)
        list.layout(0, 0, 320, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.text) }
    }

    private fun selected(activity: AudioFormatActivity) =
        rows(activity).filter { it.currentTextColor == activity.getColor(R.color.white) }.map { it.text.toString() }

    @Test
    fun inputFormatIsSelectedAndAClickMovesTheSelection() {
        val activity = open("/music/take.wav")
        assertEquals(listOf("WAV"), selected(activity))
        assertEquals("WAV", activity.supportActionBar!!.subtitle)
        // The click goes to the row's parent, the item view, not to the text itself.
        rows(activity)[0].let { (it.parent as android.view.View).performClick() }
        assertEquals(listOf("MP3"), selected(activity))
        assertEquals("MP3", activity.chosenFormat)
        assertEquals("MP3", activity.supportActionBar!!.subtitle)
        rows(activity)[2].let { (it.parent as android.view.View).performClick() }
        assertEquals(listOf("AAC"), selected(activity))
    }

    @Test
    fun withoutAFileNoRowIsSelected() {
        val activity = open(null)
        assertEquals(6, rows(activity).size)
        assertEquals(emptyList<String>(), selected(activity))
    }
}
