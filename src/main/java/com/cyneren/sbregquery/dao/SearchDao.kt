/*
 * Room access to stored search history, read by type or by name and type, and written through
 * insert, update and delete.
 */
package com.cyneren.sbregquery.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyneren.sbregquery.entity.SearchHistory

@Dao
interface SearchDao {

    /**
     * Newest first by lastupdateTime; gives an empty list when nothing matches.
     */
    @Query("SELECT * FROM searchhistory Where type == :type Order By lastupdateTime Desc")
    fun loadAllHistoryByType(type:Int):List<SearchHistory>

    @Query("SELECT * FROM searchhistory Where name == :name and type == :type")
    fun loadAllHistoryByNameType(name:String,type:Int):List<SearchHistory>

    /**
     * On a key conflict the old row is replaced; returns one row ID per argument.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistory(vararg searcs:SearchHistory): LongArray

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateHistory(vararg searcs:SearchHistory)

    @Delete
    fun deleteHistory(vararg searcs:SearchHistory)
}
