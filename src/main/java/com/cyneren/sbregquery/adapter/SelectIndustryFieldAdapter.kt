/*
 * Lists TypeTwo entries by name in a RecyclerView and hands the tapped entry and its position to
 * the OnItemClick callback.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.TypeTwo

class SelectIndustryFieldAdapter(
    private var dataList: ArrayList<TypeTwo>,
    val click: OnItemClick
) :
    RecyclerView.Adapter<SelectIndustryFieldAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_industry_field, parent, false)
        )
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = dataList.get(position).name
        // The lambda reads dataList at the captured position when the row is tapped, so it reports
        // whatever entry sits there at tap time.
        holder.itemView.setOnClickListener {
            click.OnItemClick(dataList.get(position), position)
        }
    }

    /**
     * Caches the row's single TextView, so binding only sets its text.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
    }

    interface OnItemClick {
        fun OnItemClick(obj: TypeTwo, position: Int)
    }
}
