// Stand-in for an ad SDK's ad row: no ad network; a click is handed to the ad's owner.
package com.yandex.mobile.ads.impl

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class x_2(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        @JvmStatic
        fun b(holder: x_2, owner: eu.c_2, v: View?) {
            owner.clicked = v
        }
    }
}
