/*
 * Keeps one shared LiveData of TypeTwo lists, so every caller of get() sees and changes the same
 * instance.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.entity.TypeTwo

import java.util.ArrayList

class TypechildListLiveData private constructor(): MutableLiveData<ArrayList<TypeTwo>>() {

    companion object{
        private var instance: TypechildListLiveData? = null
            get() {
                // The instance is created on the first read, so the !! in get() cannot throw.
                field = field ?: TypechildListLiveData()
                return field
            }

        fun get(): TypechildListLiveData{
            return instance!!
        }
    }
}
