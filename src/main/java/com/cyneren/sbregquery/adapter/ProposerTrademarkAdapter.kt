/*
 * Shows a list of ProposeTrademake.Item trademark results in item_result_search rows. Each row
 * loads its image by Glide from the item's tmImg and shows the name, registration number,
 * applicant, class and status. A purchase badge appears when isSale is true. A tap on a row passes
 * its position and item to the OnAnyItemClick callback.
 */
package com.cyneren.sbregquery.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.clickinterface.OnAnyItemClick
import com.cyneren.sbregquery.entity.ProposeTrademake

class ProposerTrademarkAdapter(private var dataList:ArrayList<ProposeTrademake.Item>,var click:OnAnyItemClick<ProposeTrademake.Item>): RecyclerView.Adapter<ProposerTrademarkAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result_search,parent,false)
        return Holder(view)
    }

    override fun getItemCount():Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // apply makes the item the receiver, so bare names such as tmName and regNo read from the
        // item while holder still refers to the bound row.
        dataList[position].apply {
            // The image address ends with tmImg followed by "-m", so tmImg "abc" requests "abc-m".
            Glide.with(holder.brandImage.context).load("http://tmpic.tmkoo.com/$tmImg-m").into(holder.brandImage)
            holder.brandName.text = tmName
            holder.brandNNumber.text = "注册号:$regNo"
            holder.proposer.text = "申请人:$applicantCn"
            holder.category.text = intCls
            // A null or empty currentStatus shows the fixed no-status label instead of a blank
            // field.
            holder.state.text = if (TextUtils.isEmpty(currentStatus)) "商标无状态" else currentStatus
            // GONE also frees the badge's space, and both branches set visibility so a recycled
            // row never keeps a stale badge.
            if (isSale) {
                holder.canpay.visibility=View.VISIBLE
            } else {
                holder.canpay.visibility=View.GONE
            }

            // The listener keeps this bind's position and looks the item up again when tapped.
            holder.itemView.setOnClickListener {
                click.onItemClick(position, dataList[position])
            }
        }
    }

    /**
     * Each field is resolved once per holder, and the buy view is looked up but never used in
     * binding.
     */
    class Holder(itemView: View): RecyclerView.ViewHolder(itemView){

        var brandImage:ImageView =itemView.findViewById(R.id.iv_item_brand) //商标图片
         var brandName:TextView =itemView.findViewById(R.id.tv_item_brand_name) //商标表名
         var brandNNumber:TextView =itemView.findViewById(R.id.tv_item_brand_number) //注册号
         var proposer:TextView =itemView.findViewById(R.id.tv_item_proposer) //申请人
         var category:TextView =itemView.findViewById(R.id.tv_item_brand_category) //分类
         var state:TextView =itemView.findViewById(R.id.tv_item_brand_state) //状态
         var buy:TextView =itemView.findViewById(R.id.btn_item_brand_buy) //购买按钮
         var canpay:TextView =itemView.findViewById(R.id.canpay) //可购买表识

    }
}
