/*
 * Constants fix each table and column name for the database code. The two lists live in singleton
 * objects, so each exists once per process and keeps its contents across calls and helper
 * instances.
 */
package com.jalnero.qgs.dataBase.data

import com.jalnero.qgs.dataBase.Records.RecordEntity
import com.jalnero.qgs.dataBase.Users.UserEntity

/**
 * Table and column names of the local database, and the lists that DataDBHelper fills and returns.
 */
object Tables {
    object Users {
        const val TABLE_NAME = "users"
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_ACCESS_TOKEN = "access_token"
        const val COLUMN_TYPE = "type"
        const val COLUMN_EMAIL = "email"
        val user = mutableListOf<UserEntity>()
    }

    object Records {
        const val TABLE_NAME = "records"
        const val COLUMN_ID = "id"
        const val COLUMN_DATE = "date"
        const val COLUMN_TIME = "time"
        const val COLUMN_LATITUD = "latitud"
        const val COLUMN_LONGITUD = "longitud"
        const val COLUMN_TYPE = "type"
        val record = mutableListOf<RecordEntity>()
    }
}
