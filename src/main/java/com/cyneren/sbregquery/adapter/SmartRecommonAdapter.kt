/*
 * Lists recommendation groups, each with a title, a count of the group's getallchildchild()
 * entries, a computed price and a nested two-column grid of those entries. Unless readonly is set,
 * each row shows a delete control that opens a confirmation dialog. Confirming first reports the
 * group to onitemclick and then removes it from the list through removeNotifyPosition. The dialog
 * field is shared by all rows and always refers to the dialog opened most recently.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.TypeTwo

class SmartRecommonAdapter(
    private var dataList: MutableList<TypeTwo>,
    var onitemclick: onItemClick? = null,
    var price: String = "",
    var readonly: Boolean=false
) : RecyclerView.Adapter<SmartRecommonAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerview : RecyclerView = itemView.findViewById(R.id.recyclerview)
        var title : TextView = itemView.findViewById(R.id.title)
        var count : TextView = itemView.findViewById(R.id.count)
        var price : TextView = itemView.findViewById(R.id.price)
        var delete : View = itemView.findViewById(R.id.delete)
    }
    /**
     * The cancel and ok listeners dismiss the dialog through this field, so only the latest dialog
     * can be dismissed by them.
     */
    internal var dialog: AlertDialog? = null
    interface onItemClick {
        /**
         * Receives the group, its bound position and this adapter before the row is removed.
         */
        fun onDelete(type: TypeTwo, positioni:Int,adapter: SmartRecommonAdapter)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_smart_recommon, parent, false)
        return Holder(view)
    }

    /**
     * Does nothing when the list is empty.
     */
    fun removeNotifyPosition(position: Int) {
        if (dataList.size>0) {
            this.notifyItemRemoved(position)
            dataList.removeAt(position)
            // Rebinds the rows after the removed one so their click closures capture updated
            // positions; for example, removing index 2 of 5 leaves 4 items and refreshes 2 items
            // starting at index 2.
            this.notifyItemRangeChanged(position,  dataList.size-position)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item= dataList[position]
        holder.title.text = item.name
        // The count shown is the number of entries in getallchildchild().
        holder.count.text = "(共${item.getallchildchild().size}项)"
        // The first 10 entries are covered by the base price, and each extra entry adds 45; for
        // example, 13 entries with price "100" give (13-10)*45+100 = "¥235", while 8 entries give
        // "¥100".
        if (item.getallchildchild().size>10){
            // price must parse as a decimal integer, because Integer.parseInt throws
            // NumberFormatException otherwise.
            holder.price.text = "¥${(item.getallchildchild().size-10)*45+Integer.parseInt(price)}"
        }else{
            holder.price.text = "¥${Integer.parseInt(price)}"
        }
        // A new grid manager and a new child adapter are created on every bind from that bind's
        // getallchildchild() result.
        holder.recyclerview.layoutManager = GridLayoutManager(holder.itemView.context,2)
        holder.recyclerview.adapter = SmartRecommonChildAdapter(item.getallchildchild())
        if (readonly){
            // INVISIBLE keeps the delete view's space in the layout, so read-only rows keep the
            // same alignment.
            holder.delete.visibility = View.INVISIBLE
        }else{
            holder.delete.visibility = View.VISIBLE
        }
        holder.delete.setOnClickListener(object: View.OnClickListener{

            override fun onClick(view: View?) {
                // A fresh dialog is built each time delete is tapped.
                val builder = AlertDialog.Builder(holder.itemView.context,R.style.AlertDialogStyle)
                val view_Confirm: View = LayoutInflater.from(holder.itemView.context).inflate(
                    R.layout.dialog_confirm, null)
                view_Confirm.findViewById<View>(R.id.cancel).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        dialog?.dismiss()
                    }
                })
                view_Confirm.findViewById<View>(R.id.ok).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                            // The listener runs before removal, so the position it receives still
                            // points at this item in the list.
                            onitemclick?.onDelete(item,position,this@SmartRecommonAdapter)
                            removeNotifyPosition(position)
                            dialog?.dismiss()
                    }
                })
                builder.setView(view_Confirm)
                dialog = builder.create()
                // Touches outside the dialog do not close it.
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.show()
            }
        })
    }
}
