/*
 * Keeps the local SQLite database with a users table and a records table, and gives the activities
 * methods to query, insert, update and delete rows in them. The connection is opened for writing
 * while the helper is built, so schema creation or upgrade happens during construction. The list
 * queries fill and return the shared lists Tables.Users.user and Tables.Records.record. Inserts,
 * deletes and the update clear the matching list first, so a list a caller got earlier can change
 * under it.
 */
package com.jalnero.qgs.dataBase.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.jalnero.qgs.dataBase.Records.RecordEntity
import com.jalnero.qgs.dataBase.Users.UserEntity

class DataDBHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Reading writableDatabase here runs onCreate or onUpgrade as soon as the helper is
     * constructed, and most methods reuse this one connection.
     */
    private  val db : SQLiteDatabase = writableDatabase
    /**
     * One ContentValues is shared by every insert and update. Each insert clears it first, and
     * updateSendRecord writes what the last insert left in it.
     */
    private val values = ContentValues()

    companion object {
        // Raising this past 4 calls onUpgrade, which only acts on the step from 3 to 4.
        private const val DATABASE_VERSION=4
        private const val DATABASE_NAME = "friendlypayroll"
    }

    override fun onCreate(db: SQLiteDatabase) {
        // consultEmailUser reads SELECT * results by position, so the order of these columns must
        // not change. The type column is declared BOOLEAN but receives UserEntity's Int, which the
        // sign-in screen sets to 0.
        db.execSQL("CREATE TABLE " + Tables.Users.TABLE_NAME + "   ( "+
                Tables.Records.COLUMN_ID + "   INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                Tables.Users.COLUMN_NAME + "   TEXT NOT NULL, " +
                Tables.Users.COLUMN_ACCESS_TOKEN + "   TEXT NOT NULL, " +
                Tables.Users.COLUMN_TYPE + "   BOOLEAN NOT NULL, " +
                Tables.Users.COLUMN_EMAIL + "   TEXT NOT NULL );")//Finaliza Table Users

        // consultOutRecord reads column 1 of SELECT * as the date, so date must stay right after
        // id.
        db.execSQL(
            "CREATE TABLE  "+Tables.Records.TABLE_NAME+" ( "+
                    Tables.Records.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    Tables.Records.COLUMN_DATE + "  TEXT NOT NULL, " +
                    Tables.Records.COLUMN_TIME + " TEXT NOT NULL," +
                    Tables.Records.COLUMN_LATITUD + " REAL NOT  NULL," +
                     Tables.Records.COLUMN_LONGITUD + "  REAL NOT  NULL, "+
                    Tables.Records.COLUMN_TYPE + "  TEXT NOT NULL );"
        )//Fin de creación de tablas

        Log.d("database", "Verificando base de datos")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only the step from version 3 to 4 drops both tables, which loses the saved users and
        // records. Any other pair of versions leaves the existing tables untouched.
        if (oldVersion == 3 && newVersion == 4 && db != null) {
            // recreate the tables from scratch
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Users.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Records.TABLE_NAME);
            onCreate(db)
        }
    }

    fun getUserData(): List<UserEntity> {
        val columns = arrayOf(
            Tables.Users.COLUMN_NAME,
            Tables.Users.COLUMN_EMAIL,
            Tables.Users.COLUMN_ACCESS_TOKEN,
            Tables.Users.COLUMN_TYPE
        )
        val cursor: Cursor = db.query(
            Tables.Users.TABLE_NAME,  // a. table
            columns,  // b. column names
            null,  // c. selections
            null,  // d. selections args
            null,  // e. group by
            null,  // f. having
            null // g. order by
        )
        Tables.Users.user.clear()
        // Only the first row is read. With several stored users the list holds at most one,
        // whichever row the query returns first, since there is no ORDER BY.
        if (cursor.moveToFirst()) {
            Tables.Users.user.add(UserEntity(cursor.getString(0),cursor.getString(1)
                , cursor.getString(2),cursor.getInt(3)))
        }
        cursor.close()
        return Tables.Users.user
    }

    /**
     * Unlike getUserData, this walks every row, and the list is cleared before the query runs.
     */
    fun consultUser(): List<UserEntity> {
        val columns = arrayOf(
            Tables.Users.COLUMN_NAME,
            Tables.Users.COLUMN_EMAIL,
            Tables.Users.COLUMN_ACCESS_TOKEN,
            Tables.Users.COLUMN_TYPE
        )
        try{
            Tables.Users.user.clear()
            val cursor: Cursor = db.query(
                Tables.Users.TABLE_NAME,  // a. table
                columns,  // b. column names
                null,  // c. selections
                null,  // d. selections args
                null,  // e. group by
                null,  // f. having
                null // g. order by
            )

            if (cursor.moveToFirst()) {
                do {
                    Tables.Users.user.add(
                        UserEntity(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getInt(3)
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
            return Tables.Users.user
        }catch (e: java.sql.SQLDataException) {
            e.printStackTrace()
            Log.e("Error en Consultuser", Unit.toString())
            return Tables.Users.user
        }
    }

    /**
     * The email is bound as a ? argument, so it needs no quoting. Example: after one sign-in with
     * an email, a later lookup for that same email returns one entry and MainActivity skips the
     * insert; an unknown email returns an empty list.
     */
    fun consultEmailUser(email: String): List<UserEntity> {
        //open db to read
        val db = this.readableDatabase
        //Vars
        val selectQuery = "SELECT * FROM " + Tables.Users.TABLE_NAME + " WHERE " + Tables.Users.COLUMN_EMAIL + " = ?"
        val cursor: Cursor= db.rawQuery(selectQuery, arrayOf(email))

        // The shared list is cleared first, so the result holds only this email's rows. SELECT *
        // yields id, name, access_token, type, email.
        Tables.Users.user.clear()
        if (cursor.moveToFirst()) {
            do {
                Tables.Users.user.add(UserEntity(cursor.getString(1),cursor.getString(4)
                    , cursor.getString(2),cursor.getInt(3)))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return Tables.Users.user
    }
    //Obtener Records all
    fun consultSendRecord(): List<RecordEntity>{
        Tables.Records.record.clear()
        // The id column is fetched but not passed on, so the returned RecordEntity objects keep id
        // 0.
        val columns = arrayOf(
            Tables.Records.COLUMN_ID,
            Tables.Records.COLUMN_DATE,
            Tables.Records.COLUMN_TIME,
            Tables.Records.COLUMN_LATITUD,
            Tables.Records.COLUMN_LONGITUD,
            Tables.Records.COLUMN_TYPE
        )
        val cursor: Cursor = db.query(
            Tables.Records.TABLE_NAME,  // a. table
            columns,  // b. column names
            null,  // c. selections
            null,  // d. selections args
            null,  // e. group by
            null,  // f. having
            null // g. order by
        )

        if (cursor.moveToFirst()) {
            do {
                Tables.Records.record.add(RecordEntity(cursor.getString(1), cursor.getString(2)
                    ,cursor.getDouble(3), cursor.getDouble(4),cursor.getString(5)))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return Tables.Records.record
    }
    /**
     * Counts the rows whose date text equals vDate exactly, by scanning every row in Kotlin rather
     * than using a WHERE clause. Example: with rows dated A, A and B, passing A returns 2. A date
     * written in another format never matches.
     */
    fun consultOutRecord(vDate:String): Int{
        //open db to read
        val db = this.readableDatabase
        //Vars
        var cuantos=0
        val selectQuery = "SELECT * FROM " + Tables.Records.TABLE_NAME + "  "
        val cursor: Cursor= db.rawQuery(selectQuery, null)
        //Cuantos hay
        if (cursor.moveToFirst()) {
            do {
                if(cursor.getString(1)==vDate){
                    cuantos++
                }

            } while (cursor.moveToNext())
        }
        cursor.close()
        return cuantos
    }
    /**
     * Only record[0] is written and any further elements are ignored. An empty list throws
     * IndexOutOfBoundsException before any row is inserted.
     */
    fun insertRecord(record:  List<RecordEntity>){
        Tables.Records.record.clear()
        //ContentValues
        values.clear()
        values.put(Tables.Records.COLUMN_DATE,record[0].date)
        values.put(Tables.Records.COLUMN_TIME,record[0].time)
        values.put(Tables.Records.COLUMN_LATITUD,record[0].latitud)
        values.put(Tables.Records.COLUMN_LONGITUD,record[0].longitud)
        values.put(Tables.Records.COLUMN_TYPE, record[0].type)
        db.insert(Tables.Records.TABLE_NAME, null, values)
        Log.e("Guarda Record","Si esta guardando"+db)
    }

    /**
     * Same rule as insertRecord: only user[0] is stored, and an empty list throws. Email is not
     * forced to be unique, so callers check consultEmailUser first.
     */
    fun insertUser(user: List<UserEntity>) {
        Tables.Users.user.clear()
        //ContentValues
        values.clear()
        values.put(Tables.Users.COLUMN_NAME, user[0].name)
        values.put(Tables.Users.COLUMN_EMAIL, user[0].email)
        values.put(Tables.Users.COLUMN_ACCESS_TOKEN, user[0].access_token)
        values.put(Tables.Users.COLUMN_TYPE, user[0].type)
        db.insert(Tables.Users.TABLE_NAME, null, values)
    }

    fun updateSendRecord() {
        Tables.Records.record.clear()
        // This updates only the last inserted row, with what the shared values object holds from
        // that insert.
        db.update(Tables.Records.TABLE_NAME, values,
            Tables.Records.COLUMN_ID + " = last_insert_rowid()", null)
    }

    fun deleteRecord(){
        Tables.Records.record.clear()
        // WHERE 1 is true for every row, so the table is emptied but kept, and AUTOINCREMENT ids
        // continue from the highest one already used.
        val delete="DELETE FROM "+Tables.Records.TABLE_NAME+" WHERE 1  "
        db.execSQL(delete)
    }

    fun deleteUser(){
        Tables.Users.user.clear()
        // Empties the users table the same way, removing the locally stored sign-in rows.
        val delete="DELETE FROM "+Tables.Users.TABLE_NAME+" WHERE 1  "
        db.execSQL(delete)
    }

    /**
     * Returns the helper's writable connection to callers that run their own statements.
     */
    fun getWritableDb(): SQLiteDatabase {
        return writableDatabase
    }
}
