/*
 * Shows a plain list of TypeTwo names, one text view per row, with no click handling.
 * SmartRecommonAdapter creates one for each group and places it in a two-column grid.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.TypeTwo

class SmartRecommonChildAdapter(
    private var dataList: List<TypeTwo>
) : RecyclerView.Adapter<SmartRecommonChildAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text : TextView = itemView.findViewById(R.id.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_smart_recommon_child, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Only the name is shown, and the adapter holds no other state.
        holder.text.text = dataList[position].name
    }
}
