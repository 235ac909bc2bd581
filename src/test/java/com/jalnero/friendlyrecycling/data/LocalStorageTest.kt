/*
 * Shows that values set through one LocalStorage are read by a fresh one, so they persist outside
 * the object. It also shows that an unset or null token reads as an empty string rather than null.
 */
package com.jalnero.friendlyrecycling.data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun savedValuesAreReadByANewInstanceAndNullRemoves() {
        assertEquals("", LocalStorage(app).getToken())
        val saved = LocalStorage(app)
        saved.setToken("t1")
        saved.setEmployee("17")
        saved.setSysconf("3")

        val read = LocalStorage(app)
        assertEquals(listOf("t1", "17", "3"), listOf(read.getToken(), read.getEmployee(), read.getSysconf()))

        saved.setToken(null)
        assertEquals("", LocalStorage(app).getToken())
    }
}
