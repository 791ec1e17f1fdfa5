/*
 * Holds one applicant record as a Serializable bean, turning the type and default codes into a
 * label and a flag, and sorting uploaded images into three slots by rank.
 */
package com.cyneren.sbregquery.entity

import android.text.TextUtils

import java.io.Serializable

class applicantBean : Serializable {
    /**
     * Raw image list; call initimage after filling it so the slots below get set.
     */
    var img: ArrayList<UploadImageResponse>? = null
    /***********************
     * 图片
     */
    var idimg: UploadImageResponse? = null
    var personimg: UploadImageResponse? = null
    var companyimg: UploadImageResponse? = null

    var id = ""
    var user_id = ""
    var apply_type = "2"//申请人类型 1企业 2个人
    var apply_name = ""//申请人姓名或企业名称
    var ids = ""//证件号
    var postal_code = ""//邮编
    var apply_address = ""//申请人地址
    var detail_address = ""
    var contacts = ""//联系人
    var phone = ""//手机号码
    var email = ""
    var telephone = ""//固定电话
    var tags = ""//申请人标签多个
    var is_default = ""//是否默认 0否 1是

    var create_at = ""//创建时间
    var update_at = ""//更新时间
    var delete_at = ""

    var openid = ""

    fun gettypename(): String {
        when (apply_type) {
            "1" -> return "企业"
            "2" -> return "个人"
        }
        // Any code other than 1 or 2, including an empty string, also gives the personal label.
        return "个人"
    }

    fun getdefault(): Boolean {
        return TextUtils.equals("1", is_default)
    }

    fun initimage() {
        // A null list returns early and leaves the slots unchanged; ranks other than 1, 3 and 4
        // are ignored, and a later image with the same rank overwrites an earlier one.
        val size = img?.size ?: return
        for (i in 0 until size) {
            if (TextUtils.equals("1", img!![i].rank)) {
                idimg = img!![i]
            } else if (TextUtils.equals("3", img!![i].rank)) {
                personimg = img!![i]
            } else if (TextUtils.equals("4", img!![i].rank)) {
                companyimg = img!![i]
            }

        }
    }


}
