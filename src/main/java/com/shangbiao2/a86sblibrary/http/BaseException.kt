package com.shangbiao2.a86sblibrary.http

/**
 * A failed request: the server's code and message, or code -1 when no answer could be read.
 */
class BaseException(val code: Int, message: String) : Exception(message)
