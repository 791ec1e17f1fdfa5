/*
 * Home screen that turns taps into screen launches and analytics events, and runs a two-step
 * field-then-industry picker. onActivityCreated calls init, which wires every click listener and
 * asks the view model for banner and price data. The observers added in initViewModel pass those
 * results to initbanner and initRegPrice. init reads the lateinit viewmodel, so initViewModel must
 * have run before onActivityCreated. Picker results arrive in onActivityResult and fill selectType
 * and selectChildType; the next button needs both. Banner taps go through route, which opens an
 * activity named by the link and falls back to a web page on any failure.
 */
package com.cyneren.sbregquery.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.flyco.roundview.RoundRelativeLayout
import com.google.gson.Gson
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.activity.ForceLoginActivity
import com.cyneren.sbregquery.activity.HtmlActivity
import com.cyneren.sbregquery.activity.LoginActivity
import com.cyneren.sbregquery.activity.SearchActivity
import com.cyneren.sbregquery.activity.SelectIndustryFieldActivity
import com.cyneren.sbregquery.activity.SelectRegTypeActivity
import com.cyneren.sbregquery.activity.SmartRecommonActivity
import com.cyneren.sbregquery.activity.SpeedRegActivity
import com.cyneren.sbregquery.activity.UserInfoActivity
import com.cyneren.sbregquery.activity.WebActivity
import com.cyneren.sbregquery.entity.ADItem
import com.cyneren.sbregquery.entity.MainRegTypePriceBean
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ImageUtil
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.viewmodel.MainfragmentViewModel
import com.shangbiao2.a86sblibrary.base.BaseFragment
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util
import com.shangbiao2.a86sblibrary.view.NiceImageView
import com.umeng.analytics.MobclickAgent
import net.soulwolf.widget.ratiolayout.widget.RatioLinearLayout
import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout

class FragmentHome : BaseFragment() {

    /**
     * Request codes that onActivityResult uses to tell the field picker's result from the industry
     * picker's, so the two values must differ.
     */
    val requestfield = 17
    val requestIndustry = 18
    /**
     * Set only from the field picker's result. It must be non-null before the industry picker can
     * be opened.
     */
    var selectType: TypeTwo? = null
    /**
     * Set only from the industry picker's result, and cleared whenever a new field arrives, so a
     * chosen industry always belongs to the current field.
     */
    var selectChildType: TypeTwo? = null

    private lateinit var viewmodel: MainfragmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_constraint, null, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        // init has already run, so the home views are wired before the forced login screen opens
        // on top of them when the user is logged out.
        if (!UserInfoUtils.isLogin(context)) {
            startActivity(Intent(activity, ForceLoginActivity::class.java))
        }
    }

    fun init() {
        if (Build.VERSION.SDK_INT >= 21)
        {
            // 针对5.0以上的版本动态调整其高度
            var layoutParams =
                requireView().findViewById<View>(R.id.v_status).getLayoutParams()

            layoutParams.height = statusBarHeight
            // The changed params have to be set back on the view, or the new status-bar height is
            // not applied.
            requireView().findViewById<View>(R.id.v_status).setLayoutParams(layoutParams)
        }

        // The same avatar tap opens login or the profile depending on the login state at tap time,
        // and logs the event "sy_头像".
        requireView().findViewById<NiceImageView>(R.id.head).setOnClickListener {
            if(!UserInfoUtils.isLogin(context)){
                startActivity(Intent(activity,LoginActivity::class.java))
            }else{
                startActivity(Intent(activity,UserInfoActivity::class.java))
            }
            umengPost("头像")
        }

        requireView().findViewById<RoundRelativeLayout>(R.id.searchLayout).setOnClickListener {
            umengPost("搜索框")
            startActivity(Intent(activity,SearchActivity::class.java))
        }

        requireView().findViewById<RatioLinearLayout>(R.id.normalbtn).setOnClickListener {
            val intent = Intent(activity,SelectRegTypeActivity::class.java)
            intent.putExtra(SelectRegTypeActivity.FIELDTYPE,true)
            // price stays "" until regPriceLiveData delivers, so a tap before then sends an empty
            // price.
            intent.putExtra("price",price)
            startActivity(intent)
            umengPost("普通注册")
        }

        requireView().findViewById<RoundRelativeLayout>(R.id.field).setOnClickListener {
            val intent = Intent(activity,SelectIndustryFieldActivity::class.java)
            // EXTRATYPE 0 asks the picker for the field list; its result returns under
            // requestfield.
            intent.putExtra(SelectIndustryFieldActivity.EXTRATYPE,0)
            startActivityForResult(intent,requestfield)
        }

        requireView().findViewById<RoundRelativeLayout>(R.id.industry).setOnClickListener {
            // The industry list depends on the chosen field, which is passed as EXTRAOBJ; without
            // a field, only a toast is shown.
            if(selectType!=null){
                val intent = Intent(activity,SelectIndustryFieldActivity::class.java)
                intent.putExtra(SelectIndustryFieldActivity.EXTRATYPE,1)
                intent.putExtra(SelectIndustryFieldActivity.EXTRAOBJ,selectType)
                startActivityForResult(intent,requestIndustry)
            }else{
                ToastHolder.showToast(null,"请先选择领域")
            }
        }

        requireView().findViewById<RatioLinearLayout>(R.id.speedbtn).setOnClickListener {
            val intent = Intent(activity,SpeedRegActivity::class.java)
            startActivity(intent)
            umengPost("极速注册")
        }

        requireView().findViewById<TextView>(R.id.next).setOnClickListener {
            // selectChildType can only be set after a field was chosen, so this branch runs only
            // when both pickers have returned a value.
            if(selectChildType!=null){
                var map = HashMap<String,String>()
                map.put("field", selectType?.name!!)
                map.put("industry", selectChildType?.name!!)
                map.put("loc", "首页")
                map.put("time",DateUtils.getCurrentDateTime())
                map.put("from",ResUtils.getChannalType(activity))
                map.put("phone",ResUtils.getUmengUserMobile(activity))
                // Logs "chose_industry" with both chosen names, location, time, channel and phone
                // before opening recommendations for the industry id.
                MobclickAgent.onEvent(activity, "chose_industry",map)

                val intent = Intent(activity,SmartRecommonActivity::class.java)
                intent.putExtra("id",selectChildType?.id)
                intent.putExtra("price",price)
                startActivity(intent)
            }else{
                ToastHolder.showToast(null,"请选择所属行业")
            }
        }

        requireView().findViewById<LinearLayout>(R.id.service).setOnClickListener {
            val intent = Intent(activity, HtmlActivity::class.java)
            intent.putExtra("viewtitle","top_main")
            startActivity(intent)
            umengPost("在线咨询")
        }

        // The results come back through the observers set in initViewModel, not from these calls.
        viewmodel.getBanner()
        viewmodel.getregprice()

        // The top banner repeats the normalbtn action and logs the same event.
        requireView().findViewById<RatioRelativeLayout>(R.id.topbanner).setOnClickListener {
            val intent = Intent(activity,SelectRegTypeActivity::class.java)
            intent.putExtra(SelectRegTypeActivity.FIELDTYPE,true)
            intent.putExtra("price",price)
            startActivity(intent)
            umengPost("普通注册")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled pickers change nothing. Both pickers return the chosen TypeTwo under the key
        // "obj".
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == requestfield){
                selectType = data?.getParcelableExtra<TypeTwo>("obj")
                requireView().findViewById<TextView>(R.id.tvfield).setText(selectType?.name)
                // A new field invalidates the earlier industry, so the label and selectChildType
                // are reset and the user must pick again.
                requireView().findViewById<TextView>(R.id.tvindustry).setText("所属行业")
                selectChildType = null
            }
            if(requestCode == requestIndustry){
                selectChildType = data?.getParcelableExtra<TypeTwo>("obj")
                requireView().findViewById<TextView>(R.id.tvindustry).setText(selectChildType?.name)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(MainfragmentViewModel::class.java)
        // Observed with the fragment as the lifecycle owner, so updates reach initbanner and
        // initRegPrice only while the fragment is active.
        viewmodel.bannerLiveData.observe(this, Observer {result->
            initbanner(result.data)
        })
        viewmodel.regPriceLiveData.observe(this, Observer { result->
            initRegPrice(result)
        })
        return viewmodel
    }
    /**
     * Ordinary registration price as text, forwarded as the "price" extra; empty until loaded.
     */
    var price = ""
    /**
     * For example, ordinaryPrice 300 and speedPrice 500 give price "300" and the labels "¥300" and
     * "¥500".
     */
    fun initRegPrice(bean:MainRegTypePriceBean){
        price = bean.ordinaryPrice.toString()
        requireView().findViewById<TextView>(R.id.ordinaryPrice).text = "¥${bean.ordinaryPrice}"
        requireView().findViewById<TextView>(R.id.speedPrice).text = "¥${bean.speedPrice}"
    }

    fun initbanner(list:List<ADItem>){
        // views, list and tips are matched by index in setData, so each ADItem adds exactly one
        // image and one empty tip; an empty list gives an empty banner.
        val views = ArrayList<View>()
        val tips = ArrayList<String>()
        for (item in list){
            val imageView = ImageView(context)
            Glide.with(lContext).load(item.pic).apply(ImageUtil.options()).into(imageView)
            views.add(imageView)
            tips.add("")
        }

        requireView().findViewById<BGABanner>(R.id.banner_guide_content).setData(views,list,tips)
        requireView().findViewById<BGABanner>(R.id.banner_guide_content).setDelegate(object :BGABanner.Delegate<View, ADItem>{
            override fun onBannerItemClick(
                banner: BGABanner?,
                itemView: View?,
                model: ADItem,
                position: Int
            ) {
                // Hands the tapped item and its index to route.
                route("mainpage_banner",model,position,false)
            }
        })
    }

    /**
     * Logged out, it shows the default icon; logged in, it shows the stored avatar, using the
     * default icon while loading and on error, cropped to a circle.
     */
    fun refreshView(){
        if(!UserInfoUtils.isLogin(context)){
            Glide.with(this).load(R.mipmap.icon_default_head).apply(RequestOptions().circleCrop()).into(requireView().findViewById<NiceImageView>(R.id.head))
        }else{
            Glide.with(this).load(UserInfoUtils.getAvatar(context)).apply(RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head).centerCrop()
                .error(R.mipmap.icon_default_head).centerCrop()).into(requireView().findViewById<NiceImageView>(R.id.head))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from login or the profile shows the current avatar.
        refreshView()
    }

    /**
     * 处理banner跳转
     */
    fun route(caller: String, bean: ADItem, position: Int, skip: Boolean) {
        if (activity != null) {
            Util.closeKeyboard(activity)
        }
        val url = bean.link
        // Items without a link are not tracked and do nothing.
        if (url.isNullOrEmpty()) {
            return
        }
        var params = HashMap<String,String>()
        params.put("url",url)
        params.put("time",DateUtils.getCurrentDateTime())
        params.put("from",ResUtils.getChannalType(activity))
        params.put("phone",UserInfoUtils.getUserInfo(activity).mobile)
        // The event name carries the index, e.g. position 2 logs "banner_2".
        MobclickAgent.onEvent(activity, "banner_${position}",params)
        try {
            val intent = Intent()
            // Util.getURI(url) supplies the target class name and Util.getParams(url) the extras.
            // Any exception here, including startActivity finding no such activity, drops to the
            // WebActivity fallback with the raw url.
            intent.setClassName(lContext, Util.getURI(url))
            val kvs = Util.getParams(url)
            Log.e("test_mvp",Gson().toJson(kvs)+"---"+Util.getURI(url))
            for (key in kvs.keys) {
                intent.putExtra(key, kvs[key])
            }
            startActivity(intent)
        } catch (e: Exception) {
            val webIntent = Intent(activity, WebActivity::class.java)
            webIntent.putExtra("url", url)
            startActivity(webIntent)
        }


    }

    /**
     * Prefixes the event with "sy_", e.g. "搜索框" becomes "sy_搜索框", and attaches time, channel and
     * the user's mobile.
     */
    fun umengPost(event:String){
        var map = HashMap<String,String>()
        map.put("time",DateUtils.getCurrentDateTime())
        map.put("from",ResUtils.getChannalType(activity))
        map.put("phone",UserInfoUtils.getUserInfo(activity).mobile)
        MobclickAgent.onEvent(activity,"sy_"+event,map)
    }
}
