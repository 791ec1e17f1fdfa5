/*
 * Room database with the SearchHistory table only, at schema version 1; Date fields go through
 * DateConverter, and historyDao gives the table's queries.
 */
package com.cyneren.sbregquery.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.cyneren.sbregquery.dao.SearchDao;
import com.cyneren.sbregquery.entity.SearchHistory;

@Database(entities = {SearchHistory.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class AppDataBase extends RoomDatabase {

    public abstract SearchDao historyDao();
}
