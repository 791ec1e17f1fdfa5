/*
 * Sets up application-wide services: a Room database held in the companion, default
 * pull-to-refresh header and footer views, the event bus and analytics. The database is created
 * eagerly through initDB, but the appdataBase getter also creates it on first access if no
 * instance is set yet.
 */
package com.cyneren.sbregquery

import android.os.Environment
import androidx.room.Room
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyneren.sbregquery.db.AppDataBase
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.view.SBClassicsFooter
import com.cyneren.sbregquery.view.SBClassicsHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.umeng.commonsdk.UMConfigure

class AppApplication : BaseAppApplication() {

    companion object {

        /**
         * Single database instance shared through the companion; it stays unset until createDB
         * runs.
         */
        private lateinit var mAppDataBase: AppDataBase
        /**
         * Each call builds a new database for "android_room_dev.db" and replaces the held
         * instance; queries are allowed on the main thread.
         */
        fun createDB() {
            mAppDataBase =
                Room.databaseBuilder(
                    context,
                    AppDataBase::class.java, "android_room_dev.db"
                ).allowMainThreadQueries().build()
        }

        /**
         * Callers get a usable database even if initDB has not run yet.
         */
        val appdataBase: AppDataBase
            get() {
                if (!isappdatabasetInit())
                    createDB()
                return mAppDataBase
            }

        fun isappdatabasetInit(): Boolean {    //延迟加载 lateinit
            return ::mAppDataBase.isInitialized
        }
    }

    override fun initEvn() {
        // Stays null when no external downloads directory is available.
        mAppDownloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        initrefreshview()
        initLiveDataBus()
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",ResUtils.getAppMetaData(this, "UMENG_CHANNEL"),UMConfigure.DEVICE_TYPE_PHONE,  "")
        UMConfigure.setLogEnabled(true)
    }

    override fun initDB() {
        createDB()
    }

    override fun initCrash() {
    }
    //初始化liveDataBus
    private fun initLiveDataBus() {
        // Observers stay active regardless of lifecycle state, and the bus does not clear messages
        // automatically.
        LiveEventBus.get()
            .config()
            .supportBroadcast(this)
            .lifecycleObserverAlwaysActive(true)
            .autoClear(false)

    }

    //初始化swiperefresh
    private fun initrefreshview() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
            SBClassicsHeader(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
            SBClassicsFooter(context)
        }
    }
}
