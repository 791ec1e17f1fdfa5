/*
 * Shows applicant contacts in a RecyclerView and passes row, edit, delete and default-radio taps
 * to an OnContactItemClick, each with the row's position and entry. The adapter keeps the list it
 * was given. Its setdefault and delete change that list and then redraw every row. Nothing in the
 * adapter calls them, so the callback's owner decides when the shown state changes.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.clickinterface.OnContactItemClick
import com.cyneren.sbregquery.entity.applicantBean

class ContactAdapter(
    private var dataList: MutableList<applicantBean>,
    var click: OnContactItemClick<applicantBean>
) : RecyclerView.Adapter<ContactAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var requestType: TextView = itemView.findViewById(R.id.requestType)
        var name: TextView = itemView.findViewById(R.id.name)
        var namelable: TextView = itemView.findViewById(R.id.nameLable)
        var select: RadioButton = itemView.findViewById(R.id.rb_select)
        var mobile: TextView = itemView.findViewById(R.id.mobile)
        var contact: TextView = itemView.findViewById(R.id.contact)
        var editbtn: TextView = itemView.findViewById(R.id.editbtn)
        var deletebtn: TextView = itemView.findViewById(R.id.deletebtn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_contact, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.requestType.text = dataList[position].gettypename()
        holder.namelable.text = dataList[position].gettypename() + "名称:"
        holder.contact.text = dataList[position].contacts
        holder.name.text = dataList[position].apply_name
        // Fall back to the landline number when no mobile number is set
        holder.mobile.text = if (dataList[position].phone.isNullOrEmpty())dataList[position].telephone else dataList[position].phone
        // Detach the old listener first: setting isChecked on a recycled holder would otherwise
        // fire a listener still bound to the position this holder showed before.
        holder.select.setOnCheckedChangeListener(null)
        holder.select.isChecked = dataList[position].getdefault()
        // Only a change to checked reports a new default, and the callback gets the position that
        // was bound when this row was drawn. Unchecking reports nothing; the other radios are
        // cleared only when setdefault redraws the list.
        holder.select.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                click.setdefault(position, dataList[position])
            }
        }
        holder.itemView.setOnClickListener {
            click.onItemClick(position, dataList[position])
        }
        holder.editbtn.setOnClickListener {
            click.onEditClick(position, dataList[position])
        }
        holder.deletebtn.setOnClickListener {
            click.onDeleteClick(position, dataList[position])
        }
    }


    /**
     * Marks exactly the given position "1" and all others "0", so at most one row is the default.
     * For example, setdefault(2) on four rows gives "0","0","1","0". A position outside 0 until
     * size leaves every row "0".
     */
    fun setdefault(position: Int) {
        for(n in 0 until dataList.size){
            if (n==position){
                dataList[n].is_default = "1"
            }else{
                dataList[n].is_default = "0"
            }
        }
        notifyDataSetChanged()
    }

    /**
     * removeAt throws IndexOutOfBoundsException for a position outside the list. The full refresh
     * rebinds every row, so the click listeners take the shifted positions.
     */
    fun delete(position: Int){
        dataList.removeAt(position)
        notifyDataSetChanged()
    }


}
