package com.cyneren.sbregquery.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "searchHistory")
data class SearchHistory(

        @PrimaryKey(autoGenerate = true) var id:Int = 0,

        var name:String,

        var type:Int,

        var lastupdateTime: Date

) {
    /**
     * type holds one of these codes; the private setters keep them fixed outside this class.
     */
    companion object{

        var BRANDNAME = 1
            private set

        var BRANDNUMBER = 2
            private set

        var PROPOSER = 3
            private set
    }
}
