/*
 * Holds the views of the success_failed layout, all looked up once in the constructor by searching
 * the root's tree.
 */
package databinding

import B4.ViewFinder
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lanvetia.R

/**
 * The views of the layout success_failed, each found by its id; a missing one is reported by its
 * resource name.
 */
class SuccessFailedBinding private constructor(val root: LinearLayout) {

    /**
     * Properties are initialized in order after the constructor's root, so find can already search
     * it. A view of another class throws ClassCastException.
     */
    val animationView = find(R.id.animationView) as LottieAnimationView
    val titleText = find(R.id.title) as TextView
    val messageText = find(R.id.message) as TextView
    val fileNameText = find(R.id.fileName) as TextView
    val fileSizeText = find(R.id.fileSize) as TextView
    val successActionsLayout = find(R.id.successActions)
    val successOptionsLayout = find(R.id.successOptions)
    val audioFormatLayout = find(R.id.button5)
    val audioFormatAltLayout = find(R.id.textview15)
    val shareLayout = find(R.id.shareLl)
    val renameLayout = find(R.id.renameLl)
    val actionButton = find(R.id.button) as Button

    /**
     * A missing id throws at construction and names the resource, so a broken layout fails at once
     * rather than later.
     */
    private fun find(id: Int): View = ViewFinder.findChildViewById(id, root)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    companion object {
        // Inflated with no parent, so the root gets no layout params from one. The layout's root
        // must be a LinearLayout, or the cast throws.
        fun inflate(inflater: LayoutInflater) =
            SuccessFailedBinding(inflater.inflate(R.layout.success_failed, null, false) as LinearLayout)
    }
}
