/*
 * Keeps one process-wide LiveData holding a nullable list of TypeTwo; get() creates it on first
 * use and returns that same object on every later call, so all observers share one value.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.entity.TypeTwo

class ChangeListLiveData private constructor() :
    MutableLiveData<ArrayList<TypeTwo>?>() {
    companion object{

        private var instance: ChangeListLiveData? = null

        private fun setInstance(data: ChangeListLiveData) {
            instance = data
        }

        // Lazily creates the shared instance on first access
        private val Instance: ChangeListLiveData?
            get() {
                if (instance == null) {
                    instance = ChangeListLiveData()

                }
                return instance
            }

        fun get(): ChangeListLiveData {
            return Instance ?: throw NullPointerException()
        }
    }


}
