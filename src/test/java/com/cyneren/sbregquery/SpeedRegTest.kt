/*
 * Walks the speed registration flow under Robolectric. The home screen's speed button opens the
 * speed page, whose order button leads to login or to order confirmation. Confirmation checks the
 * contacts, creates the order on the server and hands it to the pay screen. Server state is set up
 * and read back through Api.call with the logged-in user's token, beside what the screens show.
 * Order details are opened from the order list, and later order states are fed to the screen
 * through its view model's LiveData.
 */
package com.cyneren.sbregquery

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.activity.*
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.entity.OrderParent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeedRegTest {
    /** SpeedRegActivity as the home tab's speed entry opens it. */
    private fun speedReg(): SpeedRegActivity {
        val main = start(MainActivity::class.java)
        // Discards the first intent the home screen started, so the next() below returns the one
        // the speed button opens.
        main.next()
        main.findViewById<View>(R.id.speedbtn).performClick()
        return start(SpeedRegActivity::class.java, main.next()!!)
    }

    /**
     * Checks that the three pictures load into the list's rows and that the consult button opens
     * HtmlActivity titled jssbzz. The order button opens login until a user is logged in, and the
     * confirm screen after that.
     */
    @Test
    fun speedRegShowsTheServersPicturesAndGatesTheOrderOnLogin() {
        val reg = speedReg()
        val pics = reg.findViewById<RecyclerView>(R.id.picrec)
        waitUntil { pics.adapter?.itemCount == 3 }
        // The pictures arrive from the server's files, drawn into the list's rows.
        waitUntil { pics.childCount > 0 && (0 until pics.childCount).all { (pics.getChildAt(it) as ImageView).drawable != null } }

        reg.findViewById<View>(R.id.zixun).performClick()
        val consult = reg.next()!!
        assertEquals(HtmlActivity::class.java.name, consult.component!!.className)
        assertEquals("jssbzz", consult.getStringExtra("viewtitle"))

        reg.findViewById<View>(R.id.postbtn).performClick()
        assertEquals(LoginActivity::class.java.name, reg.next()!!.component!!.className)
        // Logging in through Api changes what the same button opens, without restarting the
        // screen.
        Api.login("13950000001")
        reg.findViewById<View>(R.id.postbtn).performClick()
        assertEquals(SpeedConfirmOrderActivity::class.java.name, reg.next()!!.component!!.className)
    }

    /**
     * Checks the confirm screen's prices, and that a bad phone or email stops the order before
     * anything reaches the server. A valid form creates an order for goods 5 at 800 and opens the
     * pay screen.
     */
    @Test
    fun confirmShowsTheBusinessRefusesBadContactsAndCreatesTheSpeedOrder() {
        val user = Api.login("13950000002")
        val reg = speedReg()
        reg.findViewById<View>(R.id.postbtn).performClick()
        val confirm = start(SpeedConfirmOrderActivity::class.java, reg.next()!!)
        waitUntil { confirm.text(R.id.ordertitle).isNotEmpty() }
        // 800 is the service fee of 500 plus the official fee of 300, shown both in the summary
        // and in the bottom bar.
        assertEquals(listOf("极速注册", "服务费：500", "官费：300", "¥800", "¥800", "1天"),
            listOf(R.id.ordertitle, R.id.serviceprice, R.id.guanfei, R.id.price, R.id.bottomprice, R.id.date).map { confirm.text(it) })

        fun fill(vararg fields: Pair<Int, String>) = fields.forEach { confirm.findViewById<TextView>(it.first).text = it.second }
        // The seven-digit phone is refused first, so the email is not checked in this round.
        fill(R.id.name to "王五", R.id.phone to "1395000", R.id.email to "", R.id.tradename to "飞驰", R.id.desc to "加急")
        confirm.findViewById<View>(R.id.post).performClick()
        assertEquals("联系电话填写不正确", lastToast())
        fill(R.id.phone to "13950000002", R.id.email to "wang@mail")
        confirm.findViewById<View>(R.id.post).performClick()
        assertEquals("邮箱填写不正确", lastToast())
        waitUntil { true }
        // After both refusals the server still lists no orders for this user, so neither tap
        // created one.
        assertEquals(0, Api.call("getOrderList", user.token, "page" to "1", "pageSize" to "10", "order_flow" to "")["data"].asJsonArray.size())

        fill(R.id.email to "wang@mail.com")
        confirm.findViewById<View>(R.id.post).performClick()
        // The confirm screen finishes itself once the order is created.
        waitUntil { confirm.isFinishing }
        val pay = confirm.next()!!
        assertEquals(PayTypeActivity::class.java.name, pay.component!!.className)
        val order = pay.getParcelableExtra<ConfirmOrderResponse>("order")!!
        assertEquals("5" to "800", order.goods_id to order.totalPrice)
        val held = Api.call("getOrderInfo", user.token, "orderid" to order.order_id)["data"].asJsonObject
        assertEquals(order.order_num, held["order"].asJsonObject["order_num"].asString)
        // The order title joins the business name and the entered trademark name with a slash.
        assertEquals("极速注册/飞驰", held["order"].asJsonObject["title"].asString)
        val contract = held["contract"].asJsonObject
        // The desc field is stored as the contract's remark.
        assertEquals(listOf("王五", "13950000002", "wang@mail.com", "加急"),
            listOf("name", "phone", "email", "remark").map { contract[it].asString })
    }

    /**
     * Creates an order on the server, opens it from the order list and checks every field and the
     * pay button's intent. A RESULT_OK from payment reloads the order and hides the pay bar, and
     * RESULT_OK is passed back on leaving.
     */
    @Test
    fun speedOrderInfoShowsTheOrderFromTheListPaysAndReloadsAfterPayment() {
        val user = Api.login("13950000003")
        Api.call("orderSpeedCreate", user.token, "goods_id" to "5", "name" to "赵六", "phone" to "13950000003",
            "email" to "zhao@mail.com", "trademark_name" to "星河", "remark" to "尽快")
        val list = start(OrderListActivity::class.java, android.content.Intent().putExtra("ordertype", ""))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        // The list opens the detail for a result, so the intent comes from the started-for-result
        // record.
        val open = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(SpeedOrderInfo::class.java.name, open.component!!.className)

        val info = start(SpeedOrderInfo::class.java, open)
        waitUntil { info.text(R.id.no).isNotEmpty() }
        val held = Api.call("getOrderInfo", user.token, "orderid" to open.getStringExtra("orderid")!!)["data"].asJsonObject["order"].asJsonObject
        assertEquals(held["order_num"].asString, info.text(R.id.no))
        assertEquals(listOf("待付款", "极速注册/星河", "服务费:¥500", "官费:¥300", "¥800", "赵六", "13950000003", "zhao@mail.com", "星河", "尽快"),
            listOf(R.id.status, R.id.ordertitle, R.id.serviceprice, R.id.guanfei, R.id.price, R.id.name, R.id.phone,
                R.id.email, R.id.tradename, R.id.desc).map { info.text(it) })
        val bar = info.findViewById<View>(R.id.bottomlayout)
        assertEquals(View.VISIBLE, bar.visibility)

        info.findViewById<View>(R.id.post).performClick()
        val pay = shadowOf(info).nextStartedActivityForResult
        assertEquals(PayTypeActivity::class.java.name, pay.intent.component!!.className)
        val order = pay.intent.getParcelableExtra<ConfirmOrderResponse>("order")!!
        assertEquals(listOf(held["id"].asString, held["order_num"].asString, "800", "5"),
            listOf(order.order_id, order.order_num, order.totalPrice, order.goods_id))

        // The order changes on the server while the pay screen is open (cancelled, as the list's cancel
        // does: no app path marks it paid); the RESULT_OK reloads it and the pay bar goes.
        Api.call("cancelOrder", user.token, "orderid" to order.order_id)
        // Delivers an OK result from the pay screen, which makes the detail screen fetch the order
        // again.
        shadowOf(info).receiveResult(pay.intent, Activity.RESULT_OK, null)
        waitUntil { bar.visibility == View.INVISIBLE }
        info.onBackPressed()
        // Leaving after that reload reports RESULT_OK back to the list.
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
    }

    /**
     * Pushes order states through the view model and checks the status label for each order_flow
     * value and whether the pay bar shows. Of these five states, only flow 0, unpaid, shows it.
     */
    @Test
    fun statusLabelsFollowOrderFlowAndThePayBarNeedsAnUnpaidOpenOrder() {
        val user = Api.login("13950000004")
        val id = Api.call("orderSpeedCreate", user.token, "goods_id" to "5", "name" to "", "phone" to "13950000004",
            "email" to "", "trademark_name" to "", "remark" to "")["data"].asJsonObject["order_id"].asString
        val info = start(SpeedOrderInfo::class.java, android.content.Intent().putExtra("orderid", id))
        waitUntil { info.text(R.id.no).isNotEmpty() }
        val bar = info.findViewById<View>(R.id.bottomlayout)
        // Paid and later states cannot be reached on the stand-in; they are given to the screen through
        // the view model's LiveData, as getOrderInfo posts them.
        fun show(flow: String, status: String, payment: String): Pair<String, Boolean> {
            // Setting value on the main thread dispatches to the screen's active observer at once,
            // so the label and bar can be read straight after.
            info.viewmodel.orderResponseLiveData.value = OrderParent().apply {
                // Each state keeps the loaded order's id.
                order = OrderInfo().apply { this.id = id; order_flow = flow; order_status = status; payment_type = payment }
            }
            return info.text(R.id.status) to (bar.visibility == View.VISIBLE)
        }
        assertEquals("待付款" to true, show("0", "1", "0"))
        assertEquals("支付完成" to false, show("2", "1", "1"))
        assertEquals("提交" to false, show("3", "1", "2"))
        assertEquals("受理" to false, show("4", "2", "1"))
        assertEquals("成功" to false, show("5", "2", "1"))
    }
}
