/*
 * An Application subclass whose only job is setting up the preferences helper.
 */
package com.welvorix.amazfitwatchface

import android.app.Application
import app.prefs.PrefHelper

/**
 * The manifest's Application class: gives the preferences helper its context before any screen
 * starts.
 */
class WatchFaceApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Called after super.onCreate. Without it, PrefHelper.prefs stays null and every pref call
        // fails.
        PrefHelper.init(this)
    }
}
