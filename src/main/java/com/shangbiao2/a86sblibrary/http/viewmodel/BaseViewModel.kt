package com.shangbiao2.a86sblibrary.http.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent

/**
 * View model base: its loading state is observed by the screen that got it through getViewModel,
 * which shows or hides its spinner.
 */
open class BaseViewModel : ViewModel(), IBaseViewModelEvent {

    val loadingLiveData = MutableLiveData<Boolean>()

    override fun showLoading() {
        loadingLiveData.value = true
    }

    override fun dismissLoading() {
        loadingLiveData.value = false
    }
}
