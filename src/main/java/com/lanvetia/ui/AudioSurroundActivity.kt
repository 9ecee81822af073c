package com.lanvetia.ui

/**
 * A plain screen that shows the file it was opened with under "fileUri", if any.
 */
class AudioSurroundActivity : AudioCutActivity()
