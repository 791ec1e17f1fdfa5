/*
 * Binds each OrderInfo in the list to an item_order row showing its number, date, title, fees,
 * price, a status label and a picture. The picture comes from one of three sources: the order
 * image, an icon fallback for goods_id "5", or a preview generated from the title. The pay and
 * cancel buttons depend on order_status and payment_type. Taps on the row or either button go to
 * the OnOrderItemClick callback with the bound position and item. The adapter only reads the
 * shared list, so the caller must notify the adapter after changing it.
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
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.clickinterface.OnOrderItemClick
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.util.ImageUtil

/**
 * The list is read again at click time as well as at bind time, so its contents must stay
 * consistent with what getItemCount last reported.
 */
class OrderListAdapter(private var dataList:ArrayList<OrderInfo>,var click :OnOrderItemClick<OrderInfo>): RecyclerView.Adapter<OrderListAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still gives the row its layout params.
        val view:View=
            LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return Holder(view)
    }

    override fun getItemCount():Int {
        // An empty list produces no rows.
        return dataList.size;
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.no.setText(dataList[position].order_num)
        holder.date.setText(dataList[position].created_at)
        holder.title.setText(dataList[position].title)

        // For goods_id "5" the order image is loaded directly, with icon_js shown both while
        // loading and when the load fails.
        if(TextUtils.equals("5",dataList[position].goods_id)){
            Glide.with(holder.itemView.context).load(dataList[position].image).apply(
                RequestOptions()
                    .placeholder(R.mipmap.icon_js)
                    .error(R.mipmap.icon_js)
                    .dontAnimate()
                    .fitCenter()).into(holder.pic)
        }else{
            // The title is split on "/", so "A/B" gives ["A", "B"]; index 1 ("B") becomes the
            // preview text below, and a title without "/" is used whole.
            val names = dataList[position].title?.split("/")
            // Only a non-null, non-empty image string counts as a real image; anything else falls
            // through to the generated preview.
            if(dataList[position].image!=null&&dataList[position].image!= ""){
                Glide.with(holder.itemView.context).load(dataList[position].image)
                    .apply(ImageUtil.options()).into(holder.pic)
            }else{
                // No image: request a generated preview from the second part of the title, or the whole title
                Glide.with(holder.itemView.context)
                    .load(
                        "http://api.order-preview.example/order/preview?text=" + (names?.getOrNull(1) ?: dataList[position].title) + "&type=.jpg"
                    )
                    .apply(ImageUtil.options()).into(holder.pic)
            }
        }

        // Fees are shown as raw strings after a label and currency sign, so a null fee prints as
        // "null".
        holder.serviceprice.setText("服务费:¥" + dataList[position].service_price)//服务费
        holder.guanfei.setText("官费:¥" + dataList[position].official_fee)// 官费:¥

        // A null or unlisted order_flow leaves the status blank. Values "0" and "1" share the
        // same pending-payment label.
        holder.status.text = ""
        // The status text is cleared before this block because holders are recycled, and otherwise
        // an unmatched value would keep the previous row's label.
        dataList[position].order_flow?.let {
            when (it) {
                "0" -> {
                    holder.status.setText("待付款")
                }
                "1" -> {
                    holder.status.setText("待付款")
                }
                "2" -> {
                    holder.status.setText("支付完成")
                }
                "3" -> {
                    holder.status.setText("提交")
                }
                "4" -> {
                    holder.status.setText("受理")
                }
                "5" -> {
                    holder.status.setText("成功")
                }
            }
        }
        holder.price.setText("¥" + dataList[position].price)
        // Both buttons show only when order_status is "1" and payment_type is "0". For example,
        // status "1" with payment "2" hides both. INVISIBLE keeps their layout space, and every
        // branch sets both views so a recycled row never keeps stale buttons.
        if (TextUtils.equals("1", dataList[position].order_status)) {
            if (TextUtils.equals("0", dataList[position].payment_type)) {
                holder.paybtn.visibility=View.VISIBLE
                holder.cancelbtn.visibility=View.VISIBLE
            } else {
                holder.paybtn.visibility=View.INVISIBLE
                holder.cancelbtn.visibility = View.INVISIBLE
            }
        } else {
            holder.paybtn.visibility=View.INVISIBLE
            holder.cancelbtn.visibility=View.INVISIBLE
        }
        // Listeners are replaced on each bind, and each one holds the position from that bind
        // while reading dataList when clicked.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click.onItemClick(position, dataList[position])
            }
        })
        holder.paybtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click.onPayClick(position, dataList[position])
            }

        })
        holder.cancelbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click.onCancelClick(position, dataList[position])
            }

        })
    }

    /**
     * Each view is looked up once when the holder is created, so binding a row never repeats
     * findViewById.
     */
    class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        var no: TextView = itemView.findViewById<TextView>(R.id.no)
        var pic: ImageView = itemView.findViewById<ImageView>(R.id.pic)
        var date: TextView = itemView.findViewById<TextView>(R.id.date)
        var title: TextView = itemView.findViewById<TextView>(R.id.title)
        var status: TextView = itemView.findViewById<TextView>(R.id.status)
        var price: TextView = itemView.findViewById<TextView>(R.id.price)
        /**
         * The pay and cancel views are typed as plain View because only their visibility and click
         * listeners are used.
         */
        var paybtn: View = itemView.findViewById<View>(R.id.paybtn)
        var cancelbtn: View = itemView.findViewById<View>(R.id.cancelbtn)
        var serviceprice: TextView =itemView.findViewById<TextView>(R.id.serviceprice)
        var guanfei: TextView =itemView.findViewById<TextView>(R.id.guanfei)
    }
}
