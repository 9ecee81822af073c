/*
 * Shows the outcome of a file task, reading a success flag and a file path from the launching
 * intent, then filling in the file's name, size and a success or error animation with matching
 * text. On success it also reveals the follow-up action and option layouts. All clickable views
 * share one listener, this activity, whose onClick dispatches by view id to audio format, share,
 * rename or the main action button. The share branch sets awaitingShare, which onResume clears.
 */
package com.lanvetia.ui

import core.AfterAdCallback
import core.BaseActivity
import core.HomeViewModel
import core.PopupMenuItemClickListener

import databinding.SuccessFailedBinding

import utils.ActivityHelper
import utils.FileSizeFormatter

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.PopupMenu

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.lanvetia.R
import com.lanvetia.customViews.CustomTypefaceSpan
import com.lanvetia.ui.audioFormat.AudioFormatActivity

import java.io.File

import kotlin.properties.Delegates

import com.zipoapps.premiumhelper.e_2

class SuccessFailedActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: SuccessFailedBinding
    /**
     * Delegates.notNull throws IllegalStateException if read before onCreate assigns it from the
     * intent extra, which defaults to false.
     */
    private var isSuccess: Boolean by Delegates.notNull()
    lateinit var file: File
    /**
     * Only the share branch sets this, just before launching the chooser, and onResume resets it.
     */
    var awaitingShare = false
    lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        binding = SuccessFailedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isSuccess = intent.getBooleanExtra("isSuccess", false)
        // A missing extra does not throw here: toString on null yields the literal path "null".
        file = File(intent.getStringExtra("filePath").toString())
        supportActionBar?.let { actionBar ->
            val tf =
                Typeface.createFromAsset(AppController.instance.applicationContext.assets, "fonts/Proxima Nova Alt Light.otf")
            // Strips only the last extension, so "song.mp3" becomes the title "song".
            val mNewTitle = SpannableString(file.nameWithoutExtension)
            // The span covers the whole title, from 0 to its length, so every character uses the
            // loaded font.
            mNewTitle.setSpan(CustomTypefaceSpan(tf), 0, mNewTitle.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            actionBar.title = mNewTitle
        }
        binding.fileNameText.text = file.name
        // File.length returns 0 when the file does not exist, so a missing file still shows a
        // formatted size.
        binding.fileSizeText.text = FileSizeFormatter.format(file.length())
        if (isSuccess) {
            binding.successActionsLayout.visibility = (View.VISIBLE)
            binding.successOptionsLayout.visibility = (View.VISIBLE)
            binding.animationView.setAnimation(R.raw.success)
            binding.titleText.text = (resources.getString(R.string.text_congratulations))
            binding.messageText.text = (resources.getString(R.string.success_any_thing))
            binding.actionButton.setBackgroundResource(R.drawable.new_black_transparent_gradient_button_selector)
            binding.actionButton.text = (resources.getString(R.string.more_file))

            // Called only in the success branch, after the success views are set up.
            ActivityHelper.onTaskCompleted(this)


        } else {
            // Failure hides both success layouts, and the action button then reads as a way home.
            binding.successActionsLayout.visibility = (View.GONE)
            binding.successOptionsLayout.visibility = (View.GONE)
            binding.animationView.setAnimation(R.raw.error)
            binding.titleText.text = (resources.getString(R.string.text_message_error))
            binding.messageText.text = (resources.getString(R.string.please_try_again))
            binding.actionButton.setBackgroundResource(R.drawable.ic_dark_blue_stock_icon)
            binding.actionButton.text = (resources.getString(R.string.home))
        }
        // These five registrations feed onClick below, which matches on view ids rather than
        // binding fields.
        binding.audioFormatLayout.setOnClickListener(this)
        binding.audioFormatAltLayout.setOnClickListener(this)
        binding.shareLayout.setOnClickListener(this)
        binding.renameLayout.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Clear the flag once the user is back from the share sheet
        if (awaitingShare) {
            awaitingShare = false
        }
    }

    override fun onClick(v: View?) {
        // Built before the id dispatch, so every click resolves the file through FileProvider,
        // which throws IllegalArgumentException for files outside its configured paths.
        val uri = FileProvider.getUriForFile(this, "${applicationContext.packageName}.fileProvider", file)
        when (v?.id) {
            R.id.button5, R.id.textview15 -> {
                val mIntent = Intent(this, AudioFormatActivity::class.java)
                // The absolute path travels under the "fileUri" key, and finish removes this
                // screen from the back stack.
                mIntent.putExtra("fileUri", file.absolutePath)
                startActivity(mIntent)
                finish()

            }

            R.id.shareLl -> {
                // Set before the share intent starts, so the resume that follows its return clears
                // it.
                awaitingShare = true
                val share = Intent(Intent.ACTION_SEND)
                share.type = "audio/*"
                share.putExtra(Intent.EXTRA_STREAM, uri)
                e_2.C.a().g()
                startActivity(share)
            }

            R.id.renameLl -> {
                val popup = PopupMenu(this, binding.renameLayout)
                popup.inflate(R.menu.menu_ringtone)
                // Three entries are hidden, so only the remaining menu items appear.
                popup.menu.findItem(R.id.restore).isVisible = false
                popup.menu.findItem(R.id.setringtone).isVisible = false
                popup.menu.findItem(R.id.delete).isVisible = false
                popup.setOnMenuItemClickListener(PopupMenuItemClickListener(this))
                popup.show()
            }

            R.id.button -> {
                // On success the button's work runs through runAfterAd with an AfterAdCallback; on
                // failure it simply closes the screen.
                if (isSuccess) {
                    runAfterAd(AfterAdCallback(this))
                } else {
                    finish()
                }
            }
        }
    }

}
