package com.shangbiao2.a86sblibrary.http

/**
 * A callback that also hears of failures (the message is still shown as a toast).
 */
abstract class RequestMultiplyCallback<T> : RequestCallback<T>() {
    abstract fun onFail(e: BaseException)
}
