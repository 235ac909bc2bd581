/*
 * Tests DataDBHelper directly: users are inserted, found by email, listed and deleted, and records
 * are inserted, listed in insertion order, counted by date and deleted. Each test fills both
 * tables, so each call is checked while the other table holds rows.
 */
package com.jalnero.qgs.dataBase

import com.jalnero.qgs.dataBase.Records.RecordEntity
import com.jalnero.qgs.dataBase.Users.UserEntity
import com.jalnero.qgs.dataBase.data.DataDBHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataDBHelperTest {
    /**
     * Both tests expect empty tables at the start; Robolectric gives each test a new application
     * and data directory.
     */
    private val db = DataDBHelper(RuntimeEnvironment.getApplication())

    @Test
    fun usersAreStoredLookedUpListedAndDeleted() {
        db.insertRecord(listOf(RecordEntity("2026-12-14", "08:00:00", 19.5, -99.5, "Entrada")))
        db.insertUser(listOf(UserEntity("Ana", "ana@qgs.com", "t1", 0)))
        assertEquals("ana@qgs.com", db.getUserData().single().email)

        val found = db.consultEmailUser("ana@qgs.com").single()
        assertEquals(listOf("Ana", "ana@qgs.com", "t1"), listOf(found.name, found.email, found.access_token))
        // An unknown email gives an empty list, not null.
        assertTrue(db.consultEmailUser("luis@qgs.com").isEmpty())
        assertEquals("t1", db.consultUser().single().access_token)
        assertEquals("Ana", db.getUserData().single().name)

        db.deleteUser()
        assertTrue(db.consultUser().isEmpty())
    }

    @Test
    fun recordsAreStoredListedCountedUpdatedAndDeleted() {
        db.insertUser(listOf(UserEntity("Ana", "ana@qgs.com", "t1", 0)))
        db.insertRecord(listOf(RecordEntity("2026-12-14", "08:00:00", 19.5, -99.5, "Entrada")))
        db.insertRecord(listOf(RecordEntity("2026-12-15", "17:30:00", 20.5, -98.5, "Salida")))

        val records = db.consultSendRecord()
        assertEquals(listOf("2026-12-14", "2026-12-15"), records.map { it.date })
        val last = records[1]
        assertEquals(listOf("17:30:00", 20.5, -98.5, "Salida"), listOf(last.time, last.latitud, last.longitud, last.type))
        // One record has this date, so the count is 1.
        assertEquals(1, db.consultOutRecord("2026-12-15"))

        db.updateSendRecord()
        // updateSendRecord leaves this count unchanged.
        assertEquals(1, db.consultOutRecord("2026-12-15"))

        db.deleteRecord()
        assertTrue(db.consultSendRecord().isEmpty())
    }
}
