/*
 * Shows applicant records in a RecyclerView, one inflated row per item, and reports row taps to
 * the owner through the onItemClick callback given to the constructor. onBindViewHolder reads each
 * ProposerItem and fills the holder's cached views. It chooses a label, a text color and an icon
 * by whether the ID card number is empty. The adapter only reads the list it was given.
 */
package com.cyneren.sbregquery.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.ProposerItem

class SearchProposerAdapter(private var dataList: List<ProposerItem>, var click: onItemClick) :
    RecyclerView.Adapter<SearchProposerAdapter.HistoryResultHolder>() {

    /**
     * Inflates the row without attaching it, because the RecyclerView adds the row itself; parent
     * is still passed so the row's layout params apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryResultHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_propser, parent, false)
        return HistoryResultHolder(
            view
        )
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: HistoryResultHolder, position: Int) {
        val bean = dataList[position]
        holder.name.text = bean.applicantCn
        // allTmCount is assigned straight to text, so it is already a string rather than a number.
        holder.number.text = bean.allTmCount
        // No ID card number means the applicant is a company
        if (TextUtils.isEmpty(bean.idCardNo)) {
            // Both branches set the color, the text and the icon, so a recycled row never keeps
            // the other kind's look.
            holder.proposer_class.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.font_yellow
                )
            )
            holder.proposer_class.text = "企业"
            holder.proposer_class_img.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.mipmap.icon_company
                )
            )
        } else {
            holder.proposer_class.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.font_blue
                )
            )
            holder.proposer_class.text = "个人"
            holder.proposer_class_img.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.mipmap.icon_person
                )
            )
        }
        // A new listener is set on every bind and replaces the previous item's listener; it
        // reports the position and bean captured at this bind.
        holder.itemView.setOnClickListener {
            click.onProposerItemClick(position, bean)
        }

    }

    /**
     * Looks up each view once per holder, so binding does not repeat findViewById.
     */
    class HistoryResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.tv_item_proposer_name)
        var proposer_class: TextView = itemView.findViewById(R.id.tv_item_proposer_class)
        var number: TextView = itemView.findViewById(R.id.tv_item_proposer_brand_number)
        var proposer_class_img: ImageView =
            itemView.findViewById(R.id.iv_item_proposer_class)
    }

    interface onItemClick {
        fun onProposerItemClick(position: Int, bean: ProposerItem)
    }
}
