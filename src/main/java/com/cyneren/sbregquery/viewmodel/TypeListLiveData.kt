/*
 * Keeps one shared LiveData of TypeTwo lists, so every caller of get() reads and writes the same
 * instance.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.entity.TypeTwo

import java.util.ArrayList

class TypeListLiveData private constructor(): MutableLiveData<ArrayList<TypeTwo>>() {

    companion object{
        private var instance: TypeListLiveData? = null
            get() {
                // The instance is created lazily on the first read, so get() never sees null.
                field = field ?: TypeListLiveData()
                return field
            }

        fun get(): TypeListLiveData{
            return instance!!
        }
    }
}
