/*
 * Drives the login screens, the Me tab, the user info, phone change and feedback screens under
 * Robolectric against the API server. It checks the toasts each tap raises, the intents screens
 * start, and what the server and UserInfoUtils hold afterwards. Before each test RxJava's
 * computation scheduler is replaced by a TestScheduler and reset after it, so the 60-second code
 * countdowns move only when a test calls triggerActions or advanceTimeBy. View.tap clears toasts
 * before clicking, so each toast it returns belongs to that click. A small content provider under
 * the "media" authority answers the camera flow's query for a file path.
 */
package com.cyneren.sbregquery

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cyneren.sbregquery.activity.*
import com.cyneren.sbregquery.fragment.FragmentMe
import com.cyneren.sbregquery.util.UserInfoUtils
import com.google.gson.JsonObject
import com.shangbiao2.a86sblibrary.bottombar.BottomNavigationBar
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Each test logs in or registers its own phone number.
 */
@RunWith(RobolectricTestRunner::class)
class LoginAndUserTest {
    /**
     * A getter, so each use fetches the application context of the running test.
     */
    private val ctx get() = ApplicationProvider.getApplicationContext<Application>()
    private val clock = TestScheduler() // drives the 60 s code countdowns
    /**
     * The order matters: two tests map these taps to screens in this order. Both setting and head
     * lead to the user info screen, and about comes last because it is the one entry open without
     * logging in.
     */
    private val entries = listOf(R.id.contactlayout, R.id.allpay, R.id.waitpay, R.id.progresspay, R.id.donepay,
        R.id.translateLayout, R.id.setting, R.id.head, R.id.aboutLayout)

    /**
     * Every request for the computation scheduler gets the same clock; it must be set before any
     * screen subscribes to a countdown.
     */
    @Before
    fun clock() = RxJavaPlugins.setComputationSchedulerHandler { clock }

    /**
     * Restores RxJava's default schedulers so later tests run on real time.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun homeOpensForceLoginWhichLogsInByCode() {
        // Logged out, the home screen starts the forced login on its own.
        val intent = start(MainActivity::class.java).next()!!
        assertEquals("ForceLoginActivity", intent.screen())
        logInByCode(open(ForceLoginActivity::class.java, intent), "13920000011")
    }

    @Test
    fun forceLoginShowsAgreementsAndLetsATouristOut() {
        val force = start(ForceLoginActivity::class.java)
        // Each entry is a list of mixed values destructured into four, so link and text are cast
        // where used.
        for ((link, type, title, text) in listOf(listOf(R.id.regxy, 1, "用户注册协议", R.string.zcxy), listOf(R.id.yszc, 2, "用户隐私政策", R.string.ysxy))) {
            force.click(link as Int)
            val next = force.next()!!
            // The agreement screen is told which text to show by "type": 1 for registration, 2 for
            // privacy.
            assertEquals(type, next.getIntExtra("type", 0))
            val privacy = open(PrivacyActivity::class.java, next)
            assertTrue(title in texts(privacy.window.decorView))
            assertEquals(ctx.getString(text as Int), privacy.text(R.id.content))
        }
        force.click(R.id.tourist)
        // Leaving as a tourist closes the screen without logging in.
        assertTrue(force.isFinishing && !UserInfoUtils.isLogin(ctx))
    }

    @Test
    fun meTabLoggedOutSendsAllButAboutToLoginScreen() {
        Api.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("ForceLoginActivity", main.get().next()!!.screen())
        val me = meTab(main.get())
        assertEquals("立即登录", me.text(R.id.name))
        // Each tap records one started intent, which next() reads before the following tap.
        val opened = entries.map { me.click(it); main.get().next()!!.screen() }
        assertEquals(List(8) { "LoginActivity" } + "AboutActivity", opened)
        me.click(R.id.head)
        logInByCode(open(LoginActivity::class.java, main.get().next()), "13920000012")
        // Pausing and resuming the main screen makes the Me tab show the name of the user just
        // logged in; a new user's name ends with the number's last four digits.
        main.pause().resume()
        assertEquals("用户0012", me.text(R.id.name))
    }

    @Test
    fun meTabLoggedInOpensTheUsersScreens() {
        val user = Api.login("13920000013")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Logged in, the home screen starts no forced login.
        assertNull(main.get().next())
        val me = meTab(main.get())
        assertEquals(user.showname, me.text(R.id.name))
        val opened = entries.map { me.click(it); main.get().next()!! }
        assertEquals(listOf("ContactList", "OrderList", "OrderList", "OrderList", "OrderList", "Translate", "UserInfo", "UserInfo", "About"),
            opened.map { it.screen().removeSuffix("Activity") })
        // The four order entries open the same list and differ only in "ordertype": "", "1", "2"
        // and "5".
        assertEquals(listOf("", "1", "2", "5"), opened.subList(1, 5).map { it.getStringExtra("ordertype") })
        // With an empty showname the tab falls back to the masked mobile number.
        UserInfoUtils.saveUserInfo(ctx, user.copy(showname = ""))
        main.pause().resume()
        assertEquals("139****0013", me.text(R.id.name))
    }

    @Test
    fun userInfoLoadsFromServerEditsAndLogsOut() {
        val token = Api.login("13920000014").token
        // Changed on the server before the screen opens, so the screen's values can only have come
        // from the server.
        Api.call("updateUserInfo", token, "sex" to "2", "showname" to "服务端")
        val screen = start(UserInfoActivity::class.java)
        waitUntil { screen.text(R.id.name) == "服务端" }
        assertEquals(listOf("女", "13920000014"), listOf(screen.text(R.id.sex), screen.text(R.id.phone)))

        screen.click(R.id.namelayout)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nickname).setText("新昵称")
        dialog.findViewById<View>(R.id.sure).performClick()
        waitUntil { screen.text(R.id.name) == "新昵称" }
        tapRow(screen, R.id.sexlayout, "男")
        // 男 is stored as sex "1"; the "2" set above is shown as 女.
        waitUntil { server(token)["sex"].asString == "1" }
        assertEquals(listOf("新昵称", "男"), listOf(server(token)["showname"].asString, screen.text(R.id.sex)))
        // The new name is also written to the local user info.
        assertEquals("新昵称", UserInfoUtils.getUserInfo(ctx).showname)

        screen.click(R.id.phonelayout)
        assertEquals("EditPhone", screen.next()!!.screen())
        screen.click(R.id.logout)
        assertTrue(screen.isFinishing && !UserInfoUtils.isLogin(ctx))
        // Logging out ends the session on the server too, so lookups with the old token start to
        // fail.
        waitUntil { runCatching { Api.call("findUserInfo", token) }.isFailure }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarFromGalleryOrCameraIsCompressedUploadedAndShown() {
        val token = Api.login("13920000015").token
        val screen = start(UserInfoActivity::class.java)
        waitUntil { screen.text(R.id.name).isNotEmpty() }
        val img = screen.findViewById<ImageView>(R.id.img)
        // A gallery photo big enough that the screen compresses it before upload.
        val photo = bigPhoto("gallery.png")
        val pick = tapRow(screen, R.id.photolayout, "从手机相册选择")!!
        // The gallery row opens the image selector limited to one picture.
        assertEquals(listOf("MultiImageSelectorActivity", 1), listOf(pick.screen(), pick.getIntExtra("max_select_count", 0)))
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(photo.path)))
        waitUntil { UserInfoUtils.getAvatar(ctx).isNotEmpty() }
        val avatar = UserInfoUtils.getAvatar(ctx)
        assertEquals(avatar, server(token)["img"].asString)
        val stored = OkHttpClient().newCall(Request.Builder().url(avatar).build()).execute().body()!!.bytes()
        // The avatar on the server is smaller than the PNG sent and starts with the JPEG bytes FF
        // D8.
        assertTrue(stored.size < photo.length() && stored[0] == 0xFF.toByte() && stored[1] == 0xD8.toByte()) // a smaller JPEG
        // The shown drawable is kept so the camera picture can be told apart from it.
        val shown = shownPicture(img, null)

        // The camera hands back a media Uri; the screen reads the file's path from the media store.
        Robolectric.setupContentProvider(Media::class.java, "media").path = bigPhoto("camera.png").path
        val camera = tapRow(screen, R.id.photolayout, "拍照")!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // A content Uri with the "media" authority reaches the Media provider, which answers any
        // id with the same path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        waitUntil { UserInfoUtils.getAvatar(ctx) != avatar }
        assertEquals(UserInfoUtils.getAvatar(ctx), server(token)["img"].asString)
        // Returns only once the view shows a drawable other than the gallery one.
        shownPicture(img, shown)

        // A file that is no picture can't be compressed, from either source: the screen says so.
        val broken = File(ctx.cacheDir, "broken.jpg").apply { writeBytes(ByteArray(200 * 1024)) }
        ShadowToast.reset()
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(broken.path)))
        waitUntil { lastToast() == "图片处理失败" }
        // A new provider is set up so the camera Uri now yields the broken file's path.
        Robolectric.setupContentProvider(Media::class.java, "media").path = broken.path
        ShadowToast.reset()
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/8")))
        waitUntil { lastToast() == "图片处理失败" }
    }

    @Test
    fun editPhoneChangesTheNumberByCode() {
        val token = Api.login("13920000016").token
        val userInfo = start(UserInfoActivity::class.java)
        userInfo.click(R.id.phonelayout)
        val screen = open(EditPhone::class.java, userInfo.next())
        val number = screen.findViewById<EditText>(R.id.phone)
        val send = screen.findViewById<TextView>(R.id.sendsms)
        val post = screen.findViewById<View>(R.id.post)
        number.setText("1392000")
        assertEquals("请输入正确手机号", send.tap())
        number.setText("13920000017")
        send.tap()
        // triggerActions lets the countdown's first tick run on the test clock.
        waitUntil { clock.triggerActions(); send.text == "倒计时60" && !send.isEnabled }
        assertEquals("请输入登录验证码", post.tap())
        screen.findViewById<EditText>(R.id.code).setText(Api.server.smsCode("13920000017")) // a type-2 code, or the server refuses
        // The number is checked again on submit, even after a code was sent for it.
        number.setText("1392000")
        assertEquals("请输入正确手机号", post.tap())
        number.setText("13920000017")
        assertEquals("修改成功", post.tap { screen.isFinishing })
        assertEquals("13920000017", UserInfoUtils.getUserInfo(ctx).mobile)
        // The new number reaches both the local user info and the server record.
        assertEquals("13920000017", server(token)["mobile"].asString)
    }

    @Test
    fun feedbackIsSentOnlyWhenTheServerTakesIt() {
        val token = Api.login("13920000018").token
        val screen = start(TranslateActivity::class.java)
        val desc = screen.findViewById<EditText>(R.id.desc)
        val send = screen.findViewById<View>(R.id.next)
        assertEquals("请输入留言信息", send.tap())
        // Spaces only count as empty, so the text is trimmed before the check.
        desc.setText("   ")
        assertEquals("请输入留言信息", send.tap())
        desc.setText("会话已结束")
        Api.call("logout", token)  // the server refuses: the screen stays
        assertEquals("请先登录", send.tap { lastToast() != null })
        assertFalse(screen.isFinishing)
        // Logs the same number in again so the next send is accepted.
        Api.login("13920000018")
        desc.setText(" 希望支持更多类别 ")
        assertEquals("留言成功", send.tap { screen.isFinishing })
        @Suppress("UNCHECKED_CAST")
        val kept = Api.server.javaClass.getDeclaredField("feedback").apply { isAccessible = true }.get(Api.server) as List<JsonObject>
        // The message is stored trimmed of its surrounding spaces.
        assertTrue(kept.any { it["text"].asString == "希望支持更多类别" })
    }

    /** The code login both login screens run, step by step against the server. */
    private fun logInByCode(screen: Activity, phone: String) {
        val number = screen.findViewById<EditText>(R.id.phone)
        val code = screen.findViewById<EditText>(R.id.password)
        val send = screen.findViewById<TextView>(R.id.sendsms)
        val submit = screen.findViewById<View>(R.id.submit)
        number.setText("1392000")
        // Both buttons check the number before anything else.
        assertEquals(listOf("请输入正确手机号", "请输入正确手机号"), listOf(send.tap(), submit.tap()))
        number.setText(phone)
        // Sending shows its toast only after the server answers, so the tap waits for a toast.
        assertEquals("发送成功，请留意短信", send.tap { lastToast() != null })
        val sent = Api.server.smsCode(phone)!!
        // The countdown starts at 60 once the test clock runs its first action.
        waitUntil { clock.triggerActions(); send.text == "倒计时60" && !send.isEnabled }
        // After 59 of the 60 seconds the button still waits and shows 1.
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        waitUntil { send.text == "倒计时1" && !send.isEnabled }
        // One more second ends the countdown, and the button can send again.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waitUntil { send.text == "获取验证码" && send.isEnabled }
        assertEquals("请输入登录验证码", submit.tap())
        // Always types a code that differs from the one sent, so the server must refuse it.
        code.setText(if (sent == "000000") "111111" else "000000")
        assertEquals("验证码错误", submit.tap { lastToast() != null })
        assertFalse(UserInfoUtils.isLogin(ctx) || screen.isFinishing)
        code.setText(sent)
        submit.tap { screen.isFinishing }
        // Only the right code logs in, and the stored mobile is the number typed.
        assertTrue(UserInfoUtils.isLogin(ctx))
        assertEquals(phone, UserInfoUtils.getUserInfo(ctx).mobile)
    }

    /** Taps the view and returns the toast shown by the time [done] holds (null if none). */
    private fun View.tap(done: () -> Boolean = { true }): String? {
        ShadowToast.reset()
        performClick()
        waitUntil(done = done)
        return lastToast()
    }

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent?): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The simple class name of the screen an intent starts, e.g. "LoginActivity".
     */
    private fun Intent.screen() = component!!.className.substringAfterLast('.')

    private fun meTab(main: Activity): View {
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).getChildAt(2).performClick()
        // Re-queries the fragment manager on each call, since the Me fragment and its view appear
        // only after the tab switch runs.
        val me = { (main as MainActivity).supportFragmentManager.fragments.firstOrNull { it is FragmentMe }?.view }
        waitUntil { me() != null }
        return me()!!
    }

    /** Opens the action sheet of [row] and taps its choice [text]; returns what that starts. */
    private fun tapRow(screen: Activity, row: Int, text: String): Intent? {
        screen.click(row)
        val found = ArrayList<View>()
        // findViewsWithText matches any text containing the given string, ignoring case, so the
        // exact match is picked on the next line.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first { (it as TextView).text == text }.performClick()
        // Null when the choice started no activity.
        return screen.next()
    }

    /** Waits for Glide to show a loaded picture: the placeholder is a 48 px icon, a picture fills the 56 px view. */
    private fun shownPicture(view: ImageView, old: Drawable?): Drawable {
        // Comparing with old lets a second load be told apart from a first that had already filled
        // the view.
        waitUntil { view.drawable !== old && view.drawable?.intrinsicWidth == view.width }
        return view.drawable
    }

    private fun server(token: String) = Api.call("findUserInfo", token)["data"].asJsonObject

    /** A photo of noise, far above the 128 KB the screen leaves uncompressed. */
    private fun bigPhoto(name: String): File {
        // Seeded from the name, so the same name always gives the same noise.
        val random = Random(name.hashCode().toLong())
        // Alpha is forced opaque; noise of 1600 by 1200 px makes the PNG large.
        val bitmap = Bitmap.createBitmap(IntArray(1600 * 1200) { random.nextInt() or (0xFF shl 24) }, 1600, 1200, Bitmap.Config.ARGB_8888)
        return File(ctx.cacheDir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The media store as far as the screen asks it: the file path of the picture taken. */
    class Media : ContentProvider() {
        /**
         * Set by each test before the screen queries it; the query reads it at that time.
         */
        var path = ""
        override fun onCreate() = true
        /**
         * Ignores the Uri, projection and selection: every query returns one row whose DATA column
         * is the current path.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        /**
         * Nothing but query is used; the other operations return null or 0 and change nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
