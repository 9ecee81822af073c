/*
 * Drives the home screen. It inflates a layout of five feature cards, sends their taps to the cut,
 * format, cut-merge and surround screens, and handles results from picked files. onAttach stores
 * the Context in contexts, and both onClick and onActivityResult depend on it, so they work only
 * after attachment. The imgWeb card instead asks the host PermissionActivity for a permission
 * through a PermissionGrantAction built from this fragment. onActivityResult checks a returned
 * file's path and duration, then sends the path to the screen that the request code selects.
 */
package com.lanvetia.ui.home

import B4.ViewFinder

import I3.MessageDialog

import core.HomeViewModel
import K3.PermissionActivity

import N3.PermissionGrantAction

import P3.FileUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.card.MaterialCardView
import com.lanvetia.R
import com.lanvetia.customViews.TextViewBold
import com.lanvetia.customViews.TextViewLight
import com.lanvetia.ui.AudioCutActivity
import com.lanvetia.ui.AudioSurroundActivity
import com.lanvetia.ui.audioCutMerge.AudioCutMergeActivity
import com.lanvetia.ui.audioFormat.AudioFormatActivity
import com.zipoapps.ads.PhShimmerBannerAdView

import java.io.File

class HomeFragment : Fragment(), View.OnClickListener {

    /**
     * This is lateinit and is set only in onAttach, so reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contexts: Context
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // Every child of the layout is required; the first missing one is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A lookup whose result is thrown away only checks that the view exists, so a layout
        // missing any of these ids fails at inflation instead of on first use.
        ViewFinder.findChildViewById(R.id.banner, view) as PhShimmerBannerAdView?
            ?: throw missingView(R.id.banner)
        val imgSpeakingCall = ViewFinder.findChildViewById(R.id.imgSpeakingCall, view) as MaterialCardView?
            ?: throw missingView(R.id.imgSpeakingCall)
        val imgNow = ViewFinder.findChildViewById(R.id.imgNow, view) as MaterialCardView?
            ?: throw missingView(R.id.imgNow)
        val imgTts = ViewFinder.findChildViewById(R.id.imgTts, view) as MaterialCardView?
            ?: throw missingView(R.id.imgTts)
        val imgCuttingListening = ViewFinder.findChildViewById(R.id.imgCuttingListening, view) as MaterialCardView?
            ?: throw missingView(R.id.imgCuttingListening)
        val imgWeb = ViewFinder.findChildViewById(R.id.imgWeb, view) as MaterialCardView?
            ?: throw missingView(R.id.imgWeb)
        ViewFinder.findChildViewById(R.id.icon1, view) as AppCompatImageView?
            ?: throw missingView(R.id.icon1)
        ViewFinder.findChildViewById(R.id.icon2, view) as AppCompatImageView?
            ?: throw missingView(R.id.icon2)
        ViewFinder.findChildViewById(R.id.icon3, view) as AppCompatImageView?
            ?: throw missingView(R.id.icon3)
        ViewFinder.findChildViewById(R.id.icon4, view) as AppCompatImageView?
            ?: throw missingView(R.id.icon4)
        ViewFinder.findChildViewById(R.id.icon5, view) as AppCompatImageView?
            ?: throw missingView(R.id.icon5)
        ViewFinder.findChildViewById(R.id.cards, view) as LinearLayout?
            ?: throw missingView(R.id.cards)
        ViewFinder.findChildViewById(R.id.scroll, view) as NestedScrollView?
            ?: throw missingView(R.id.scroll)
        ViewFinder.findChildViewById(R.id.title1, view) as TextViewBold?
            ?: throw missingView(R.id.title1)
        ViewFinder.findChildViewById(R.id.subtitle1, view) as TextViewLight?
            ?: throw missingView(R.id.subtitle1)
        ViewFinder.findChildViewById(R.id.title2, view) as TextViewBold?
            ?: throw missingView(R.id.title2)
        ViewFinder.findChildViewById(R.id.subtitle2, view) as TextViewLight?
            ?: throw missingView(R.id.subtitle2)
        ViewFinder.findChildViewById(R.id.title3, view) as TextViewBold?
            ?: throw missingView(R.id.title3)
        ViewFinder.findChildViewById(R.id.subtitle3, view) as TextViewLight?
            ?: throw missingView(R.id.subtitle3)
        ViewFinder.findChildViewById(R.id.title4, view) as TextViewBold?
            ?: throw missingView(R.id.title4)
        ViewFinder.findChildViewById(R.id.subtitle4, view) as TextViewLight?
            ?: throw missingView(R.id.subtitle4)
        ViewFinder.findChildViewById(R.id.title5, view) as TextViewBold?
            ?: throw missingView(R.id.title5)
        ViewFinder.findChildViewById(R.id.subtitle5, view) as TextViewLight?
            ?: throw missingView(R.id.subtitle5)
        // The layout root must be a ConstraintLayout, and any other root type makes this cast
        // throw ClassCastException.
        val root = view as ConstraintLayout

        // All five cards share this fragment as their listener, which is why onClick tells them
        // apart by view id.
        imgNow.setOnClickListener(this)
        imgTts.setOnClickListener(this)
        imgCuttingListening.setOnClickListener(this)
        imgSpeakingCall.setOnClickListener(this)
        imgWeb.setOnClickListener(this)
        return root
    }

    /**
     * A null view or an id not listed here falls through the when and does nothing. These four
     * card branches start their screens without a fileUri extra, unlike the ones in
     * onActivityResult.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTts -> {
                startActivity(
                    Intent(
                        contexts,
                        AudioFormatActivity::class.java
                    )
                )
            }
            R.id.imgNow -> {
                val cutIntent = Intent(contexts, AudioCutActivity::class.java)
                startActivity(cutIntent)
            }
            R.id.imgCuttingListening -> {
                startActivity(
                    Intent(
                        contexts,
                        AudioCutMergeActivity::class.java
                    )
                )
            }
            R.id.imgSpeakingCall -> {
                startActivity(
                    Intent(
                        contexts,
                        AudioSurroundActivity::class.java
                    )
                )
            }
            // The cast needs the host activity to be a PermissionActivity, or it throws
            // ClassCastException. What follows the request is left to PermissionGrantAction.
            R.id.imgWeb -> {
                (activity as PermissionActivity)
                    .requestPermission(PermissionGrantAction(this))
            }
        }
    }

    override fun onAttach(context: Context) {
        // Every later use of contexts depends on this assignment, and it holds the Context of the
        // most recent attachment.
        this.contexts = context
        super.onAttach(context)
    }

    /**
     * Only RESULT_OK with a non-null intent is handled, so cancelled results are ignored without
     * any message. The returned Uri becomes a filesystem path, and that path becomes a
     * FileProvider Uri for reading metadata.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val uri = intent.data!!
            val path: String? = FileUtils.getPath(contexts, uri)
            // An unresolved or empty path ends handling with no dialog, unlike failures inside the
            // try, which show cannotLocateFileMessage.
            if (path.isNullOrEmpty()) {
                return
            }
            // Any Exception from FileProvider, the retriever or starting an activity lands in the
            // catch below and shows the cannot-locate dialog.
            try {
                // The authority is the package name plus .fileProvider, so a package pkg gives
                // pkg.fileProvider. It must match a FileProvider declared for the app that covers
                // this path, or getUriForFile throws and the catch runs.
                val fileUri = FileProvider.getUriForFile(
                    contexts, contexts.applicationContext.packageName + ".fileProvider", File(
                        path
                    )
                )
                val m = MediaMetadataRetriever()
                // Duration is in milliseconds. Missing metadata fails the !! and non-numeric text
                // fails toLong; both go to the catch. The retriever is released either way.
                val duration = try {
                    m.setDataSource(contexts, fileUri)
                    m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
                } finally {
                    m.release()
                }
                // Files shorter than one second are rejected
                if (duration < 1000L) {
                    // For example, an 850 ms file shows file_not_proper and stops here, while a
                    // 1000 ms file goes on to the request-code switch.
                    val dialog = MessageDialog(
                        contexts,
                        getString(R.string.file_not_proper),
                        ShortFileDialogListener()
                    )
                    dialog.show()
                    return
                }
                // The extra is named fileUri but carries the resolved path string, not fileUri. A
                // request code other than these three passes every check but starts nothing.
                when (requestCode) {
                    9813 -> {
                        val cutIntent = Intent(contexts, AudioCutActivity::class.java)
                        cutIntent.putExtra("fileUri", path)
                        startActivity(cutIntent)
                    }
                    9814 -> {
                        val formatIntent = Intent(contexts, AudioFormatActivity::class.java)
                        formatIntent.putExtra("fileUri", path)
                        startActivity(formatIntent)
                    }
                    9815 -> {
                        val surroundIntent = Intent(contexts, AudioSurroundActivity::class.java)
                        surroundIntent.putExtra("fileUri", path)
                        startActivity(surroundIntent)
                    }
                }
            } catch (e: Exception) {
                // This also covers a file whose duration metadata is missing or not a number,
                // because the inner try lets that failure through to here.
                val dialog = MessageDialog(
                    contexts,
                    getString(R.string.cannotLocateFileMessage),
                    FileErrorDialogListener()
                )
                dialog.show()
            }
        }
    }

    /**
     * It has no body and adds nothing to MessageDialog.DialogListener, so every member of that
     * interface must already have an implementation there.
     */
    class ShortFileDialogListener : MessageDialog.DialogListener

    /**
     * Like ShortFileDialogListener, it is an empty implementation and differs only in type.
     */
    class FileErrorDialogListener : MessageDialog.DialogListener
}
