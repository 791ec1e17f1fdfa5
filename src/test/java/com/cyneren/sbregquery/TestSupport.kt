package com.cyneren.sbregquery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import apistub.ApiStubServer
import com.cyneren.sbregquery.entity.UserInfo
import com.cyneren.sbregquery.util.UserInfoUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The API stand-in, started once for the test run; the setting api.base points the app at it. */
object Api {
    val server: ApiStubServer by lazy {
        ApiStubServer.start(0).also { System.setProperty("api.base", it.baseUrl()) }
    }

    /** A POST to the stand-in, as the app's data sources send it; returns the reply's data. */
    fun call(method: String, token: String = "", vararg fields: Pair<String, String>): JsonObject {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl() + method).post(body)
            .header("deviceid", UserInfoUtils.getDeviceID(ApplicationProvider.getApplicationContext()))
        if (token.isNotEmpty()) request.header("token", token)
        OkHttpClient().newCall(request.build()).execute().use {
            val reply = Gson().fromJson(it.body()!!.string(), JsonObject::class.java)
            check(reply["code"].asInt == 200) { reply["msg"].asString }
            return reply
        }
    }

    /** Logs [phone] in on the server and saves the user as the login screen does. */
    fun login(phone: String): UserInfo {
        server
        call("sendLoginSMS", "", "phone" to phone, "type" to "1")
        val reply = call("login", "", "phone" to phone, "code" to server.smsCode(phone),
            "source" to "test", "channel" to "test", "version" to "1")
        val user = Gson().fromJson(reply["data"], UserInfo::class.java)
        UserInfoUtils.saveUserInfo(ApplicationProvider.getApplicationContext(), user)
        return user
    }
}

/** Runs the main looper until [done] holds: replies arrive on the io threads, then post to it. */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
    Api.server
    val controller = if (intent == null) Robolectric.buildActivity(cls)
    else Robolectric.buildActivity(cls, intent.setClass(ApplicationProvider.getApplicationContext(), cls))
    return controller.setup().get()
}

fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Every text shown below [view], in order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
