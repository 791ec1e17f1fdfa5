/*
 * Shows the user's saved applicant contacts and lets them be added, edited, deleted or marked as
 * default. When opened with the ISSELECT extra set to true, it also lets one be picked and
 * returned to the caller. initView asks ContactViewModel for the list, and the observers set up in
 * initViewModel turn its LiveData emissions into adapter rebuilds, in-place default updates or row
 * removals. Add and edit open ContactInfoActivity for a result, and a successful return reloads
 * the whole list. contactViewModel is lateinit and assigned in initViewModel, so anything that
 * reaches it needs that method to have run first.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.ContactAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.clickinterface.OnContactItemClick
import com.cyneren.sbregquery.entity.applicantBean
import com.cyneren.sbregquery.viewmodel.ContactViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

class ContactListActivity : BaseFullCustomerActivity(), OnContactItemClick<applicantBean> {

    companion object {
        /**
         * Intent extra key read in initView; a caller passes true under it to open the list in
         * picking mode.
         */
        var ISSELECT: String = "extraselect"
            private set
    }

    /**
     * Outside picking mode a tap does nothing here; in picking mode the tapped applicant is put
     * into the result under "obj" and the screen closes with RESULT_OK.
     */
    override fun onItemClick(position: Int, any: applicantBean) {
        if (isselectperson) {
            var intent: Intent = Intent()
            var bundle: Bundle = Bundle();
            bundle.putSerializable("obj", any);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onEditClick(position: Int, any: applicantBean) {
        var intent: Intent = Intent(this, ContactInfoActivity::class.java)
        var bundle: Bundle = Bundle();
        bundle.putSerializable("obj", any);
        intent.putExtras(bundle);
        // updatecode tags this request so onActivityResult can tell an edit result from an add
        // result.
        startActivityForResult(intent, updatecode)
    }

    override fun onDeleteClick(position: Int, any: applicantBean) {

        // The confirm dialog is built from a custom layout; only the ok button starts the delete,
        // whose outcome arrives later through deleteLiveData.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null)
        (view.findViewById(R.id.content) as TextView).setText("是否删除此联系人？")
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialog?.dismiss() }
        view.findViewById<View>(R.id.ok).setOnClickListener {
            contactViewModel.contactDelect(any.id, position)
            dialog?.dismiss()
        }
        builder.setView(view)
        // Kept in the dialog field so the button listeners, created before the dialog exists, can
        // dismiss it.
        dialog = builder.create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

    }

    override fun setdefault(position: Int, any: applicantBean) {
        // The position goes along with the id; the Int later delivered by updateDefaultLiveData is
        // handed to the adapter's setdefault instead of reloading the list.
        contactViewModel.setdefault(any.id, position)
    }

    override fun getActivityCustomeIitle(): String {
        return "top_sqrlb"
    }

    override fun initView() {
        isselectperson = intent.getBooleanExtra(ISSELECT, false)
        findViewById<TextView>(R.id.add).setOnClickListener {
            var intent: Intent = Intent(this, ContactInfoActivity::class.java)
            startActivityForResult(intent, addcode)
        }
        contactViewModel.getContactList()
    }

    /**
     * Both request codes lead to a full reload; a cancelled child screen leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == addcode) {
                contactViewModel.getContactList()
            } else if (requestCode == updatecode) {
                contactViewModel.getContactList()
            }
        }
    }

    private lateinit var contactViewModel: ContactViewModel
    override fun initViewModel(): BaseViewModel? {

        contactViewModel = getViewModel(ContactViewModel::class.java)
        // Each non-empty list replaces the adapter outright, resetting scroll position and local
        // row changes; a null or empty list only shows the empty view and leaves the old adapter
        // in place.
        contactViewModel.applicantBeanliveData.observe(this, Observer<ArrayList<applicantBean>> {
            if (it == null || it.isEmpty()) {
                findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.emptyview).visibility = View.GONE

                findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                        LinearLayoutManager(this)

                findViewById<RecyclerView>(R.id.recyclerview).adapter =
                    ContactAdapter(
                        it,
                        this
                    )
            }
        })

        contactViewModel.updateDefaultLiveData.observe(this, Observer<Int> {
            (findViewById<RecyclerView>(R.id.recyclerview).adapter as? ContactAdapter)?.setdefault(it)

        })
        // The emitted Int is used as the row position to remove; once the adapter reports zero
        // items the empty view is shown here, because no new list is fetched after a delete.
        contactViewModel.deleteLiveData.observe(this, Observer<Int> {

            ToastHolder.showToast(msg = "删除成功")

            (findViewById<RecyclerView>(R.id.recyclerview).adapter as? ContactAdapter)?.delete(it)
            if (findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 0) findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE

        })

        return contactViewModel
    }

    internal var dialog: AlertDialog? = null

    var isselectperson: Boolean = false
    /**
     * Request codes for add and edit; they only need to differ from each other.
     */
    var addcode: Int = 0x110
    var updatecode: Int = 0x111


    override fun getLayoutID(): Int {
        return R.layout.activity_contact_list
    }

    override fun setTitle(): String {
        return "常用申请人"
    }

}
