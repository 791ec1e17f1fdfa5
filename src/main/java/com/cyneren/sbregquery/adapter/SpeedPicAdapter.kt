package com.cyneren.sbregquery.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.cyneren.sbregquery.R
import me.nereo.multi_image_selector.utils.ScreenUtils

/**
 * Each entry is handed to Glide as an image source, and each one becomes a single list item.
 */
class SpeedPicAdapter(private val dataList: List<String>) : RecyclerView.Adapter<SpeedPicAdapter.Holder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_speed_pic,parent,false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The size is set only once the image has loaded, so until then the item keeps the size
        // from item_speed_pic. The target belongs to the row's view, so a rebind cancels its
        // earlier load.
        Glide.with(holder.itemView.context).load(dataList[position]).into(object :DrawableImageViewTarget(holder.img){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                holder.img.setImageDrawable(resource)
                // Stretch to screen width, keeping the image's aspect ratio
                val params = holder.img.layoutParams
                val width = ScreenUtils.getWidth(holder.img.context)
                val h = resource.intrinsicHeight
                val w = resource.intrinsicWidth
                params.width = width
                // Height is scaled to keep the aspect ratio. For example, a 500x1000 image on a
                // 1080-wide screen gives 1080*1000/500 = 2160. The width*h product is computed as
                // an Int before the float division.
                params.height = ((width * h).toFloat() / w).toInt()
                holder.img.layoutParams = params
            }

        })
    }

    class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        var img:ImageView = itemView.findViewById(R.id.image)
    }
}
