/*
 * Shows the details of one trademark. onCreate reads a TM from the intent and asks
 * TrademarkInfoViewModel for its record. The detailLiveData observer then fills in the image,
 * name, class, status and dates, and sets canShowDialog. Each of the three buttons calls
 * showaction, which logs an analytics event and opens CommitTelDialogFragment. The dialog answers
 * through CallBack.sendMessage, and commitTEL sends that answer to viewmodel.liuyan.
 * liuyanLiveData then confirms it with a toast.
 */
package com.cyneren.sbregquery.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.dialog.CommitTelDialogFragment
import com.cyneren.sbregquery.entity.BrandDetail
import com.cyneren.sbregquery.entity.CommitTel
import com.cyneren.sbregquery.entity.TM
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.view.CallBack
import com.cyneren.sbregquery.viewmodel.TrademarkInfoViewModel
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_brand_detail.*

import java.util.HashMap

class BrandDetailActivity : BaseFullCustomerActivity() , CallBack {


    private var brand: TM?=null
    /**
     * Stays false until the first detailLiveData value arrives. Until then showaction only shows a
     * "please wait" toast and opens nothing.
     */
    private  var canShowDialog=false
    /**
     * Class labels from R.array.search_class. They are indexed directly by the numeric intCls of
     * the loaded detail.
     */
    private var category: Array<String>?=null
    lateinit var branddetail: BrandDetail

       override fun setTitle(): String {
           return  "商标详情"
       }

       override fun getLayoutID(): Int {
           return R.layout.activity_brand_detail;
       }

    private lateinit var viewmodel: TrademarkInfoViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The trademark is read from the launching intent, which survives re-creation (nothing saves
        // "brand" in the state).
        brand = intent.getSerializableExtra("brand") as? TM
       category=  resources.getStringArray(R.array.search_class)

        btn_detail_buy.setOnClickListener {
            showaction(3)
        }
        ll_detail_sale.setOnClickListener {
            showaction(2)

        }
        ll_detail_sign_up.setOnClickListener {
            showaction(1)

        }

        // viewmodel is lateinit and is assigned only in initViewModel, so this relies on that
        // having run during super.onCreate. brand!! throws if the launching intent
        // held no TM under "brand".
        viewmodel.getTrademarkInfo(brand!!.regNo,brand!!.intCls,true)


    }

    /**
     * Both observers are tied to this activity's lifecycle, so the results are delivered only
     * while it is active.
     */
    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(TrademarkInfoViewModel::class.java)
        viewmodel.detailLiveData.observe(this, Observer {
            branddetail=it; canShowDialog=true
            val options = RequestOptions()

            options.placeholder(R.drawable.default_image)
                  .error(R.drawable.default_image)
                  .dontAnimate()
                  .fitCenter()


            // The picUrl carried by the launching TM wins. Only when it is null or empty is the
            // detail's tmImg appended to the fixed image host.
            if (TextUtils.isEmpty(brand?.picUrl)){
               Glide.with(this)
                    .load("http://tmpic.tmkoo.com/${it.tmImg}")
                    .apply(options)
                    .into(iv_detail_title)
            }else{
                Glide.with(this)
                    .load(brand?.picUrl)
                    .apply(options)
                    .into(iv_detail_title)
            }

            tv_detail_brand_name.setText(brand?.tmName)
            var result=""
            try {
                // intCls "9" selects category[9]. A non-numeric or out-of-range value throws, is
                // only logged, and leaves result as "", so the category view shows blank.
                result=category!![it.intCls.toInt()]
            }catch (e:Exception){
                Log.e("error","类别解析错误")
            }

            // An entry such as "第9类 X" would display as "9类-X".
            tv_detail_brand_category.setText(result.replace("第","").replace(" ","-"))

            // A missing, blank or "no status" value disables the status row
            if (TextUtils.isEmpty(brand?.currentStatus) ||brand?.currentStatus?.trim().toString().isEmpty() || "商标无状态"==brand?.currentStatus?.trim().toString()){
                tv_detail_state.setText("商标无状态")
                iv_current_status.visibility=View.INVISIBLE
                ll_detail_status.isEnabled=false
            }else{
                tv_detail_state.setText(brand?.currentStatus )
                iv_current_status.visibility=View.VISIBLE
                ll_detail_status.isEnabled=true
            }


            tv_detail_proposer.setText(it.applicantCn)
            tv_detail_brand_number.setText(it.regNo)
            tv_detail_apply_time.setText(it.appDate)

            // A null value, or one that is just "至" after trimming, shows an empty validity field
            // instead of the separator alone.
            tv_detail_validity_time.setText(if (it.privateDate ==null || it.privateDate!!.trim()=="至") "" else it.privateDate)
            tv_detail_proxy.setText(it.agent)
        })

        viewmodel.liuyanLiveData.observe(this, Observer {
            ToastHolder.showToast(null,"提交成功")

        })

        return viewmodel
    }

    /**
     * Maps the button type to the action text and business id passed to the dialog. Any type other
     * than 1, 2 or 3 leaves both empty but still logs the event and opens the dialog.
     */
    fun showaction(type:Int){

        if (!canShowDialog){
            ToastHolder.showToast(null,"请稍等")
            return
        }


        var action=""
        var businessid=""
        when(type){
//8注册 9出售 7购买
            1-> {action="注册"
                 businessid="8"
            }
            2->
            {
                action="出售"
                businessid="9"
            }
            3-> {
                action="购买"
                businessid="7"
            }

        }

        val map=HashMap<String,String>()
        map.put("type",action)
        // branddetail is lateinit and is first assigned when detailLiveData delivers.
        // canShowDialog is set at that same moment, so the guard above keeps this line from
        // running earlier.
        map.put("cls",branddetail.intCls)
        map.put("time",DateUtils.getCurrentDateTime())
        map.put("from",ResUtils.getChannalType(this))
         map.put("phone",ResUtils.getUmengUserMobile(this))

        // The event id embeds the trademark name, so each trademark produces its own event id. A
        // null tmName yields the text "null".
        MobclickAgent.onEvent(this,"searchdetail_${brand?.tmName}",map)

      // The dialog gets the trademark name, registration number, action and business id as string
      // arguments.
      val fragment=   CommitTelDialogFragment()
        var bnd=Bundle()
        bnd.putString("sbname",brand?.tmName)
        bnd.putString("sbid",brand?.regNo)
        bnd.putString("action",action)
        bnd.putString("businessid",businessid)
        fragment.arguments=bnd
        fragment.show(fragmentManager,"Tel")

    }

    /**
     * Only the "TEL" key is acted on, and its value is parsed as CommitTel JSON. Any other key is
     * ignored.
     */
    override fun sendMessage(key: String?, value: String?) {
      if ("TEL"==key){
       val tel=  Gson().fromJson<CommitTel>(value,CommitTel::class.java)
       commitTEL(tel)

      }
    }

    /**
     * Sends the device model, app version, channel, the dialog's business id and phone, and the
     * trademark name and class. The name and class come from branddetail rather than from the
     * launching TM, so this relies on the detail having loaded.
     */
    fun commitTEL(bean: CommitTel){
          var maps=HashMap<String,String>()
          maps.put("types",Build.MODEL)
          maps.put("versions", BaseAppApplication.mVersionName)
          maps.put("channel_id",ResUtils.getChannalType(this))
          maps.put("business_id",bean.businessid)
          maps.put("phone",bean.tel)
          maps.put("pname",branddetail.tmName)
          maps.put("bigclassid",branddetail.intCls)
        // A username is added only when the user is logged in and has a non-empty username.
        // Otherwise the request goes without one.
        if (UserInfoUtils.isLogin(this) && !TextUtils.isEmpty(UserInfoUtils.getUserInfo(this).username)){
            maps.put("username",UserInfoUtils.getUserInfo(this).username)
        }


         // No result is handled here. The liuyanLiveData observer in initViewModel shows the
         // success toast.
         viewmodel.liuyan(maps,true)
    }

    override fun getActivityCustomeIitle(): String {
        return "top_sbxq"
    }
}
