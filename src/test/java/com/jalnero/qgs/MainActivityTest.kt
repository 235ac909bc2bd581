/*
 * Tests MainActivity's sign-in screen against the local API. It covers the empty-field checks, the
 * session a correct sign-in saves, the toast and empty state after a refusal, and the jump to
 * HomeActivity when a token is already saved. signIn waits for the loading dialog to close, so the
 * assertions after it see the finished request.
 */
package com.jalnero.qgs

import android.view.View
import android.widget.EditText
import com.jalnero.friendlyrecycling.data.LocalStorage
import com.jalnero.qgs.dataBase.data.DataDBHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import webapi.ApiServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var api: ApiServer

    @Before
    fun setUp() {
        api = startApi()
    }

    @After
    fun tearDown() {
        api.stop()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun emptyFieldsAreFlaggedOneAtATimeAndNothingIsSent() {
        val activity = launch()
        val email = activity.findViewById<EditText>(R.id.edit_email)!!
        val password = activity.findViewById<EditText>(R.id.edit_password)!!
        // With both fields empty only the email is flagged, so validation stops at the first empty
        // field.
        activity.findViewById<View>(R.id.btn_sing_in)!!.performClick()
        assertEquals("Debe llenar este campo", email.error.toString())
        assertNull(password.error)

        email.setText("ana@qgs.com")
        activity.findViewById<View>(R.id.btn_sing_in)!!.performClick()
        assertEquals("Debe llenar este campo", password.error.toString())
        // No dialog was ever shown, so validation stopped before any request began.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun signInSavesTheSessionAndStoresTheUserWhoSignedIn() {
        val activity = launch()
        signIn(activity, "ana@qgs.com", "secreto1")
        val storage = LocalStorage(activity)
        assertTrue(storage.getToken()!!.isNotEmpty())
        // Employee and sysconf come from the sign-in answer's user object, and HomeActivity sends
        // both with every record.
        assertEquals("17", storage.getEmployee())
        assertEquals("3", storage.getSysconf())
        assertEquals(listOf("Ana Pérez"), DataDBHelper(activity).consultUser().map { it.name })
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)

        // Signing in again as the same user still leaves a single stored user.
        signIn(activity, "ana@qgs.com", "secreto1")
        assertEquals(1, DataDBHelper(activity).consultUser().size)

        // Logging out returns to this screen; the next user is the one stored.
        Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
            .findViewById<View>(R.id.btnLogout)!!.performClick()
        signIn(activity, "luis@qgs.com", "clave2")
        assertEquals(listOf("luis@qgs.com"), DataDBHelper(activity).consultUser().map { it.email })
    }

    @Test
    fun wrongPasswordIsRejectedAndNothingIsStored() {
        val activity = launch()
        signIn(activity, "ana@qgs.com", "otra")
        assertEquals("Datos de Usuario o contraseña no validos", ShadowToast.getTextOfLatestToast())
        assertEquals("", LocalStorage(activity).getToken())
        assertTrue(DataDBHelper(activity).consultUser().isEmpty())
        // No intent was started, so a refused sign-in stays on this screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun savedTokenOpensHomeAtLaunch() {
        // The token is set before launch and never came from the API, yet HomeActivity opens, so
        // any saved non-empty token is enough.
        LocalStorage(RuntimeEnvironment.getApplication()).setToken("saved")
        val started = shadowOf(launch()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
    }
}
