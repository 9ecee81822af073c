/*
 * Builds its whole layout as one padded TextView, without inflating any layout resource.
 */
package com.lanvetia.ui

import android.os.Bundle
import android.widget.TextView
import core.BaseActivity

/**
 * A plain screen that shows the file it was opened with under "fileUri", if any.
 */
open class AudioCutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        // A missing extra shows empty text instead of failing.
        text.text = intent.getStringExtra("fileUri").orEmpty()
        setContentView(text)
    }
}
