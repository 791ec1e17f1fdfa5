/*
 * Robolectric tests of the start flow (splash dialog, permission request and countdown, intro
 * slides, the first-install flag) and of the main screen (tabs, leaving with back, home prices,
 * field and industry picking, banner taps, web pages), run against the local API server that
 * start() brings up. Each test builds activities with start(), runs work posted to the main looper
 * through waitUntil, and reads the screens an activity opened from next(), which hands out started
 * intents one at a time in order. Permissions are granted on the shadow application before a
 * splash checks them, and the test that swaps the Rx computation scheduler resets it afterwards.
 */
package com.cyneren.sbregquery

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.cyneren.sbregquery.activity.*
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.fragment.FragmentHome
import com.cyneren.sbregquery.fragment.FragmentHotline
import com.cyneren.sbregquery.fragment.FragmentMe
import com.cyneren.sbregquery.fragment.intro.ThirdSlide
import com.cyneren.sbregquery.util.InstallPrefrence
import com.cyneren.sbregquery.util.ResUtils
import com.shangbiao2.a86sblibrary.bottombar.BottomNavigationBar
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartAndHomeTest {
    /**
     * A getter rather than a stored value, so each access returns the application of the test now
     * running; Robolectric makes a new one per test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<AppApplication>()
    /**
     * Order matters: the request made by the splash is compared with this array as an ordered
     * list, and the same array is granted and fed back as the result.
     */
    private val asked = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * Returns a splash that has shown its first dialog, been refused through the negative button
     * and then requested both permissions. The cast fails if the latest dialog is not an
     * AlertDialog.
     */
    private fun splashAfterDialog(): SplashActivity {
        val splash = start(SplashActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // A condition that already holds idles the main looper once, so work posted by the click
        // runs before the request is checked.
        waitUntil { true }
        assertEquals(asked.toList(), shadowOf(splash).lastRequestedPermission.requestedPermissions.toList())
        return splash
    }

    @Test
    fun splashAsksForPermissionsThenCountsDownToTheIntroOnce() {
        val splash = splashAfterDialog()
        shadowOf(app).grantPermissions(*asked)
        // Delivers the result the system would send after the user grants both permissions; the
        // grant on the shadow application comes first, so a later permission check agrees with it.
        splash.onRequestPermissionsResult(900, asked, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        val label = splash.findViewById<TextView>(R.id.countlable)
        waitUntil { label.text.toString() == "倒计时2" }
        // The splash must finish within 5000 ms, or waitUntil throws.
        waitUntil(5000) { splash.isFinishing }
        // The countdown has ended with startmain: waiting longer starts nothing more.
        Thread.sleep(1200)
        waitUntil { true }
        // Takes every recorded start until next() gives null and drops intents without a
        // component; a second start after the countdown would show up here as a second entry.
        val started = generateSequence { splash.next() }.mapNotNull { it.component?.className }.toList()
        assertEquals(listOf(IntroActivity::class.java.name), started)
    }

    @Test
    fun leavingTheSplashDuringTheCountdownStartsNothing() {
        val clock = TestScheduler()
        // Computation-scheduler work now moves only when the test advances this clock. The plugin
        // is global, hence the reset in finally, which leaves real schedulers for the other tests.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // Granted before the activity is built, so the countdown starts without the dialog
            // that splashAfterDialog dismisses.
            shadowOf(app).grantPermissions(*asked)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
            val label = splash.get().findViewById<TextView>(R.id.countlable)
            // triggerActions runs the tasks already due at the clock's current time without moving
            // it, enough for the label's first value; each pass also idles the looper.
            waitUntil { clock.triggerActions(); label.text.toString() == "倒计时3" }
            splash.pause().stop().destroy()  // back during the countdown
            // Four seconds covers the whole countdown from 3, so a timer that survived destroy
            // would have changed the label or started a screen.
            clock.advanceTimeBy(4, TimeUnit.SECONDS)
            waitUntil { true }
            assertEquals("倒计时3", label.text.toString())
            assertNull(splash.get().next())
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aFinalDenialLeadsToTheSettingsPrompt() {
        val splash = splashAfterDialog()
        splash.onRequestPermissionsResult(900, asked, IntArray(2) { PackageManager.PERMISSION_DENIED })
        // The settings prompt is expected as a new AlertDialog, found again as the latest one;
        // texts() reads only the visible, non-blank texts in its window.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertTrue(texts(prompt.window!!.decorView).contains("存储权限不可用"))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun theLastIntroSlideOpensMainAndLaterStartsSkipTheIntro() {
        // Holds at the start of each test, since the preferences begin empty.
        assertTrue(InstallPrefrence.getFirstInstall(app))
        val intro = start(IntroActivity::class.java)
        val pager = intro.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        // The fragment's view exists only once the pager lays the page out on the looper, so
        // clicking before this would find no view.
        waitUntil { intro.supportFragmentManager.fragments.any { it is ThirdSlide && it.view != null } }
        intro.supportFragmentManager.fragments.first { it is ThirdSlide }.requireView().performClick()
        assertEquals(MainActivity::class.java.name, intro.next()!!.component!!.className)
        assertTrue(intro.isFinishing)
        // The intro clears the flag, so the splash started next goes straight to main.
        assertFalse(InstallPrefrence.getFirstInstall(app))

        shadowOf(app).grantPermissions(*asked)
        val splash = start(SplashActivity::class.java)
        // Tapping the countdown label skips the wait.
        splash.findViewById<View>(R.id.countlable).performClick()
        assertEquals(MainActivity::class.java.name, splash.next()!!.component!!.className)
    }

    @Test
    fun mainTabsKeepTheirFragmentsAndBackTwiceLeaves() {
        val main = start(MainActivity::class.java)
        val bar = main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)
        val home = main.supportFragmentManager.fragments.single { it is FragmentHome }
        bar.selectTab(1)
        // Scans past other starts, such as a login screen, for the consult page the second tab
        // opens instead of showing a fragment. The sequence throws if it ends without one.
        val consult = generateSequence { main.next() }.first { it.component!!.className == HtmlActivity::class.java.name }
        assertEquals("tab", consult.getStringExtra("viewtitle"))
        bar.selectTab(2)
        waitUntil { main.supportFragmentManager.fragments.any { it is FragmentMe && it.isVisible } }
        // Switching tabs hides home rather than removing it; the assertSame below shows it is the
        // same instance when shown again.
        assertTrue(home.isHidden)
        bar.selectTab(0)
        waitUntil { home.isVisible }
        assertSame(home, main.supportFragmentManager.fragments.single { it is FragmentHome })

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertEquals("再按一次退出程序", lastToast())
        assertFalse(main.isFinishing)
        // The second back comes right after the first, within any time window the screen allows,
        // and leaves.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeShowsTheServersBannerAndPricesAndOpensItsEntries() {
        val main = start(MainActivity::class.java)
        // Logged out, the login screen opens over the home tab.
        assertEquals(ForceLoginActivity::class.java.name, main.next()!!.component!!.className)
        val price = main.findViewById<TextView>(R.id.ordinaryPrice)
        waitUntil { price.text.isNotEmpty() }
        // The prices come from the server reply and are shown with the ¥ sign; the extras passed
        // on below carry the bare "300".
        assertEquals("¥300", price.text.toString())
        assertEquals("¥800", main.findViewById<TextView>(R.id.speedPrice).text.toString())

        main.findViewById<View>(R.id.industry).performClick()
        // Validation order: industry needs a chosen field first, and next needs a chosen industry.
        assertEquals("请先选择领域", lastToast())
        main.findViewById<View>(R.id.next).performClick()
        assertEquals("请选择所属行业", lastToast())

        main.findViewById<View>(R.id.field).performClick()
        val fieldPick = shadowOf(main).nextStartedActivityForResult
        assertEquals(0, fieldPick.intent.getIntExtra(SelectIndustryFieldActivity.EXTRATYPE, -1))
        val field = TypeTwo().apply { id = "200"; name = "互联网科技" }
        // Feeds a RESULT_OK reply carrying the picked TypeTwo under "obj" back to the activity, as
        // the picker would when it closes.
        shadowOf(main).receiveResult(fieldPick.intent, android.app.Activity.RESULT_OK, Intent().putExtra("obj", field))
        assertEquals("互联网科技", main.findViewById<TextView>(R.id.tvfield).text.toString())
        main.findViewById<View>(R.id.industry).performClick()
        val industryPick = shadowOf(main).nextStartedActivityForResult
        // The industry picker receives the chosen field, so its id "200" comes back out of
        // EXTRAOBJ.
        assertEquals("200", industryPick.intent.getParcelableExtra<TypeTwo>(SelectIndustryFieldActivity.EXTRAOBJ)!!.id)
        val industry = TypeTwo().apply { id = "201"; name = "软件开发" }
        shadowOf(main).receiveResult(industryPick.intent, android.app.Activity.RESULT_OK, Intent().putExtra("obj", industry))
        main.findViewById<View>(R.id.next).performClick()
        val smart = main.next()!!
        assertEquals(SmartRecommonActivity::class.java.name, smart.component!!.className)
        assertEquals("201", smart.getStringExtra("id"))
        assertEquals("300", smart.getStringExtra("price"))
        // The analytics call is read back from the log under tag MobclickAgent; last takes the
        // newest chose_industry event, and the message doubles as the failure text.
        val event = ShadowLog.getLogsForTag("MobclickAgent").last { it.msg.startsWith("event chose_industry") }.msg
        assertTrue(event, "field=互联网科技" in event && "industry=软件开发" in event)

        main.findViewById<View>(R.id.searchLayout).performClick()
        assertEquals(SearchActivity::class.java.name, main.next()!!.component!!.className)
        main.findViewById<View>(R.id.normalbtn).performClick()
        val normal = main.next()!!
        assertEquals(SelectRegTypeActivity::class.java.name, normal.component!!.className)
        assertEquals("300", normal.getStringExtra("price"))
        main.findViewById<View>(R.id.speedbtn).performClick()
        assertEquals(SpeedRegActivity::class.java.name, main.next()!!.component!!.className)
    }

    @Test
    fun bannerTapsOpenTheLinkedScreenOrFallBackToTheWebPage() {
        // With this set, starting an activity that the manifest does not declare throws instead of
        // being recorded.
        shadowOf(app).checkActivities(true)
        val main = start(MainActivity::class.java)
        // Discards the login screen opened over home, so next() inside tap sees only what a banner
        // tap started.
        main.next()
        val banner = main.findViewById<BGABanner>(R.id.banner_guide_content)
        // The banner's first child is its pager, and the server is expected to supply three pages.
        val pager = banner.getChildAt(0) as ViewPager
        waitUntil { pager.adapter?.count == 3 }
        fun tap(position: Int): Intent? {
            pager.currentItem = position
            waitUntil { true }
            // ViewPager.LayoutParams.position is not public, so reflection reads it. Pages beside
            // the current one are attached too, so the child is found by its page position, not by
            // its index.
            val at = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }
            (0 until pager.childCount).map { pager.getChildAt(it) }.first { at.getInt(it.layoutParams) == position }.performClick()
            return main.next()
        }
        assertEquals(SpeedRegActivity::class.java.name, tap(0)!!.component!!.className)
        val web = tap(1)!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("files/promo.html"))
        // The third banner starts nothing that gets recorded.
        assertNull(tap(2))
    }

    @Test
    fun webPagesLoadTheirUrlAndTheCustomerButtonOpensTheConsultPage() {
        fun loaded(root: View): String? {
            // Breadth-first walk: each step replaces a level with all children of its view groups,
            // ifEmpty ends the sequence, and the first WebView in that order is taken; first
            // throws when there is none.
            val web = generateSequence(listOf(root)) { views ->
                views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                    .ifEmpty { null }
            }.flatten().filterIsInstance<WebView>().first()
            return shadowOf(web).lastLoadedUrl
        }
        fun loaded(activity: android.app.Activity) = loaded(activity.window.decorView)
        val consult = start(HtmlActivity::class.java, Intent().putExtra("viewtitle", "top_main"))
        // HtmlActivity loads the page that ResUtils.getshangwuurl gives for its viewtitle, while
        // WebActivity and HtmlContractActivity load the url extra unchanged.
        assertEquals(ResUtils.getshangwuurl(consult, "top_main"), loaded(consult))
        val url = Api.server.baseUrl() + "files/promo.html"
        assertEquals(url, loaded(start(WebActivity::class.java, Intent().putExtra("url", url))))
        assertEquals(url, loaded(start(HtmlContractActivity::class.java, Intent().putExtra("url", url))))
        // MainActivity keeps the hotline fragment for its consult tab; shown, it loads the consult page.
        val main = start(MainActivity::class.java)
        val hotline = FragmentHotline()
        // commitNow creates the fragment's view at once, so requireView does not throw.
        main.supportFragmentManager.beginTransaction().add(R.id.replaceFrame, hotline).commitNow()
        assertEquals(ResUtils.getshangwuurl(main, "tab"), loaded(hotline.requireView()))

        val rules = start(PostRuleActivity::class.java)
        val rule = rules.findViewById<TextView>(R.id.weituocontent).text
        // A Spanned with no "<" left shows the rule's markup was parsed into styles rather than
        // printed as text.
        assertTrue(rule is Spanned && !rule.toString().contains("<"))
        rules.findViewById<View>(R.id.customer).performClick()
        assertEquals("top_sczysx", rules.next()!!.getStringExtra("viewtitle"))
    }
}
