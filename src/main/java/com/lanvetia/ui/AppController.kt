/*
 * Exposes the running Application object through a static field.
 */
package com.lanvetia.ui

import android.app.Application

class AppController : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppController
    }
}
