/*
 * Lists search-history entries by name and reports a row tap or a delete-button tap through
 * onItemClick, with the position bound at draw time and the entry. Deleting a row is left to the
 * listener's owner, which calls removeNotifyPosition to shrink the list and renumber the rows
 * after it.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.SearchHistory

class HistoryAdapter(
    private var dataList: MutableList<SearchHistory>,
    private val itemClick: HistoryAdapter.onItemClick
) :
    RecyclerView.Adapter<HistoryAdapter.HistoryHolder>() {

    /**
     * Callback contract: the host reacts to a tap on the delete control or on the whole row.
     */
    interface onItemClick {
        fun onDeleteClick(position: Int, bean: SearchHistory)
        fun onItemClick(position: Int, bean: SearchHistory)
    }

    class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title: TextView = itemView.findViewById(R.id.tv_history_item_title)
        var tv_delete: View = itemView.findViewById(R.id.btn_history_item_delete)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_history, parent, false)
        return HistoryHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.tv_title.text = dataList[position].name
        holder.tv_delete.setOnClickListener {
            itemClick.onDeleteClick(position,dataList[position])
        }
        holder.itemView.setOnClickListener {
            itemClick.onItemClick(position,dataList[position])
        }
    }

    /**
     * An empty list makes this a no-op. Otherwise, after the removal the rows from position to the
     * end are rebound so that their listeners take their new positions. For example, removing
     * position 1 from five entries leaves four and rebinds range (1, 3).
     */
    fun removeNotifyPosition(position: Int){
        if(dataList.size>0){
            notifyItemRemoved(position)
            dataList.removeAt(position)
            notifyItemRangeChanged(position,dataList.size - position)
        }
    }

}
