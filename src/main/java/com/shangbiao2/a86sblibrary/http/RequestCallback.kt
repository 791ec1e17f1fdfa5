/*
 * Receives a successful request's payload; failures reach RequestMultiplyCallback only.
 */
package com.shangbiao2.a86sblibrary.http

abstract class RequestCallback<T> {
    abstract fun onSuccess(data: T)
}
