/*
 * Holds one process-wide LiveData for order confirmation, created lazily on the first get() call
 * and returned on every later call.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 确认下单的liveData
 */
class OrderConfirmLiveData private constructor() : MutableLiveData<Any>() {

    companion object {
        /**
         * Stays null until the first get(), and is never reset afterwards.
         */
        private var instance: OrderConfirmLiveData? = null

        private fun setInstance(liveData: OrderConfirmLiveData) {
            this.instance = liveData
        }

        private fun getInstance(): OrderConfirmLiveData? {
            if (instance == null) {
                setInstance(OrderConfirmLiveData())
            }
            return instance
        }

        /**
         * The non-null assertion cannot fail on a single thread, because getInstance fills
         * instance before returning it.
         */
        fun get(): OrderConfirmLiveData {
            return getInstance()!!
        }
    }
}
