/*
 * Renders a flat list of TypeTwo entries as rows that show a name and an arrow icon. On each bind
 * it reads the entry's checkselect() result and tints both the text and the arrow to match.
 * Tapping a row passes that entry and its position to the OnItemClick supplied at construction.
 * The adapter never changes selection or notifies itself, so rows only recolour when the owner of
 * the list triggers a rebind.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.TypeTwo

/**
 * Holds the list passed in by reference and reads it on every bind.
 */
class SelectTypeOneAdapter(
    private var dataList: ArrayList<TypeTwo>,
    val clickListener: OnItemClick
) : RecyclerView.Adapter<SelectTypeOneAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
        var arrowimg: ImageView = itemView.findViewById(R.id.arrowimg)

    }

    interface OnItemClick {
        fun onItemClick(
            type : TypeTwo,
            position: Int
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_type_one, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        System.out.print("typeoneselect:"+dataList[position].select)
        // A true result from checkselect() turns both views text_blue_color; false restores
        // text_color.
        if (dataList[position].checkselect()){
            holder.text.setTextColor(holder.text.context.resources.getColor(R.color.text_blue_color))
            holder.arrowimg.setColorFilter(holder.arrowimg.context.resources.getColor(R.color.text_blue_color))
        }
        else {
            holder.text.setTextColor(holder.text.context.resources.getColor(R.color.text_color))
            holder.arrowimg.setColorFilter(holder.arrowimg.context.resources.getColor(R.color.text_color))
        }
        holder.text.text = dataList[position].name
        // The listener is replaced on every bind, so the captured position matches the latest bind
        // of this row.
        holder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                clickListener.onItemClick(dataList[position], position)
            }
        })
    }
}
