// Stand-in for an ad SDK's ad owners: no ad network; each keeps the view last clicked in its ad.
package com.yandex.mobile.ads.impl

import android.view.View

class eu {
    class g_2 {
        var clicked: View? = null
    }

    class c_2 {
        var clicked: View? = null
    }
}
