/*
 * Holds one shared LiveData of UserInfo, reached only through get() because the constructor is
 * private.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.entity.UserInfo

class UserInfoLiveData private constructor(): MutableLiveData<UserInfo>() {
    companion object {
        private var instance: UserInfoLiveData? = null
            get() {
                // The instance is created lazily on the first access, so get() never returns null.
                field = field ?: UserInfoLiveData()
                return field
            }

        fun get(): UserInfoLiveData {
            return instance!!
        }
    }
}
