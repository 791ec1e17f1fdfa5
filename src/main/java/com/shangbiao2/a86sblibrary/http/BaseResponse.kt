package com.shangbiao2.a86sblibrary.http

/**
 * The server's envelope: code 200 means success and data is the payload; otherwise msg says why.
 */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)
