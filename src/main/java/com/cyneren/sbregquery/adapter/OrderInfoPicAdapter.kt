/*
 * Shows uploaded pictures in a RecyclerView, loading each url with Glide and captioning it from
 * the item's rank. The adapter only reads the list it was given and never changes it.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.UploadImageResponse

class OrderInfoPicAdapter(private var dataList: ArrayList<UploadImageResponse>) :
    RecyclerView.Adapter<OrderInfoPicAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
        var image: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_order_pic, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        // Glide shows default_image while the url loads and also if it fails. dontAnimate and
        // fitCenter keep the image from fading in and scale it to fit the view.
        Glide.with(holder.itemView.context).load(dataList[position].url)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).dontAnimate().fitCenter()
            )
            .into(holder.image)

            // Label the picture by its document type; another rank has no label
            holder.text.text = ""
            // Rank is matched as an exact string, so only "1", "3", "4" and "99" get a caption.
            // Because rows are recycled, the empty text set just above is what clears a caption
            // left over from an earlier item.
            when (dataList[position].rank) {
                "1" -> {
                    //身份证
                    holder.text.setText("身份证")
                }
                "3" -> {
                    holder.text.setText("营业执照副本复印件")
                    //营业执照副本复印件
                }
                "4" -> {
                    holder.text.setText("个体户营业执照")
                    //个体户营业执照
                }
                "99" -> {
                    holder.text.setText("委托书")
                }
            }
    }


}
