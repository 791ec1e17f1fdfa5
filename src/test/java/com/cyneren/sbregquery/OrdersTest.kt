/*
 * Robolectric tests that drive the order list and order detail screens against the server reached
 * through Api. Each test logs in with its own phone number and builds data over HTTP with the
 * private helpers: upload gives picture ids for applicant, applicant gives the id that order
 * needs, and serverOrder reads orders back. Screens are then opened through their intents and
 * checked for what they show and which intents they start. The last test pushes altered Gson
 * copies of server data into the screens' view models, to reach flows and payment states the
 * server does not produce. Nearly every check after a load sits behind waitUntil, so asynchronous
 * replies land before the assert.
 */
package com.cyneren.sbregquery

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cyneren.sbregquery.activity.*
import com.cyneren.sbregquery.entity.*
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.view.timelinestepview.adapter.TimeLineStepAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.shangbiao2.a86sblibrary.bottombar.BottomNavigationBar
import okhttp3.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * The goods tree holds two classes, each with one group: the first group has three items and
     * the second has two. Every order built from it therefore counts as 2 classes and 5 items,
     * which the detail test expects as "已选择2类，5项".
     */
    private val goods = """[{"id":"9","name":"科学仪器","children":[{"id":"0901","children":[{"id":"1"},{"id":"2"},{"id":"3"}]}]},
        {"id":"35","name":"广告销售","children":[{"id":"3501","children":[{"id":"4"},{"id":"5"}]}]}]"""
    /**
     * Expected status text for order_flow 0 through 5, indexed by flow. Flows 0 and 1 share the
     * same label.
     */
    private val labels = listOf("待付款", "待付款", "支付完成", "提交", "受理", "成功")

    /** A picture of [rank] uploaded as the contact screen does; returns its id. */
    private fun upload(token: String, rank: String): String {
        // The multipart form carries source_type 3, the rank and a 16-byte body named p.png,
        // matching the fields the contact screen sends.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("source_type", "3").addFormDataPart("rank", rank)
            .addFormDataPart("file", "p.png", RequestBody.create(null, ByteArray(16))).build()
        // This posts through a plain OkHttpClient rather than Api.call, so the token and deviceid
        // headers are set by hand. execute() blocks until the reply arrives.
        val call = OkHttpClient().newCall(Request.Builder().url(Api.server.baseUrl() + "uploadimg").post(body).header("token", token)
            .header("deviceid", UserInfoUtils.getDeviceID(ApplicationProvider.getApplicationContext())).build())
        // The id comes from data.id. A reply without data throws here, which fails the calling
        // test.
        return JsonParser.parseString(call.execute().body()!!.string()).asJsonObject["data"].asJsonObject["id"].asString
    }

    /** A new applicant of [type] ("1" company, "2" person); returns its id. */
    private fun applicant(token: String, type: String, name: String, imgid: String = ""): String {
        // Every field is suffixed with the type. A person ("2") therefore gets ids 9111MA2, openid
        // 11012, postal code 100002 and phone 13960009902, which are the exact values the detail
        // test asserts.
        Api.call("applicantsCreat", token, "apply_type" to type, "apply_name" to name, "ids" to "9111MA$type", "openid" to "1101$type",
            "apply_address" to "北京$type", "detail_address" to "上海$type", "postal_code" to "10000$type", "contacts" to "联系人$type",
            "phone" to "1396000990$type", "email" to "a$type@b.cn", "imgid" to imgid)
        // The creation reply is not read. Instead the contact list is fetched and its last entry
        // taken, so this relies on new applicants being appended at the end.
        return Api.call("getContactList", token)["data"].asJsonArray.last().asJsonObject["id"].asString
    }

    /**
     * Creates a normal order for goods 2 with fixed picture urls under the server's base url, and
     * returns data.order_id. In the list its title reads "商标注册/" plus the name.
     */
    private fun order(token: String, applicant: String, name: String) = Api.call("orderCreate", token, "applicants_id" to applicant,
        "type" to "1", "name" to name, "goods_info" to goods, "goods_id" to "2", "entrust_pic" to Api.server.baseUrl() + "files/e.png",
        "picUrl" to Api.server.baseUrl() + "files/p.png")["data"].asJsonObject["order_id"].asString

    /**
     * Creates a speed order for goods 5 with an empty email and remark. Its list title reads
     * "极速注册/" plus the name.
     */
    private fun speedOrder(token: String, name: String) = Api.call("orderSpeedCreate", token, "goods_id" to "5", "name" to "李四",
        "phone" to "13960009999", "email" to "", "trademark_name" to name, "remark" to "")["data"].asJsonObject["order_id"].asString

    private fun serverOrder(token: String, id: String) = Api.call("getOrderInfo", token, "orderid" to id)["data"].asJsonObject

    /** The order list as the Me tab opens it with [button]. */
    private fun fromMeTab(button: Int): OrderListActivity {
        // Starts the main screen, switches the bottom bar to index 2, then waits until the chosen
        // button is laid out before clicking it.
        val main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(2)
        waitUntil { main.findViewById<View>(button) != null }
        main.findViewById<View>(button).performClick()
        // generateSequence stops at the first null from next(), so this drains every intent main
        // started and opens the last one, which is the list the click asked for.
        return start(OrderListActivity::class.java, generateSequence { main.next() }.last())
    }

    private fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        // Each poll advances the main looper by 20 ms so the layout pass after scrolling runs.
        // Without it the holder for position i never appears and the wait times out.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * dataList is null until the first page arrives, so orEmpty yields an empty list instead of
     * throwing.
     */
    private fun titles(list: OrderListActivity) = list.dataList.orEmpty().map { it.title }
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerview)

    @Test
    fun theListShowsTheTabsOrdersPagesOnAndRefreshes() {
        // waitpay opens the list on tab 1. The first page holds 20 rows: the speed order, created
        // last, comes first, then normal orders newest first from 标20 down to 标2, which leaves 标1
        // for page two.
        val token = Api.login("13960000001").token
        val a = applicant(token, "2", "张一")
        (1..20).forEach { order(token, a, "标$it") }
        speedOrder(token, "快标")
        val list = fromMeTab(R.id.waitpay)
        val rv = rows(list)
        val tabs = list.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(1, tabs.selectedTabPosition)
        waitUntil { rv.adapter?.itemCount == 20 }
        assertEquals(listOf("极速注册/快标") + (20 downTo 2).map { "商标注册/标$it" }, titles(list))

        // Scrolling far past the end loads the next page, which appends 标1 and brings the count to
        // 21.
        rv.scrollBy(0, 100000)
        waitUntil { rv.adapter?.itemCount == 21 }
        assertEquals("商标注册/标1", titles(list).last())

        order(token, a, "新标")
        rv.scrollToPosition(0)
        // The pull gesture is only read while the list sits at its top, so the test waits until it
        // can no longer scroll up.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); !rv.canScrollVertically(-1) }
        val t = SystemClock.uptimeMillis()
        // DOWN at y 10, MOVE to 40, then UP at 400, all with the same down time, make a downward
        // pull on refreshLayout. The refresh reloads only the first page, so the count drops back
        // to 20 with 新标 first.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 400f).forEach { (action, y) ->
            list.findViewById<View>(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        }
        waitUntil { titles(list).firstOrNull() == "商标注册/新标" }
        assertEquals(20, rv.adapter!!.itemCount)

        val empty = list.findViewById<View>(R.id.emptyview)
        // Tabs 2 and 3 hold none of this account's orders, so each must show an empty adapter and
        // the empty view.
        for (tab in listOf(2, 3)) {
            tabs.getTabAt(tab)!!.select()
            waitUntil { rv.adapter?.itemCount == 0 && empty.visibility == View.VISIBLE }
        }
        tabs.getTabAt(0)!!.select()
        waitUntil { rv.adapter?.itemCount == 20 }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun rowsCancelAfterAskingPayAndOpenTheirDetail() {
        // allpay lists all three orders newest first. Row 0 is therefore 丙 (doomed), and after it
        // is cancelled the speed order 乙 takes row 0.
        val token = Api.login("13960000002").token
        val a = applicant(token, "2", "张二")
        val normal = order(token, a, "甲")
        val speed = speedOrder(token, "乙")
        val doomed = order(token, a, "丙")
        val list = fromMeTab(R.id.allpay)
        val rv = rows(list)
        waitUntil { rv.adapter?.itemCount == 3 }

        row(rv, 0).findViewById<View>(R.id.cancelbtn).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(texts(ask.window!!.decorView).contains("确定取消该订单吗？"))
        // The dialog's cancel button closes it without calling the server, so the order keeps
        // status "1".
        ask.findViewById<View>(R.id.cancel).performClick()
        assertFalse(ask.isShowing)
        assertEquals("1", serverOrder(token, doomed)["order"].asJsonObject["order_status"].asString)
        row(rv, 0).findViewById<View>(R.id.cancelbtn).performClick()
        // ok cancels on the server, which moves the order to status "4" and takes it off the list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitUntil { titles(list) == listOf("极速注册/乙", "商标注册/甲") }
        assertEquals("4", serverOrder(token, doomed)["order"].asJsonObject["order_status"].asString)

        row(rv, 0).findViewById<View>(R.id.paybtn).performClick()
        val pay = list.next()!!
        assertEquals(PayTypeActivity::class.java.name, pay.component!!.className)
        val work = pay.getParcelableExtra<ConfirmOrderResponse>("order")!!
        // The pay button hands PayTypeActivity a ConfirmOrderResponse built from the row, here the
        // speed order with total 800 and goods 5.
        assertEquals(listOf(speed, "800", "5"), listOf(work.order_id, work.totalPrice, work.goods_id))
        row(rv, 0).performClick()
        // A row click routes by order kind: speed orders open SpeedOrderInfo and normal orders
        // open OrderInfoActivity, each passing the id as "orderid".
        assertEquals(SpeedOrderInfo::class.java.name to speed, list.next()!!.let { it.component!!.className to it.getStringExtra("orderid") })
        row(rv, 1).performClick()
        assertEquals(OrderInfoActivity::class.java.name to normal, list.next()!!.let { it.component!!.className to it.getStringExtra("orderid") })
    }

    private fun openInfo(intent: Intent?): OrderInfoActivity {
        val info = start(OrderInfoActivity::class.java, intent)
        // The order number field stays empty until the first reply is shown, so a filled field
        // marks the load as done.
        waitUntil { info.findViewById<TextView>(R.id.no).text.isNotEmpty() }
        return info
    }

    /** For each timeline step, whether it shows the reached mark. */
    private fun marks(info: OrderInfoActivity): List<Boolean> {
        val steps = info.findViewById<RecyclerView>(R.id.timeLineStep)
        // A fresh holder is bound for every position instead of reading laid-out rows, so all
        // steps are checked even if some are off screen.
        val adapter = steps.adapter as TimeLineStepAdapter
        val check = (info.getDrawable(R.mipmap.icon_step_check) as BitmapDrawable).bitmap
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(steps, 0).also { adapter.bindViewHolder(it, i) }
            (holder.mark.drawable as BitmapDrawable).bitmap === check
        }
    }

    @Test
    fun theDetailShowsTheOrderItsStepsPicturesAndApplicant() {
        val token = Api.login("13960000003").token
        // Pictures of ranks 1, 3 and 4 are uploaded, and their ids are joined with commas into the
        // applicant's imgid.
        val id = order(token, applicant(token, "2", "张三", listOf("1", "3", "4").joinToString(",") { upload(token, it) }), "云朵")
        val list = start(OrderListActivity::class.java, Intent().putExtra("ordertype", ""))
        waitUntil { rows(list).adapter?.itemCount == 1 }
        row(rows(list), 0).performClick()
        val info = openInfo(list.next())
        val o = serverOrder(token, id)["order"].asJsonObject
        val root = info.window.decorView
        // Service fee 60 plus official fee 540 gives 600, shown both in the body and in the bottom
        // bar. The type text counts the goods tree as 2 classes and 5 items.
        assertEquals(listOf(o["order_num"].asString, o["created_at"].asString, "商标注册/云朵", "服务费:¥60", "官费:¥540", "¥600", "¥600", "待付款", "已选择2类，5项"),
            listOf(R.id.no, R.id.date, R.id.ordertitle, R.id.serviceprice, R.id.guanfei, R.id.price, R.id.bottomprice, R.id.status, R.id.typetext).map { text(root, it) })
        assertEquals(listOf("个人", "张三", "9111MA2", "11012", "北京2", "100002", "联系人2", "13960009902", "a2@b.cn"),
            listOf(R.id.ettype, R.id.etname, R.id.etacompanyidcard, R.id.etidcard, R.id.etaddress, R.id.etzipcode, R.id.etrequestname,
                R.id.etrequestPhone, R.id.etrequestEmail).map { text(root, it) })
        // A new unpaid order has only its first timeline step marked.
        assertEquals(listOf(true, false, false, false, false), marks(info))
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.bottomlayout).visibility)
        val pics = info.findViewById<RecyclerView>(R.id.piclistrec)
        // Three of the four picture rows come from the applicant's ranked uploads, and the fourth,
        // 委托书, comes from the order's entrust picture.
        assertEquals(listOf("身份证", "营业执照副本复印件", "个体户营业执照", "委托书"), (0 until 4).map { text(row(pics, it), R.id.text) })
    }

    @Test
    fun theDetailChangesApplicantShowsCategoriesAndPays() {
        val token = Api.login("13960000004").token
        val id = order(token, applicant(token, "2", "张四"), "星河")
        // The company applicant is created second, so it becomes row 1 of the contact picker
        // opened below.
        applicant(token, "1", "星河公司")
        val info = openInfo(Intent().putExtra("orderid", id))
        info.findViewById<View>(R.id.editbtn).performClick()
        val pick = info.next()!!
        val contacts = start(ContactListActivity::class.java, Intent(pick))
        waitUntil { rows(contacts).adapter?.itemCount == 2 }
        row(rows(contacts), 1).performClick()
        // The contact screen's result is handed back to the detail screen, which updates the
        // order's applicant on the server as well as on screen.
        shadowOf(info).receiveResult(pick, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)
        waitUntil { text(info.window.decorView, R.id.etname) == "星河公司" }
        // For the company ("1") the address field shows 上海1, which is the detail_address value set
        // by applicant().
        assertEquals(listOf("企业", "上海1"), listOf(R.id.ettype, R.id.etaddress).map { text(info.window.decorView, it) })
        assertEquals("星河公司", serverOrder(token, id)["apply_info"].asJsonObject["apply_name"].asString)

        info.findViewById<View>(R.id.typetext).performClick()
        val read = info.next()!!
        assertEquals(SmartReadOnlyActivity::class.java.name, read.component!!.className)
        // The read-only category screen gets the order's classes as TypeTwo entries, in the order
        // the goods tree lists them.
        assertEquals(listOf("科学仪器", "广告销售"), read.getParcelableArrayListExtra<TypeTwo>("selectlist")!!.map { it.name })

        info.findViewById<View>(R.id.post).performClick()
        val pay = info.next()!!
        assertEquals(id to "600", pay.getParcelableExtra<ConfirmOrderResponse>("order")!!.let { it.order_id to it.totalPrice })
        // A cancelled payment leaves this screen's result as RESULT_CANCELED when it is left with
        // back.
        shadowOf(info).receiveResult(pay, Activity.RESULT_CANCELED, null)
        info.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).resultCode)
        // The Alipay stand-in never pays: the payment screen's OK is given here.
        val paid = openInfo(Intent().putExtra("orderid", id))
        paid.findViewById<View>(R.id.post).performClick()
        shadowOf(paid).receiveResult(paid.next()!!, Activity.RESULT_OK, null)
        // The order is fetched again (its loading dialog shows until the answer).
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        paid.onBackPressed()
        // After a successful payment, leaving the screen reports RESULT_OK to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(paid).resultCode)
    }

    /**
     * A Gson round trip makes a deep copy, so change edits the copy and not the object the screen
     * still holds. T must be reified so its class can be passed to fromJson.
     */
    private inline fun <reified T> copy(x: Any, change: T.() -> Unit): T = Gson().fromJson(Gson().toJson(x), T::class.java).apply(change)

    @Test
    fun bothScreensLabelEachFlowMarkItsStepsAndOfferPayOnlyWhileUnpaid() {
        val token = Api.login("13960000005").token
        val id = order(token, applicant(token, "2", "张五"), "风")
        // The server never moves an order on: later flows and states come as the view models hand on answers.
        val list = start(OrderListActivity::class.java, Intent().putExtra("ordertype", ""))
        val rv = rows(list)
        waitUntil { rv.adapter?.itemCount == 1 }
        // Each pair is (order_status, payment_type) for flows 0 to 5. Only flows 0 and 1 pair
        // status "1" with payment "0".
        val states = listOf("1" to "0", "1" to "0", "1" to "1", "2" to "0", "3" to "0", "2" to "1")
        // The six copies are appended after the row already loaded, which is why the adapter
        // reaches 7 rows.
        list.orderViewModel.orderListResponseLiveData.value = (0..5).map { f ->
            copy<OrderInfo>(list.dataList!![0]) { order_flow = "$f"; order_status = states[f].first; payment_type = states[f].second }
        }
        waitUntil { rv.adapter?.itemCount == 7 }
        // Each row is read as it is shown: scrolling on rebinds its views to later rows.
        val shown = (1..6).map { i -> row(rv, i).let { r -> text(r, R.id.status) to listOf(R.id.paybtn, R.id.cancelbtn).map { r.findViewById<View>(it).isShown } } }
        // Each row must show its flow's label, and its pay and cancel buttons only for flows 0 and
        // 1. Every later state, including status "1" with payment "1", hides both buttons.
        assertEquals(labels.zip(listOf(true, true, false, false, false, false).map { listOf(it, it) }), shown)
        // No picture and a title without "/": the row still shows, its preview asked of the whole title.
        list.orderViewModel.orderListResponseLiveData.value = listOf(copy<OrderInfo>(list.dataList!![0]) { title = "风"; image = "" })
        waitUntil { rv.adapter?.itemCount == 8 }
        assertEquals("风", text(row(rv, 7), R.id.title))

        val info = openInfo(Intent().putExtra("orderid", id))
        for (f in 0..5) {
            // At flow f the first f of the five steps are marked, so flow 0 marks none and flow 5
            // marks all five. The bottom bar stays visible while the order is unpaid.
            info.orderViewModel.orderResponseLiveData.value = copy<OrderParent>(info.orderParent) { order!!.order_flow = "$f" }
            assertEquals(labels[f], text(info.window.decorView, R.id.status))
            assertEquals((1..5).map { it <= f }, marks(info))
            assertEquals(View.VISIBLE, info.findViewById<View>(R.id.bottomlayout).visibility)
        }
        // Slice 2..3 takes ("1","1") and ("2","0"). Either state counts as paid here, so the
        // bottom bar and the edit button are hidden.
        for (paid in states.slice(2..3)) {
            info.orderViewModel.orderResponseLiveData.value = copy<OrderParent>(info.orderParent) {
                order!!.order_status = paid.first; order!!.payment_type = paid.second
            }
            assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.bottomlayout, R.id.editbtn).map { info.findViewById<View>(it).visibility })
        }
    }
}
