// Stand-in for an ad SDK's ad row: no ad network; a click is handed to the ad's owner.
package com.yandex.mobile.ads.impl

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ps0(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        @JvmStatic
        fun d(holder: ps0, owner: eu.g_2, v: View?) {
            owner.clicked = v
        }
    }
}
