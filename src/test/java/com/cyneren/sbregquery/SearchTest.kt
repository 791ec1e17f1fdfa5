/*
 * Drives the search screens under Robolectric: typed query, results list, then the detail or
 * applicant list. Each screen is reached by reading the intent the previous activity started and
 * starting it again. Rows are read by scrolling the RecyclerView so a holder is bound for them.
 * The main looper is idled in short steps so posted work runs. Phone requests that reach
 * Api.server are read back through a private field, while history and the class-joining rule are
 * checked directly on DBUtil and SelectedableUtil.
 */
package com.cyneren.sbregquery

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.cyneren.sbregquery.activity.BrandDetailActivity
import com.cyneren.sbregquery.activity.ProposerBrandListActivity
import com.cyneren.sbregquery.activity.SearchActivity
import com.cyneren.sbregquery.activity.SearchResultsActivity
import com.cyneren.sbregquery.db.DBUtil
import com.cyneren.sbregquery.entity.Selectedable
import com.cyneren.sbregquery.entity.TM
import com.cyneren.sbregquery.util.SelectedableUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Search entry, results (with the filter), trademark detail with phone requests, applicant's trademarks. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Idles the main looper for 50 ms of simulated time, so runnables and delayed UI work due in
     * that window run; the helpers below call it after each scroll and fragment commit.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    /**
     * Opens the results screen with the extras the search screen sends: the query as condition and
     * the mode as type, which the tests pair as 1 for names, 2 for registration numbers and 3 for
     * applicants.
     */
    private fun results(condition: String, type: Int) =
        start(SearchResultsActivity::class.java, Intent().putExtra("condition", condition).putExtra("type", type))
    /**
     * The list's RecyclerView, looked up by the id as the layout spells it; the applicant list
     * screen is read through the same id.
     */
    private val Activity.list get() = findViewById<RecyclerView>(R.id.resutlrec)
    /**
     * Gives -1 while no adapter is set, so a wait on a given count stays false until the first
     * page is bound.
     */
    private fun Activity.count() = list.adapter?.itemCount ?: -1
    /**
     * Scrolls position i into view and idles so a holder is bound for it; the !! makes the test
     * fail at that row when it still has no holder.
     */
    private fun RecyclerView.row(i: Int): View { scrollToPosition(i); settle(); return findViewHolderForAdapterPosition(i)!!.itemView }
    private fun RecyclerView.text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
    /**
     * Reads every row through row(), so rows off screen are bound too, and strips the label prefix
     * to leave the bare registration number.
     */
    private fun RecyclerView.numbers() = (0 until adapter!!.itemCount).map { text(it, R.id.tv_item_brand_number).removePrefix("注册号:") }
    /**
     * Depth-first search of the view tree that checks a view before its children and returns the
     * first match, or null when nothing in the subtree matches.
     */
    private fun View.find(match: (View) -> Boolean): View? = if (match(this)) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }
    /**
     * Only a view whose isShown is true matches, so hidden views with the same id are skipped; the
     * !! fails the test when none is visible.
     */
    private fun View.shown(id: Int) = find { it.id == id && it.isShown }!!
    /**
     * Runs pending fragment transactions and idles first, because a dialog shown from a click is
     * only added once its transaction executes; the cast fails if no fragment has the tag.
     */
    private fun dialog(a: Activity, tag: String): DialogFragment {
        a.fragmentManager.executePendingTransactions(); settle()
        return a.fragmentManager.findFragmentByTag(tag) as DialogFragment
    }
    /**
     * Sends one vertical swipe at x = 100 as down, a midway move, a move to the end, then up, all
     * with one timestamp. From 500 to 20 the moves land at 260 and then 20; the tests use that
     * direction for load more and 20 to 500 for refresh.
     */
    private fun drag(v: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
            .forEach { (action, y) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
    }
    /**
     * Reads the private ctels list from the server object by reflection; the tests take its last
     * entry as the newest phone request.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ctels() = ApiStubServer::class.java.getDeclaredField("ctels").apply { isAccessible = true }.get(Api.server) as List<JsonObject>

    /**
     * Checks several things. An empty query only shows the hint toast and starts nothing. Each tab
     * keeps its own history, where a repeat moves up instead of adding a row. The number tab
     * rejects non-digit input, and deleting or tapping a history row works.
     */
    @Test
    fun searchEntryKeepsHistoryPerModeAndOpensResults() {
        val a = start(SearchActivity::class.java)
        val field = a.findViewById<EditText>(R.id.et_search)
        val tabs = a.findViewById<TabLayout>(R.id.tablayout)
        val history = a.findViewById<RecyclerView>(R.id.lv_search_history)
        // Titles of all rows in the current tab's history list, in display order.
        fun shown() = (0 until history.adapter!!.itemCount).map { history.text(it, R.id.tv_history_item_title) }
        fun search(text: String, type: Int) {
            field.setText(text)
            a.findViewById<View>(R.id.tv_search).performClick()
            val open = a.next()!!
            assertEquals(SearchResultsActivity::class.java.name, open.component!!.className)
            // The query and the mode travel as the extras condition and type, and the mode follows
            // the selected tab.
            assertEquals(text to type, open.getStringExtra("condition") to open.getIntExtra("type", 0))
            // Keeps consecutive saves a few milliseconds apart so the newest-first history order
            // has no ties.
            Thread.sleep(5)
        }
        a.findViewById<View>(R.id.tv_search).performClick()
        assertEquals(a.getString(R.string.search_hint), lastToast())
        assertNull(a.next())
        // The second 青禾 leaves one entry and moves it back to the top, so the name tab later lists
        // 青禾 before 星河.
        search("青禾", 1); search("星河", 1); search("青禾", 1)
        tabs.getTabAt(1)!!.select()
        assertEquals(emptyList<String>(), shown())
        // Non-digit input on the number tab shows a toast and clears the field as soon as it is
        // typed, without a tap on search.
        field.setText("3010a")
        assertEquals("您输入的不是注册号，请输入正确的注册号" to "", lastToast() to field.text.toString())
        search("30100101", 2)
        tabs.getTabAt(2)!!.select(); search("张伟", 3)
        tabs.getTabAt(0)!!.select()
        assertEquals(listOf("青禾", "星河"), shown())
        // Deletes 星河, the second row.
        history.row(1).findViewById<View>(R.id.btn_history_item_delete).performClick()
        settle()
        assertEquals(listOf("青禾"), shown())
        tabs.getTabAt(1)!!.select(); assertEquals(listOf("30100101"), shown())
        tabs.getTabAt(0)!!.select(); assertEquals(listOf("青禾"), shown())  // gone from Room too
        // Tapping a history row starts the same search as the search button, with the stored text
        // as the condition.
        history.row(0).performClick()
        assertEquals("青禾", a.next()!!.getStringExtra("condition"))
    }

    /**
     * A name search gives 5 rows, where 30100101 appears twice because the public search results
     * follow the name matches. The applicant tab reruns the same query and hides the filter. A
     * name with no match shows the empty view and no rows.
     */
    @Test
    fun nameSearchContinuesWithPublicSearchAndTabsRerunTheQuery() {
        val a = results("青禾", 1)
        waitUntil { a.count() == 5 }
        assertEquals(listOf("30100101", "30100101", "30100102", "30100103", "30100104"), a.list.numbers())
        // The first three texts of a row are the name, the status and the labelled registration
        // number.
        assertEquals(listOf("青禾", "在售", "注册号:30100101"), texts(a.list.row(0)).take(3))
        a.findViewById<TabLayout>(R.id.tablayout).getTabAt(2)!!.select()
        waitUntil { a.count() == 1 }
        assertEquals(listOf("青禾食品有限公司", "企业", "商标数量:", "5"), texts(a.list.row(0)))
        // INVISIBLE rather than GONE, so the filter keeps its place in the layout.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.tv_result_filter).visibility)
        a.findViewById<TabLayout>(R.id.tablayout).getTabAt(0)!!.select()
        waitUntil { a.count() == 5 }
        // The query can be changed from the results screen's own bar, and the right-hand button
        // reruns it.
        a.findViewById<EditText>(R.id.et_textbar_center).setText("无此商标")
        a.findViewById<View>(R.id.tv_textbar_right).performClick()
        waitUntil { a.findViewById<View>(R.id.emptyview).visibility == View.VISIBLE }
        assertEquals(0, a.count())
    }

    /**
     * A number-prefix search opens on the number tab and loads 33 rows. A pull-up appends 20 more,
     * taking the count from 33 to 53. A pull-down from the top drops back to the first 33.
     */
    @Test
    fun numberSearchPagesAndRefreshRestarts() {
        val a = results("301001", 2)
        waitUntil { a.count() == 33 }
        assertEquals(1, a.findViewById<TabLayout>(R.id.tablayout).selectedTabPosition)
        assertEquals("注册号:30100120", a.list.text(32, R.id.tv_item_brand_number))
        drag(a.findViewById(R.id.refreshLayout), 500f, 20f)
        waitUntil { a.count() == 53 }
        assertEquals("注册号:30100140", a.list.text(52, R.id.tv_item_brand_number))
        // Scrolls back to the top before pulling down, so the drag starts with the list at its
        // first row.
        a.list.scrollToPosition(0); settle()
        drag(a.findViewById(R.id.refreshLayout), 20f, 500f)
        waitUntil { a.count() == 33 }
        assertEquals("注册号:30100120", a.list.text(32, R.id.tv_item_brand_number))
    }

    /**
     * Each filter choice replaces the adapter and reloads from page 1. settled() waits for that
     * new adapter and checks the numbers by their last two digits.
     */
    @Test
    fun filterByStatusCategoryAndIndustry() {
        val a = results("青禾", 1)
        waitUntil { a.count() == 5 }
        // Opens the filter dialog and expands the section whose header text starts with the label,
        // returning the dialog root for further lookups.
        fun open(header: String): View {
            a.findViewById<View>(R.id.tv_result_filter).performClick()
            val root = dialog(a, "filter").view!!
            root.find { it is TextView && it.text.startsWith(header) }!!.performClick(); settle()
            return root
        }
        // A status row applies as soon as it is tapped, while categories and industries below need
        // the OK button.
        fun status(i: Int) = (open("按状态").shown(R.id.lv_filter) as AbsListView).performItemClick(null, i, i.toLong())
        fun pick(header: String, vararg items: Int) {
            val root = open(header)
            val grid = root.shown(R.id.gv_filter) as AbsListView
            items.forEach { grid.performItemClick(null, it, it.toLong()) }
            root.shown(R.id.tv_filter_ok).performClick()
        }
        var last = a.list.adapter  // each filter starts the list anew at page 1
        fun settled(vararg numbers: String) {
            // Requires a different adapter object as well as the count, so the previous filter's
            // list cannot satisfy the wait.
            waitUntil { a.list.adapter !== last && a.count() == numbers.size }
            // The 300 ms pause lets any late page or public-search response arrive before the
            // final wait, so an extra row would show up in the comparison.
            Thread.sleep(300); waitUntil { true }
            last = a.list.adapter
            assertEquals(numbers.map { "301001$it" }, a.list.numbers())
        }
        status(3)  // 在售: the trademarks on sale only, no public search after them
        settled("01")
        status(5)  // 被驳回, asked of the server as 已驳回
        settled("04")
        assertEquals("已驳回", a.list.text(0, R.id.tv_item_brand_state))
        status(0)  // 全部状态: no filter
        settled("01", "01", "02", "03", "04")
        pick("按分类", 29, 42)  // 第30类, 第43类
        settled("02", "04")
        pick("按行业", 0, 1)  // drop 餐饮美食 (checked at start), take 服装鞋帽
        settled("03")
    }

    /**
     * Checks that an unknown trademark toasts and leaves the request buttons asking to wait, and
     * that a known one fills every field. Each of three buttons opens the phone dialog, rejects a
     * short number, records the request with its business id, then closes. A recreated screen
     * loads the trademark again.
     */
    @Test
    fun detailShowsTheTrademarkAndSendsPhoneRequests() {
        // Started with a registration number the server has no record of.
        val missing = start(BrandDetailActivity::class.java, Intent().putExtra("brand", TM().apply { regNo = "39999999"; intCls = "1" }))
        waitUntil { lastToast() == "未找到该商标" }  // never loads: the buttons only ask to wait
        missing.findViewById<View>(R.id.btn_detail_buy).performClick()
        assertEquals("请稍等", lastToast())
        assertNull(missing.fragmentManager.findFragmentByTag("Tel"))

        val r = results("30100101", 2)
        waitUntil { r.count() == 2 }
        // The intent this row starts is reused both to open the detail screen and later to
        // recreate it.
        r.list.row(1).performClick()
        val open = r.next()!!
        val d = start(BrandDetailActivity::class.java, open)
        // The proxy field is the one waited on as the sign that the loaded trademark has filled
        // the screen.
        waitUntil { d.findViewById<TextView>(R.id.tv_detail_proxy).text.isNotEmpty() }
        val shown = listOf(R.id.tv_detail_brand_name, R.id.tv_detail_brand_category, R.id.tv_detail_state, R.id.tv_detail_proposer,
            R.id.tv_detail_brand_number, R.id.tv_detail_apply_time, R.id.tv_detail_validity_time, R.id.tv_detail_proxy)
            .map { d.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("青禾", "29类-食品", "已注册", "青禾食品有限公司", "30100101", "2015-03-12", "2016-06-14至2026-06-13",
            "华信知识产权代理有限公司"), shown)
        // Pairs each button with the business_id the server should record for its request.
        for ((button, business) in listOf(R.id.btn_detail_buy to "7", R.id.ll_detail_sale to "9", R.id.ll_detail_sign_up to "8")) {
            d.findViewById<View>(button).performClick()
            val tel = dialog(d, "Tel")
            val field = tel.view!!.findViewById<EditText>(R.id.et_dialog_tel)
            // A seven-digit number fails the check and leaves the dialog open for the retry below.
            field.setText("1391000")
            tel.view!!.findViewById<View>(R.id.btn_dialog_commit).performClick()
            assertEquals("请输入正确的电话号码", lastToast())
            field.setText("13910000911")
            settle()  // the button takes one tap per frame
            tel.view!!.findViewById<View>(R.id.btn_dialog_commit).performClick()
            // Clears earlier toasts so the wait cannot match the success toast from a previous
            // round.
            ShadowToast.reset()
            waitUntil { lastToast() == "提交成功" }
            // The newest recorded request carries the business, the phone, the trademark name and
            // its class, 29.
            assertEquals(listOf(business, "13910000911", "青禾", "29"),
                listOf("business_id", "phone", "pname", "bigclassid").map { ctels().last()[it].asString })
            // The dialog is gone after a successful submit, so the next button opens a fresh one.
            assertNull(d.fragmentManager.findFragmentByTag("Tel"))
        }
        // Re-created (a rotation), the screen loads the same trademark again.
        val turned = Robolectric.buildActivity(BrandDetailActivity::class.java, open).setup().recreate().get()
        waitUntil { turned.findViewById<TextView>(R.id.tv_detail_brand_number).text.toString() == "30100101" }
    }

    /**
     * Checks that the applicant list shows the on-sale mark only on on-sale rows and that refresh
     * brings a new page-1 list. A row opens the detail with its trademark. An applicant with 22
     * trademarks loads 20 and then 2 more.
     */
    @Test
    fun applicantsTrademarksListOnSaleMarksAndOpenTheDetail() {
        val r = results("青禾", 3)
        waitUntil { r.count() == 1 }
        r.list.row(0).performClick()
        val p = start(ProposerBrandListActivity::class.java, r.next()!!)
        waitUntil { p.count() == 5 }
        // Only the first row, 30100101, shows the mark, and the rest are GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE), (0..4).map { p.list.row(it).findViewById<View>(R.id.canpay).visibility })
        assertEquals(listOf("30100101", "30100102", "30100103", "30100104", "30100126"), p.list.numbers())
        val firstPage = p.list.adapter
        p.list.scrollToPosition(0); settle()
        drag(p.findViewById(R.id.refreshLayout), 20f, 500f)  // refresh: page 1 again, a new list
        // Refresh replaces the adapter instead of reloading it, so the new object is what the wait
        // looks for.
        waitUntil { p.list.adapter !== firstPage }
        assertEquals(5, p.count())
        p.list.row(0).performClick()
        val brand = p.next()!!.getSerializableExtra("brand") as TM
        // isOnsale is turned into a string so all three values compare in one list.
        assertEquals(listOf("30100101", "29", "true"), listOf(brand.regNo, brand.intCls, brand.isOnsale.toString()))

        // An applicant with more than a page: load more appends the next page.
        val many = results("溪谷", 3)
        waitUntil { many.count() == 1 }
        many.list.row(0).performClick()
        val pages = start(ProposerBrandListActivity::class.java, many.next()!!)
        // 20 rows fill one page, and the other 2 come only with load more.
        waitUntil { pages.count() == 20 }
        pages.list.scrollToPosition(19); settle()
        drag(pages.findViewById(R.id.refreshLayout), 500f, 20f)
        waitUntil { pages.count() == 22 }
        // Numbers 30200101 to 30200122 in order, with %02d padding the index, show the second page
        // appended after the first.
        assertEquals((1..22).map { "302001%02d".format(it) }, pages.list.numbers())
        assertEquals(View.VISIBLE, pages.list.row(21).findViewById<View>(R.id.canpay).visibility)
    }

    /**
     * Inserts 11 name-mode keys 3 ms apart and one number-mode key. The name list keeps only the
     * 10 newest, k11 down to k2, so k1 is dropped. Re-inserting k5 moves it to the top with no
     * duplicate and no other entry lost, and the number mode's list keeps its own key.
     */
    @Test
    fun historyKeepsTheTenNewestPerModeAndARepeatOnlyMovesUp() {
        (1..11).forEach { DBUtil.insertUpdateKey("k$it", 1); Thread.sleep(3) }
        DBUtil.insertUpdateKey("n", 2)
        fun names(type: Int) = DBUtil.database.loadAllHistoryByType(type).map { it.name }
        assertEquals((11 downTo 2).map { "k$it" }, names(1))
        DBUtil.insertUpdateKey("k5", 1)
        assertEquals(listOf("k5") + (11 downTo 2).filter { it != 5 }.map { "k$it" }, names(1))
        assertEquals(listOf("n"), names(2))
    }

    /**
     * getBigClass joins the include values of all selections in order with semicolons, and gives 0
     * for an empty or null list.
     */
    @Test
    fun bigClassesJoinWithSemicolons() {
        fun sel(vararg cls: Int) = Selectedable().apply { include = cls }
        assertEquals("0", SelectedableUtil.getBigClass(emptyList()))
        assertEquals("0", SelectedableUtil.getBigClass(null))
        assertEquals("3", SelectedableUtil.getBigClass(listOf(sel(3))))
        assertEquals("29;30;43", SelectedableUtil.getBigClass(listOf(sel(29, 30), sel(43))))
    }
}
