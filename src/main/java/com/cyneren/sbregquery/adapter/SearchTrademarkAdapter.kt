/*
 * Shows trademark search results in a RecyclerView and reports row taps through the onItemClick
 * callback. Each bind builds the registration number, applicant and status text from a
 * TradeMarkItem and shows or hides the canpay view by the sale flag. It also builds an image URL,
 * which Glide loads into the row's image view with ImageUtil.options().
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
import com.cyneren.sbregquery.entity.TradeMarkItem
import com.cyneren.sbregquery.util.ImageUtil

class SearchTrademarkAdapter(private var dataList: List<TradeMarkItem>, var click: onItemClick) :
    RecyclerView.Adapter<SearchTrademarkAdapter.HistoryResultHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryResultHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_result_search, parent, false)
        return HistoryResultHolder(
            view
        )
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: HistoryResultHolder, position: Int) {
        val bean = dataList[position]
        holder.brandName.text = bean.tradeSbname
        // For a tradeSbid of 12345 this shows 注册号:12345.
        holder.brandNNumber.text = "注册号:%s".format(bean.tradeSbid)
        holder.category.text = bean.tradeSbbigclassid
        // Applicant text that already starts with 代理机构 is shown unchanged; any other text gets the
        // 申请人: prefix, so X becomes 申请人:X.
        holder.proposer.text = if (bean.tradeApplicantCn.startsWith("代理机构"))
            bean.tradeApplicantCn else
            "申请人:%s".format(bean.tradeApplicantCn)
        // A null or empty status falls back to fixed placeholder text.
        holder.state.text = if (TextUtils.isEmpty(bean.tradeStatusname)) "商标无状态" else bean.tradeStatusname
        // GONE frees the space when the item is not for sale, and setting both cases keeps
        // recycled rows correct.
        holder.canpay.visibility = if (bean.sale) View.VISIBLE else View.GONE
        // Relative picture names are resolved against the trademark image host
        val brandimg = if (!TextUtils.isEmpty(bean.tradeSbpic) && bean.tradeSbpic.startsWith("http"))
            // A picture name that is empty or does not start with http goes to the else branch and
            // gets the -m suffix.
            bean.tradeSbpic
        else "http://tmpic.tmkoo.com/${bean.tradeSbpic}-m"
        // Glide replaces any load still pending on a recycled image view.
        Glide.with(holder.brandImage.context).load(brandimg)
            .apply(ImageUtil.options()).into(holder.brandImage)

        holder.itemView.setOnClickListener {
            click.onTrademarkItemClick(position, bean)
        }

    }

    class HistoryResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var brandImage: ImageView = itemView.findViewById(R.id.iv_item_brand)
        var brandName: TextView = itemView.findViewById(R.id.tv_item_brand_name)
        var brandNNumber: TextView = itemView.findViewById(R.id.tv_item_brand_number)
        var proposer: TextView = itemView.findViewById(R.id.tv_item_proposer)
        var category: TextView = itemView.findViewById(R.id.tv_item_brand_category)
        var state: TextView = itemView.findViewById(R.id.tv_item_brand_state)
        var buy: TextView = itemView.findViewById(R.id.btn_item_brand_buy)
        var canpay: View = itemView.findViewById(R.id.canpay)
    }

    interface onItemClick {
        fun onTrademarkItemClick(position: Int, bean: TradeMarkItem)
    }
}
