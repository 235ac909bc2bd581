/*
 * Drives HomeActivity as the app reaches it: MainActivity signs in against the local API, and the
 * intent it starts opens the home screen. The permission is granted in setUp and locations come
 * from Robolectric's shadow LocationManager, so lastLocation gives what locate set, or null. Each
 * test presses a button, then checks the message view, the rows DataDBHelper reads back and the
 * bodies the API kept.
 */
package com.jalnero.qgs

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.jalnero.friendlyrecycling.data.LocalStorage
import com.jalnero.qgs.dataBase.data.DataDBHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webapi.ApiServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var api: ApiServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        api = startApi()
        // The permission is granted before any activity starts, so lastLocation never requests it
        // here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        api.stop()
    }

    /** The home screen as the app opens it after a sign-in. */
    private fun home(): HomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(main, "ana@qgs.com", "secreto1")
        // This is the intent MainActivity started after sign-in, so HomeActivity starts just as it
        // does in the app.
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
    }

    private fun locate(latitude: Double, longitude: Double) {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = latitude
        location.longitude = longitude
        // Only GPS gets a fix, and it is the provider lastLocation tries first.
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    private fun message(home: HomeActivity) = home.findViewById<TextView>(R.id.txtMessageV)!!.text.toString()

    @Test
    fun entradaStoresTheRecordAndSendsIt() {
        val home = home()
        locate(19.43, -99.13)
        home.findViewById<View>(R.id.btnEnter)!!.performClick()
        // The message is set only by the callback posted after the request, so the test waits
        // rather than asserting at once.
        waitFor { message(home).isNotEmpty() }

        assertEquals("Registro enviado. Registros de hoy: 1", message(home))
        assertEquals("Latitud: 19.43", home.findViewById<TextView>(R.id.txtLatitude)!!.text.toString())
        val record = DataDBHelper(home).consultSendRecord().single()
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), record.date)
        assertEquals(-99.13, record.longitud, 0.0)
        assertEquals("Entrada", record.type)
        val sent = JSONObject(api.records.single())
        // employee comes from LocalStorage, which the sign-in in home() filled.
        assertEquals("17", sent.getString("employee"))
        // Stored and sent time agree because saveRecord builds both from one RecordEntity.
        assertEquals(record.time, sent.getString("time"))
    }

    @Test
    fun noLocationStoresNothing() {
        val home = home()
        // Nothing was located, so saveRecord stops on the UI thread before storing and no wait is
        // needed.
        home.findViewById<View>(R.id.btnOut)!!.performClick()
        assertEquals("No se pudo obtener la ubicación", message(home))
        assertTrue(DataDBHelper(home).consultSendRecord().isEmpty())
    }

    @Test
    fun recordRefusedByTheApiStaysStored() {
        val home = home()
        locate(19.43, -99.13)
        // The API never issued this token, so /records answers 401; the row is still stored and
        // counted.
        LocalStorage(home).setToken("not-issued")
        home.findViewById<View>(R.id.btnOut)!!.performClick()
        waitFor { message(home).isNotEmpty() }

        assertEquals("La API rechazó el registro (401). Registros de hoy: 1", message(home))
        assertEquals("Salida", DataDBHelper(home).consultSendRecord().single().type)
        assertTrue(api.records.isEmpty())
    }

    @Test
    fun logoutForgetsTheSession() {
        val home = home()
        home.findViewById<View>(R.id.btnLogout)!!.performClick()
        assertEquals("", LocalStorage(home).getToken())
        assertTrue(DataDBHelper(home).consultUser().isEmpty())
        assertTrue(home.isFinishing)
    }
}
