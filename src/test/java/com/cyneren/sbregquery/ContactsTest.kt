/*
 * Runs the applicant list and editor screens under Robolectric the way a person would, then checks
 * both what the screens show and what the API server stored. Each test logs in a fresh phone
 * number, so its list starts empty unless a test seeds it first. The test opens the Me tab of
 * MainActivity, taps the applicant entry and starts ContactListActivity from the intent that tap
 * recorded. Editor tests then tap add to reach ContactInfoActivity. Robolectric only records
 * activities started for a result, so a test replies to them itself with receiveResult. Server
 * state is always read back through getContactList for the test's token.
 */
package com.cyneren.sbregquery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.activity.ContactInfoActivity
import com.cyneren.sbregquery.activity.ContactListActivity
import com.cyneren.sbregquery.activity.MainActivity
import com.cyneren.sbregquery.entity.applicantBean
import com.google.gson.JsonObject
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
import java.io.File
import kotlin.random.Random

/** The applicant jobs: the list from the Me tab (default, delete, add, edit, select) and the editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactsTest {
    /**
     * The view type is taken from the call site, e.g. v<EditText>(id).
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Only the given fields are set; earlier text in other fields stays, which refused() relies on
     * as errors are fixed one by one.
     */
    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { v<EditText>(it.first).setText(it.second) }

    /** Logs in, opens the Me tab and taps 常用申请人, as the person does. */
    private fun openList(phone: String, before: (String) -> Unit = {}): Pair<String, ContactListActivity> {
        // before runs with the new token before MainActivity exists, so anything it creates on the
        // server is already there when the list first loads.
        val token = Api.login(phone).token.also(before)
        val main = start(MainActivity::class.java)
        // Taps the bar's third child, the same tab meTab in LoginAndUserTest opens.
        main.v<ViewGroup>(R.id.bottom_navigation_bar).getChildAt(2).performClick()
        // The Me fragment's view appears only after the tab switch has run, so the entry is looked
        // up once it exists.
        waitUntil { main.findViewById<View>(R.id.contactlayout) != null }
        main.v<View>(R.id.contactlayout).performClick()
        // The list is built from the intent the entry tap recorded; a tap that started nothing
        // fails on the !!.
        return token to start(ContactListActivity::class.java, main.next()!!)
    }

    private fun openEditor(phone: String): Pair<String, ContactInfoActivity> {
        val (token, list) = openList(phone)
        list.v<View>(R.id.add).performClick()
        // The editor's result is never handed back to this list; tests using it check the server
        // instead.
        return token to start(ContactInfoActivity::class.java, list.next()!!)
    }

    private fun rows(list: Activity): List<View> {
        val rv = list.v<RecyclerView>(R.id.recyclerview)
        // Robolectric gives the recycler no size of its own. Measuring and laying it out at 1080
        // by 5000 px binds every row, so each position has a holder. Rows past 5000 px would have
        // none and fail on the !!.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        // Each call lays the list out again, so rows read after a data change show the new
        // binding; row views are re-fetched rather than kept.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun tap(row: View, id: Int) = row.findViewById<View>(id).performClick()

    /**
     * Null while no adapter is set, so a wait on a count stays false until the list is bound.
     */
    private fun count(list: Activity) = list.v<RecyclerView>(R.id.recyclerview).adapter?.itemCount

    /**
     * Reads the "data" array of the server's answer; an answer without it throws.
     */
    private fun stored(token: String) = Api.call("getContactList", token)["data"].asJsonArray.map { it.asJsonObject }

    private fun JsonObject.s(key: String) = get(key).asString

    /**
     * Pairs of picture id and rank, in the server's order; the tests expect rank "1" for the id
     * picture, "3" for the person picture and "4" for the licence.
     */
    private fun JsonObject.imgs() = get("img").asJsonArray.map { it.asJsonObject.s("id") to it.asJsonObject.s("rank") }

    /**
     * Only for saves that should succeed: a refused save leaves the editor open. Refusals are
     * checked with refused() in editorRefusesMissingOrWrongFields.
     */
    private fun save(editor: Activity) {
        editor.v<View>(R.id.save).performClick()
        waitUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    /** Taps an image view, then a row of the picture sheet it opens; returns what that row started. */
    private fun pick(editor: Activity, image: Int, row: String): Intent {
        editor.v<View>(image).performClick()
        // Depth-first search of the sheet for the first TextView whose text equals row exactly.
        fun find(v: View): View? = if (v is TextView && v.text == row) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        // Reading nextStartedActivityForResult consumes the recorded start, so each pick sees only
        // its own intent.
        return shadowOf(editor).nextStartedActivityForResult.intent
    }

    private fun fromGallery(editor: Activity, image: Int, file: File) {
        val picker = pick(editor, image, "从手机相册选择")
        assertEquals(MultiImageSelectorActivity::class.java.name, picker.component!!.className)
        assertEquals(1, picker.getIntExtra("max_select_count", 0))
        // Replies as the image selector would, with one path under "select_result".
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(file.path)))
    }

    /**
     * The file is named by width alone, so two pictures of the same width overwrite each other.
     */
    private fun picture(editor: Activity, w: Int, h: Int) = File(editor.cacheDir, "$w.png").apply {
        // Random noise with alpha forced opaque makes a PNG that compresses badly, so 900 by 900
        // px gives a file larger than the JPEG the upload produces.
        val pixels = IntArray(w * h) { Random.nextInt() or 0xff000000.toInt() }
        outputStream().use { Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The picture Glide put in, neither the layout's icon nor the placeholder. */
    private fun shown(iv: ImageView) = (iv.drawable as? BitmapDrawable)?.bitmap?.let { b ->
        listOf(R.drawable.default_image, android.R.drawable.ic_menu_camera).none { (iv.resources.getDrawable(it, null) as BitmapDrawable).bitmap.sameAs(b) }
    } == true

    /**
     * Downloads the uploaded file by its URL; use closes the response after the body is read.
     */
    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }

    @Test
    fun listFromMeTab() {
        val (token, list) = openList("13930000001")
        // A fresh number has no applicants, so the empty view must show.
        waitUntil { list.v<View>(R.id.emptyview).visibility == View.VISIBLE }
        // add: the editor saves a person and the list reloads on its answer
        list.v<View>(R.id.add).performClick()
        // The add intent is kept so the list can later be handed the editor's answer.
        val add = shadowOf(list).nextStartedActivityForResult
        val adder = start(ContactInfoActivity::class.java, add.intent)
        adder.type(R.id.edpersonName to "张三", R.id.etopenid to "11010519491231002X", R.id.phone to "13930000011")
        save(adder)
        // Only this RESULT_OK reply makes the list reload; saving in the editor alone does not.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null)
        waitUntil { count(list) == 1 }
        assertEquals(View.GONE, list.v<View>(R.id.emptyview).visibility)
        // Texts of the first row in view order, for a person applicant with a mobile number.
        assertEquals(listOf("个人", "个人名称:", "张三", "联系人:", "联系电话:", "13930000011", "设为默认", "编辑", "删除"), texts(rows(list)[0]))
        rows(list)[0].performClick() // outside select mode a row tap does nothing
        assertFalse(list.isFinishing)
        // edit: the editor opens with the applicant's values and updates it
        tap(rows(list)[0], R.id.editbtn)
        val edit = shadowOf(list).nextStartedActivityForResult
        val editor = start(ContactInfoActivity::class.java, edit.intent)
        assertEquals("11010519491231002X", editor.v<EditText>(R.id.etopenid).text.toString())
        editor.type(R.id.edpersonName to "李四")
        save(editor)
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null)
        waitUntil { texts(rows(list)[0]).contains("李四") }
        assertEquals(listOf("李四"), stored(token).map { it.s("apply_name") })
        // select mode, as the order screens open it: a row tap returns the applicant as "obj"
        val select = start(ContactListActivity::class.java, Intent().putExtra(ContactListActivity.ISSELECT, true))
        waitUntil { count(select) == 1 }
        rows(select)[0].performClick()
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // The returned bean carries the same id the server stored.
        assertEquals(stored(token)[0].s("id"), (shadowOf(select).resultIntent.getSerializableExtra("obj") as applicantBean).id)
    }

    @Test
    fun personWithPicturesFromGalleryAndCamera() {
        val (token, editor) = openEditor("13930000002")
        // id picture from the gallery: compressed, uploaded and shown
        val big = picture(editor, 900, 900)
        fromGallery(editor, R.id.idImage, big)
        // Waits for both the upload (idimg set) and the picture appearing in the view.
        waitUntil { editor.cantBean.idimg != null && shown(editor.v(R.id.idImage)) }
        val sent = fetch(editor.cantBean.idimg!!.url)
        // The uploaded file is smaller than the PNG picked and starts with the JPEG start-of-image
        // bytes FF D8.
        assertTrue(sent.size < big.length() && sent[0] == 0xFF.toByte() && sent[1] == 0xD8.toByte())
        // person picture from the camera: its thumbnail goes into the media store, whose file is uploaded
        val camera = pick(editor, R.id.psersonImage, "拍照")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // Without an output file the camera hands back a thumbnail bitmap in the "data" extra;
        // this one is 160 by 120 px.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)))
        waitUntil { editor.cantBean.personimg != null && shown(editor.v(R.id.psersonImage)) }
        val thumb = fetch(editor.cantBean.personimg!!.url)
        // The thumbnail keeps its 160 px width, so it is uploaded without scaling.
        assertEquals(160, BitmapFactory.decodeByteArray(thumb, 0, thumb.size).width)
        // an e-mail alone is enough
        editor.type(R.id.edpersonName to "王五", R.id.etopenid to "440304199001010011", R.id.email to "ww@example.com")
        save(editor)
        val c = stored(token).single()
        assertEquals(listOf(editor.cantBean.idimg!!.id to "1", editor.cantBean.personimg!!.id to "3"), c.imgs())
        // apply_type "2" marks a person. apply_address, postal_code and telephone hold values that
        // no field on the screen set.
        assertEquals(listOf("2", "王五", "440304199001010011", "待补充", "", "", "ww@example.com", "000000", "0000-1234567"),
            listOf("apply_type", "apply_name", "openid", "apply_address", "detail_address", "phone", "email", "postal_code", "telephone").map { c.s(it) })
    }

    @Test
    fun companyWithLicence() {
        val (token, editor) = openEditor("13930000003")
        // person fields and an id picture first, then the person switches to company
        editor.type(R.id.edpersonName to "赵六", R.id.etopenid to "440304199001010011")
        val small = picture(editor, 40, 30)
        fromGallery(editor, R.id.idImage, small)
        waitUntil { editor.cantBean.idimg != null }
        editor.v<View>(R.id.rb_qiye).performClick()
        fromGallery(editor, R.id.companyImage, small)
        waitUntil { editor.cantBean.companyimg != null && shown(editor.v(R.id.companyImage)) }
        val ids = editor.v<EditText>(R.id.edids)
        ids.setText("91110000ma01abcd3x")
        // The field shows the credit code uppercased through its transformation; the stored value
        // at the end is uppercase too.
        assertEquals("91110000MA01ABCD3X", ids.transformationMethod.getTransformation(ids.text, ids).toString())
        editor.type(R.id.edcompanyName to "某某科技有限公司", R.id.etcompanyAddress to "北京市海淀区", R.id.contacts to "赵六", R.id.phone to "13930000033")
        save(editor)
        // only the licence goes with a company, and none of the person fields
        val c = stored(token).single()
        // The id picture uploaded earlier is not attached; only the licence, rank "4", is.
        assertEquals(listOf(editor.cantBean.companyimg!!.id to "4"), c.imgs())
        // apply_type "1" marks a company. Its name goes in apply_name and the credit code in ids,
        // while openid stays empty although a person id was typed.
        assertEquals(listOf("1", "某某科技有限公司", "91110000MA01ABCD3X", "北京市海淀区", "", "", "赵六", "13930000033"),
            listOf("apply_type", "apply_name", "ids", "detail_address", "apply_address", "openid", "contacts", "phone").map { c.s(it) })
    }

    @Test
    fun editorRefusesMissingOrWrongFields() {
        val (token, editor) = openEditor("13930000004")
        // The fields accumulate across calls, so each step mends the previous error and exposes
        // the next; the toast must be the one the save tap raised.
        fun refused(toast: String, vararg fields: Pair<Int, String>) {
            editor.type(*fields)
            editor.v<View>(R.id.save).performClick()
            assertEquals(toast, lastToast())
        }
        refused("请输入您的姓名!")
        // The id differs from the valid 440304199001010011 only in its check character, so only
        // the checksum refuses it.
        refused("输入的证件号码有误", R.id.edpersonName to "钱七", R.id.etopenid to "440304199001010012")
        refused("联系方式二选一，必填一项", R.id.etopenid to "440304199001010011")
        refused("请输入正确的联系电话", R.id.phone to "1393000004")
        // The phone is cleared so the e-mail is the one contact given; its domain lacks a dot and
        // suffix.
        refused("请输入正确的电子邮件", R.id.phone to "", R.id.email to "qq@example")
        editor.v<View>(R.id.rb_qiye).performClick()
        refused("请输入公司名称!", R.id.email to "qq@example.com")
        refused("请输入统一社会信用代码", R.id.edcompanyName to "某某有限公司")
        // One more pass through waitUntil before checking that no refused save reached the server.
        waitUntil { true }
        assertFalse(editor.isFinishing)
        assertTrue(stored(token).isEmpty())
    }

    @Test
    fun defaultAndDeleteUpdateTheRows() {
        // The three applicants are created before the app starts, as companies with only a
        // landline.
        val (token, list) = openList("13930000005") { token ->
            listOf("甲", "乙", "丙").forEachIndexed { i, name ->
                Api.call("applicantsCreat", token, "apply_type" to "1", "apply_name" to name, "telephone" to "010-6000000$i")
            }
        }
        waitUntil { count(list) == 3 }
        fun checked() = rows(list).map { it.findViewById<RadioButton>(R.id.rb_select).isChecked }
        fun default() = stored(token).filter { it.s("is_default") == "1" }.map { it.s("apply_name") }
        // no mobile: the row shows the landline
        assertEquals(listOf("企业", "企业名称:", "甲", "联系人:", "联系电话:", "010-60000000"), texts(rows(list)[0]).take(6))
        // The first applicant created starts out as the default.
        assertEquals(listOf(true, false, false), checked())
        tap(rows(list)[2], R.id.rb_select)
        // Tapping a row's radio makes its applicant the server's only default and moves the check
        // mark.
        waitUntil { default() == listOf("丙") && checked() == listOf(false, false, true) }
        // delete asks first; cancel keeps the row
        tap(rows(list)[0], R.id.deletebtn)
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("是否删除此联系人？", ask.findViewById<TextView>(R.id.content).text.toString())
        ask.findViewById<View>(R.id.cancel).performClick()
        // Cancel only closes the dialog; the row stays, as the next tap still finds three rows.
        assertFalse(ask.isShowing)
        tap(rows(list)[0], R.id.deletebtn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitUntil { count(list) == 2 }
        assertEquals("删除成功", lastToast())
        assertEquals(listOf("乙", "丙"), stored(token).map { it.s("apply_name") })
        // the rows that moved up act on their own applicant
        assertEquals(listOf("乙", "丙"), rows(list).map { it.findViewById<TextView>(R.id.name).text.toString() })
        tap(rows(list)[0], R.id.rb_select)
        waitUntil { default() == listOf("乙") && checked() == listOf(true, false) }
        tap(rows(list)[1], R.id.deletebtn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitUntil { count(list) == 1 }
        assertEquals(listOf("乙"), stored(token).map { it.s("apply_name") })
    }
}
