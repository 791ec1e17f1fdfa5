/*
 * Keeps one shared LiveData of TypeTwo lists, so every caller of get() observes and updates the
 * same instance.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.entity.TypeTwo

import java.util.ArrayList

class SelectTypeListLiveData private constructor(): MutableLiveData<ArrayList<TypeTwo>>() {

    companion object{
        private var instance: SelectTypeListLiveData? = null
            get() {
                // The instance is created on the first read, so the !! in get() never throws.
                field = field ?: SelectTypeListLiveData()
                return field
            }

        fun get(): SelectTypeListLiveData{
            return instance!!
        }
    }
}
