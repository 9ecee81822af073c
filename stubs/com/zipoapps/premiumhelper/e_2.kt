// Stand-in for the premium helper service: no purchases and no ads; g() notes that the next return
// to the app is not to show an ad.
package com.zipoapps.premiumhelper

class e_2 {
    var skipNextAppStartAd = false

    fun g() {
        skipNextAppStartAd = true
    }

    object C {
        private val instance = e_2()

        fun a() = instance
    }
}
