// Stand-in for the ad service's banner view: no ad network, so it stays empty.
package com.zipoapps.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Loads no ad, unlike the library's view.
 */
class PhShimmerBannerAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
