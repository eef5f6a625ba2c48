/*
 * Sets up multidex, then initializes Hawk once at startup, before other components read settings
 * through it.
 */
package com.renmeria.devildictionary

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.orhanobut.hawk.Hawk

class MainApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        Hawk
            .init(applicationContext)
            .build()
    }

}
