/*
 * Robolectric tests, run with native graphics so bitmaps are really encoded, walk the registration
 * path against the test server: home screen, registration type, category pickers, smart
 * recommendation, order confirmation and payment. Screens opened for a result are chained with
 * answer, which starts the asked intent as a real activity, acts on it and returns its result to
 * the caller. photo writes an image the gallery selector lists. toSmart and toConfirm build the
 * shared front half of the path that the later tests continue from. Views are found by text
 * through the all/find tree walk when they have no id to use.
 */
package com.cyneren.sbregquery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.activity.*
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.viewmodel.TypeViewModel
import com.cyneren.sbregquery.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.activity_select_reg_type.*
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegistrationTest {
    /**
     * A lazy depth-first walk over the view tree: each view first, then its children in order.
     */
    private fun View.all(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
    /**
     * Matches a TextView whose whole text equals the given text exactly. It returns null if none
     * matches, so callers' !! fails the test.
     */
    private fun View.find(text: String) = all().firstOrNull { it is TextView && it.text.toString() == text }
    private fun dialogTap(text: String) = ShadowDialog.getLatestDialog().window!!.decorView.find(text)!!.performClick()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerview)
    /**
     * Fails the test both when the intent is null and when it targets another class. It returns
     * the intent so its extras can be read.
     */
    private fun Intent?.opens(cls: Class<*>) = this!!.also { assertEquals(cls.name, component!!.className) }

    private fun RecyclerView.row(i: Int): View {
        // The adapter must already hold position i before scrolling, because scrolling past the
        // end never creates a holder for it.
        waitUntil { (adapter?.itemCount ?: 0) > i }
        scrollToPosition(i)
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens a screen for a result with [open], runs it with [act] and hands its result back. */
    private fun <T : Activity> Activity.answer(cls: Class<T>, open: () -> Unit, act: T.() -> Unit): T {
        open()
        // open() must start the screen with startActivityForResult. Otherwise
        // nextStartedActivityForResult has nothing to return, and no result can be matched back to
        // the caller.
        val asked = shadowOf(this).nextStartedActivityForResult
        val screen = start(cls, asked.intent).apply(act)
        // The result is matched to the caller by the asked intent. The code and data are whatever
        // the screen set while act ran.
        shadowOf(this).receiveResult(asked.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return screen
    }

    /** A noisy PNG of over 1 MB in the device's Pictures folder, where the gallery finds it. */
    private fun photo() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }, "p.png").apply {
        // 600 × 600 gives the 360000 pixels. Random values with the alpha forced opaque leave PNG
        // nothing to compress, which keeps the file large.
        val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(360000) { Random.nextInt() or (0xff shl 24) }, 0, 600, 0, 0, 600, 600)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun Activity.fromGallery() = answer(MultiImageSelectorActivity::class.java, { dialogTap("从手机相册选择") }) {
        // Clicks the first entry of the selector's list, which is expected to be the picture
        // photo() just wrote.
        window.decorView.all().filterIsInstance<ListView>().first().performItemClick(null, 0, 0)
    }

    /** The registration screen as the home tab's normal registration button opens it. */
    private fun regScreen(): SelectRegTypeActivity {
        val main = start(MainActivity::class.java)
        // The price text fills only once the home data has loaded, and the button is tapped only
        // after that.
        waitUntil { main.text(R.id.ordinaryPrice).isNotEmpty() }
        main.tap(R.id.normalbtn)
        return start(SelectRegTypeActivity::class.java, main.next()!!)
    }

    /**
     * The field must be picked before the industry, because the registration screen refuses the
     * industry picker until a field is chosen. Both pickers use the same selector activity.
     */
    private fun Activity.pickIndustry(field: View, industry: View) {
        answer(SelectIndustryFieldActivity::class.java, { field.performClick() }) { list().row(1).performClick() } // 互联网科技
        answer(SelectIndustryFieldActivity::class.java, { industry.performClick() }) { list().row(0).performClick() } // 软件开发
    }

    private fun SelectRegTypeActivity.autoPicture() {
        addpic.performClick()
        dialogTap("自动生成")
        // phototype 1 marks a generated picture, and it is set only once generation has finished.
        waitUntil { phototype == 1 }
    }

    /** Registration (name, picture, industry 软件开发) on to its recommendation, then to the order. */
    private fun toSmart(picture: SelectRegTypeActivity.() -> Unit): Pair<SelectRegTypeActivity, SmartRecommonActivity> {
        val reg = regScreen().apply { etname.setText("云杉"); picture(); pickIndustry(lingyutext, hangyetext) }
        reg.next.performClick()
        val smart = start(SmartRecommonActivity::class.java, reg.next()!!)
        // Industry 软件开发 is recommended four classes, and the helper waits for all of them.
        waitUntil { smart.list().adapter?.itemCount == 4 }
        return reg to smart
    }

    private fun SmartRecommonActivity.toConfirm(): confirmOrderActivity {
        tap(R.id.post)
        return start(confirmOrderActivity::class.java, next()!!)
    }

    /**
     * Creates a company ("1") applicant and returns the raw reply.
     */
    private fun applicant(token: String, name: String) =
        Api.call("applicantsCreat", token, "apply_type" to "1", "apply_name" to name, "contacts" to "李青", "phone" to "13940009999")

    private fun order(token: String, id: String) = Api.call("getOrderInfo", token, "orderid" to id)["data"].asJsonObject

    @Test
    fun registrationScreenChecksItsPartsAndOpensTheNextScreen() {
        val reg = regScreen()
        reg.next.performClick()
        // Before login, the next button opens the login screen instead of checking the form.
        reg.next().opens(LoginActivity::class.java)
        Api.login("13940000001")
        reg.next.performClick()
        // The checks run in a fixed order (name, picture, industry), and each press toasts only
        // the first thing still missing.
        assertEquals("请输入商标名称", lastToast())
        reg.etname.setText("云杉")
        reg.next.performClick()
        assertEquals("请添加商标图样", lastToast())
        reg.autoPicture()
        assertTrue(reg.imgurl.startsWith(Api.server.baseUrl() + "files/auto-") && reg.image.visibility == View.VISIBLE)
        reg.next.performClick()
        assertEquals("请选择所属行业", lastToast())
        reg.hangyetext.performClick()
        assertEquals("请先选择领域", lastToast())
        reg.pickIndustry(reg.lingyutext, reg.hangyetext)
        reg.next.performClick()
        val smart = reg.next().opens(SmartRecommonActivity::class.java)
        // Extras for the recommendation screen: id 201, price 300, regtype 2, and the name.
        assertEquals(listOf("201", "300", "云杉", "2"), listOf("id", "price", "name", "regtype").map { smart.getStringExtra(it) })

        // Picture only: no name, nothing generated; the gallery's picture is compressed, then uploaded.
        reg.rb_tu.performClick()
        assertEquals(View.GONE, reg.nameControl.visibility)
        reg.addpic.performClick()
        // In picture-only mode the picture dialog lacks the 自动生成 option.
        assertNull(ShadowDialog.getLatestDialog().window!!.decorView.find("自动生成"))
        val source = photo()
        reg.fromGallery()
        waitUntil { reg.phototype == 2 }
        val sent = OkHttpClient().newCall(Request.Builder().url(reg.imgurl).build()).execute().body()!!.bytes()
        // The uploaded file comes back smaller than the source, and its first byte is 0xFF where a
        // PNG would start with 0x89, so it was re-encoded before upload.
        assertTrue(reg.imgpath.startsWith("uploads/") && sent.size < source.length() && sent[0] == 0xFF.toByte())
        // The camera's thumbnail goes through the media store, then the same way.
        reg.addpic.performClick()
        dialogTap("拍照")
        val shot = shadowOf(reg).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val gallery = reg.imgpath
        // The camera result carries only a 160 × 120 thumbnail in "data", which must still end up
        // as a new uploaded path.
        shadowOf(reg).receiveResult(shot.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)))
        waitUntil { reg.imgpath != gallery }

        // Text and picture, categories chosen by hand: on to the order.
        reg.rb_wentu.performClick()
        assertEquals(View.VISIBLE, reg.nameControl.visibility)
        reg.rb_zizhu.performClick()
        reg.next.performClick()
        val order = reg.next().opens(confirmOrderActivity::class.java)
        // With categories chosen by hand, next skips the recommendation and goes straight to the
        // order with regtype 3 and the uploaded picture's path.
        assertEquals(listOf("3", "云杉", reg.imgpath), listOf("regtype", "name", "imgpath").map { order.getStringExtra(it) })
        assertEquals(2, order.getIntExtra("phototype", 0))
    }

    @Test
    fun categoryScreensListClassesGroupsAndItemsAndReturnTheChoice() {
        Api.login("13940000002")
        val reg = regScreen()
        reg.etname.setText("青松")
        reg.answer(SelectTypeoneActivity::class.java, { reg.typetext.performClick() }) {
            // 45 classes are listed, so row 34 is class 35.
            waitUntil { list().adapter?.itemCount == 45 }
            assertEquals(listOf("第35类 广告销售"), texts(list().row(34)))
            answer(SelectTypeTwoActivity::class.java, { list().row(34).performClick() }) {
                val groups = list()
                val (ad, sales) = groups.row(0) to groups.row(1)
                ad.performClick(); sales.performClick() // 广告, 销售推广 at once: each loads its own items
                // Two group rows plus the items of both groups make 14 rows, with 广告设计 at row 2
                // and 网店运营 at row 9.
                waitUntil { groups.adapter?.itemCount == 14 }
                assertEquals(listOf("广告设计", "网店运营"), texts(groups.row(2)) + texts(groups.row(9)))
                groups.row(9).performClick()
                groups.row(11).performClick()
                // Two items are checked, rows 9 and 11.
                assertEquals("2", text(R.id.countlable))
                tap(R.id.jump_view)  // straight on to the order, with the items checked here
                val sent = next().opens(confirmOrderActivity::class.java).getParcelableArrayListExtra<TypeTwo>("selectlist")!!
                // Only class 35 is sent, with just its two checked items.
                assertEquals(listOf("网店运营", "拍卖"), sent.single().getallchildchild().map { it.name })
                tap(R.id.savebtn)
            }
            // Back on the class screen, the counts read 1 class and 2 items.
            assertEquals(listOf("1", "2"), listOf(text(R.id.countbiglable), text(R.id.countchildlable)))
            // A changed type list from the view model is the one shown.
            ViewModelProvider(this).get(TypeViewModel::class.java).changeTypeData.value = ArrayList(datalist.drop(30))
            // Dropping the first 30 of 45 classes leaves 15 rows.
            waitUntil { list().adapter?.itemCount == 15 }
            tap(R.id.jump_view)
            assertEquals("青松", next().opens(confirmOrderActivity::class.java).getStringExtra("name"))
            tap(R.id.savebtn)
        }
        assertEquals("已选择1类，2项", reg.typetext.text.toString())
        // Only group 3502 remains in the returned selection.
        assertEquals(listOf("3502"), reg.selectList.single().infos.map { it.id })
        assertEquals(listOf("网店运营", "拍卖"), reg.selectList.single().getallchildchild().map { it.name })
    }

    @Test
    fun anEmptyItemReplyGoesToTheGroupOpenedLast() {
        Api.login("13940000007")
        val reg = regScreen()
        reg.answer(SelectTypeoneActivity::class.java, { reg.typetext.performClick() }) {
            answer(SelectTypeTwoActivity::class.java, { list().row(34).performClick() }) {
                list().row(0).performClick()
                // Opening group 0 lists it with its items under it, 8 rows in all.
                waitUntil { list().adapter?.itemCount == 8 }
                // The reply names no group, so it empties the one opened last.
                ViewModelProvider(this).get(TypeViewModel::class.java).typechildchildLiveData.value = ArrayList()
                // datalist holds two groups here, and after the empty reply both have no items.
                assertEquals(listOf(0, 0), datalist.map { it.infos.size })
            }
        }
    }

    @Test
    fun smartRecommendationPricesEachClassAndGoesOnWithWhatIsLeft() {
        val main = start(MainActivity::class.java)
        // Picking the industry on the home screen lets its next button go straight to the
        // recommendation.
        main.pickIndustry(main.findViewById(R.id.field), main.findViewById(R.id.industry))
        waitUntil { main.text(R.id.ordinaryPrice).isNotEmpty() }
        main.tap(R.id.next)
        val smart = start(SmartRecommonActivity::class.java, main.next()!!)
        val rows = smart.list()
        // Four items cost the base 300. Twelve items cost 300 + 2 × 45 = 390.
        assertEquals(listOf("第9类 科学仪器", "(共4项)", "¥300"), texts(rows.row(0)).take(3))
        // Past ten items each item adds 45.
        assertEquals(listOf("第35类 广告销售", "(共12项)", "¥390"), texts(rows.row(2)).take(3))

        rows.row(0).find("删除")!!.performClick()
        // After the delete is confirmed, class 9 is removed.
        dialogTap("确定")
        assertEquals(3, rows.adapter!!.itemCount)
        smart.tap(R.id.editbtn)
        val edit = smart.next().opens(SelectTypeoneActivity::class.java)
        // The edit screen gets the remaining classes in the order 42, 35, 38.
        assertEquals(listOf("42", "35", "38"), edit.getParcelableArrayListExtra<TypeTwo>("selectlist")!!.map { it.id })
        smart.tap(R.id.post)
        // Removing class 9's four items leaves 24 − 4 = 20 items in 3 classes.
        assertEquals("已选择3类，20项", start(SelectRegTypeActivity::class.java, smart.next()!!).typetext.text.toString())
        smart.onBackPressed()
        // Going back returns the pruned three-class selection as the result.
        assertEquals(3, shadowOf(smart).resultIntent.getParcelableArrayListExtra<TypeTwo>("selectlist")!!.size)
    }

    @Test
    fun confirmOrderNeedsAnApplicantAndTheAgreementThenCreatesTheOrder() {
        val token = Api.login("13940000004").token
        val (reg, smart) = toSmart { autoPicture() }
        val confirm = smart.toConfirm()
        // Total for classes 9, 35, 38 and 42 with 4, 12, 3 and 5 items: 300 + 390 + 300 + 300 =
        // 1290.
        waitUntil { confirm.text(R.id.price) == "合计金额：¥1290" }
        assertEquals("已选择4类，24项", confirm.text(R.id.typetext))
        confirm.tap(R.id.postbtn)
        assertEquals("请选择申请人", lastToast())
        applicant(token, "云杉科技有限公司")
        // The applicant is picked from the contact screen and handed back as its result.
        confirm.answer(ContactListActivity::class.java, { confirm.tap(R.id.contactlayout) }) { list().row(0).performClick() }
        assertEquals("云杉科技有限公司", confirm.text(R.id.contactCompanyName))

        confirm.tap(R.id.sendtemp)
        val dialog = ShadowDialog.getLatestDialog()
        val email = dialog.findViewById<EditText>(R.id.dialog_edit_email)
        email.setText("li@example")
        dialogTap("发送")
        // An address without a dot in its domain is rejected, and the dialog stays open.
        assertEquals("请输入正确邮箱地址", lastToast())
        email.setText("li@example.com")
        dialogTap("发送")
        waitUntil { !dialog.isShowing }
        assertEquals("发送成功", lastToast())
        confirm.tap(R.id.xieyi)
        confirm.next().opens(HtmlContractActivity::class.java)
        photo()
        confirm.tap(R.id.picweituo)
        confirm.fromGallery()
        // The entrust picture goes through the same gallery path, and weituopic is set once its
        // upload returns.
        waitUntil { confirm.weituopic != null }

        confirm.tap(R.id.postbtn)
        assertEquals("请阅读勾选商标服务合同", lastToast())
        confirm.tap(R.id.checkxieyi)
        confirm.tap(R.id.postbtn)
        // Creating the order finishes the confirmation screen and starts the payment screen.
        waitUntil { confirm.isFinishing }
        val created = confirm.next().opens(PayTypeActivity::class.java).getParcelableExtra<ConfirmOrderResponse>("order")!!
        assertEquals("1290", created.totalPrice)
        // The server holds the order with the generated picture's url (phototype 1 sends picUrl).
        val held = order(token, created.order_id)
        assertEquals(listOf(reg.imgurl, confirm.weituopic!!.url), listOf("image", "entrust_pic").map { held["intelligent"].asJsonObject[it].asString })
        assertEquals("云杉科技有限公司", held["apply_info"].asJsonObject["apply_name"].asString)
        // The order's page shows its categories as sent, read-only.
        val info = start(OrderInfoActivity::class.java, Intent().putExtra("orderid", created.order_id))
        waitUntil { info.text(R.id.typetext) == "已选择4类，24项" }
        info.tap(R.id.typetext)
        val readOnly = start(SmartReadOnlyActivity::class.java, info.next()!!).list()
        assertEquals(listOf("第35类 广告销售", "(共12项)"), texts(readOnly.row(2)).take(2))
        assertEquals(View.INVISIBLE, readOnly.row(2).find("删除")!!.visibility)
    }

    @Test
    fun payScreenShowsTheOrderAndFollowsEachPaymentOutcome() {
        val token = Api.login("13940000005").token
        applicant(token, "青松个人")
        val (reg, smart) = toSmart { addpic.performClick(); photo(); fromGallery(); waitUntil { phototype == 2 } }
        val confirm = smart.toConfirm()
        waitUntil { confirm.text(R.id.contactCompanyName) == "青松个人" }
        confirm.tap(R.id.checkxieyi)
        confirm.tap(R.id.postbtn)
        waitUntil { confirm.isFinishing }
        val pay = start(PayTypeActivity::class.java, confirm.next()!!)
        // Creating the order also finishes the registration and recommendation screens behind it.
        assertTrue(reg.isFinishing && smart.isFinishing)
        val created = pay.intent.getParcelableExtra<ConfirmOrderResponse>("order")!!
        assertEquals(listOf(created.order_num, "普通注册", "¥1290"), listOf(pay.text(R.id.no), pay.text(R.id.busness), pay.text(R.id.price)))
        // An uploaded picture (phototype 2) is sent as its path.
        assertEquals(reg.imgurl, order(token, created.order_id)["intelligent"].asJsonObject["image"].asString)

        pay.tap(R.id.postbtn)
        // WeChat is the default method, and without WeChat installed the pay button only toasts.
        assertEquals("未检测到安装微信，请选择其他支付方式！", lastToast())
        // Alipay gets the server's order string and answers unpaid: no success screen.
        while (pay.next() != null) continue
        pay.tap(R.id.aliLayout)
        pay.tap(R.id.postbtn)
        waitUntil { ShadowLog.getLogsForTag("PayTask").isNotEmpty() }
        assertTrue(ShadowLog.getLogsForTag("PayTask").single().msg.contains(created.order_num!!))
        // Gives the Alipay call's background work time to answer before checking that no success
        // screen was started.
        Thread.sleep(300)
        waitUntil { true }
        assertNull(pay.next())

        // WeChat's answer, sent through its SDK to WXPayEntryActivity, reaches the pay screen.
        fun wechatAnswers(code: Int) {
            // extData ties the answer to this order. The entry activity sends on only what its
            // code maps from errCode.
            val resp = PayResp().apply { errCode = code; extData = "detailOrder#" + created.order_id }
            MMessageActV2.send(pay, MMessageActV2.Args().apply {
                targetPkgName = pay.packageName; targetClassName = WXPayEntryActivity::class.java.name; content = "com.tencent.mm"
                bundle = Bundle().also { resp.toBundle(it) }.apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
            })
            // WXPayEntryActivity handles the answer and finishes itself at once.
            assertTrue(start(WXPayEntryActivity::class.java, pay.next()!!).isFinishing)
            waitUntil { true }
        }
        wechatAnswers(-2)
        assertEquals("取消付款", lastToast())
        wechatAnswers(-1)
        assertEquals("微信支付异常", lastToast())
        wechatAnswers(0)
        // Code 0 opens the success screen, and its done button returns RESULT_OK.
        val done = pay.answer(OrderSuccessActivity::class.java, {}) { tap(R.id.done) }
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)
        assertTrue(pay.isFinishing && shadowOf(pay).resultCode == Activity.RESULT_OK)
    }

    @Test
    fun editingARecommendedClassKeepsUnopenedGroupsAndRepricesIt() {
        Api.login("13940000006")
        val (_, smart) = toSmart { autoPicture() }
        smart.answer(SelectTypeoneActivity::class.java, { smart.tap(R.id.editbtn) }) {
            waitUntil { list().adapter?.itemCount == 45 }
            // The edit screen starts from the recommendation's totals: 4 classes and 24 items.
            assertEquals(listOf("4", "24"), listOf(text(R.id.countbiglable), text(R.id.countchildlable)))
            answer(SelectTypeTwoActivity::class.java, { list().row(34).performClick() }) {
                val groups = list()
                // Class 35 arrives with its 12 recommended items before any group is opened.
                waitUntil { text(R.id.countlable) == "12" }
                groups.row(0).performClick()
                waitUntil { groups.adapter?.itemCount == 8 }
                groups.row(1).performClick()
                // Opening group 0 and unchecking its first item leaves 11. Groups that were never
                // opened keep their recommended items.
                assertEquals("11", text(R.id.countlable))
                tap(R.id.savebtn)
            }
            assertEquals("23", text(R.id.countchildlable))
            tap(R.id.savebtn)
        }
        // The classes come back sorted by id.
        assertEquals(listOf("9", "35", "38", "42"), smart.selectTypeList.map { it.id })
        assertEquals(listOf(4, 11, 3, 5), smart.selectTypeList.map { it.getallchildchild().size })
        // Eleven items are one past ten, so the class costs 300 + 45 = 345.
        assertEquals(listOf("第35类 广告销售", "(共11项)", "¥345"), texts(smart.list().row(1)).take(3))
        // The server prices the pruned selection as sent: 3 × 300 + 345.
        val confirm = smart.toConfirm()
        waitUntil { confirm.text(R.id.price) == "合计金额：¥1245" }
    }
}
