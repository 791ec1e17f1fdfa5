package com.shangbiao2.a86sblibrary.http

/**
 * What a data source may ask of the view model it works for.
 */
interface IBaseViewModelEvent {
    fun showLoading()

    fun dismissLoading()
}
