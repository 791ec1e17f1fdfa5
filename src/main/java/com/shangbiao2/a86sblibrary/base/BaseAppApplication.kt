package com.shangbiao2.a86sblibrary.base

import android.app.Application
import android.content.Context

/**
 * Application base: keeps the application context and the version name for static use, then lets
 * the app set up its environment, database and crash handling.
 */
abstract class BaseAppApplication : Application() {

    companion object {
        lateinit var context: Context
        lateinit var mVersionName: String
        var mAppDownloads: String? = null
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        mVersionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        initEvn()
        initDB()
        initCrash()
    }

    abstract fun initEvn()

    abstract fun initDB()

    abstract fun initCrash()
}
