/*
 * Records search keywords in the stored search history, keeping no more than searchSize entries
 * per search type. insertUpdateKey looks up the key within its type. A new key may first push one
 * entry out before being inserted with the current time, while a known key only has its time
 * refreshed. Each read of database fetches the DAO again from the application database.
 */
package com.cyneren.sbregquery.db

import com.cyneren.sbregquery.AppApplication
import com.cyneren.sbregquery.dao.SearchDao
import com.cyneren.sbregquery.entity.SearchHistory
import java.util.Date

object DBUtil {
    fun insertUpdateKey(key: String, searchtype: Int) {
        val list =
            database.loadAllHistoryByNameType(key, searchtype)
        if (list.isNullOrEmpty()) {
            val typeHistory = database.loadAllHistoryByType(searchtype)
            // Drop the oldest entry once the history for this type is full
            if (typeHistory.size == searchSize) {
                // With 10 entries this removes the one at index 9, the last in the DAO's list.
                database.deleteHistory(typeHistory[searchSize - 1])
            }
            database.insertHistory(
                SearchHistory(
                    0,
                    key,
                    searchtype,
                    Date(),
                )
            )
        } else {
            // Only the first match is touched, and any other rows with this key keep their old
            // time.
            list[0].lastupdateTime = Date()
            database.updateHistory(list[0])
        }
    }


    val database: SearchDao
        get() {
            return AppApplication.appdataBase.historyDao()
        }

    val searchSize: Int
        get() = 10

}
