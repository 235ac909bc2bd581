/*
 * Lets a signed-in employee record an entry or exit: a button press reads the last known location,
 * shows it, stores a timestamped record through DataDBHelper and posts the same data as JSON to
 * /records. The request runs on its own thread, and the result returns to the UI thread, where the
 * message view shows it with today's count. onCreate must run first, since it creates the helper
 * and finds the views.
 */
package com.jalnero.qgs

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.jalnero.friendlyrecycling.data.Http
import com.jalnero.friendlyrecycling.data.LocalStorage
import com.jalnero.qgs.dataBase.Records.RecordEntity
import com.jalnero.qgs.dataBase.data.DataDBHelper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeActivity : ComponentActivity() {
    private var dbInv: DataDBHelper?=null
    var txtLatitude : TextView?=null
    var txtLogitude : TextView?=null
    var txtMessageV : TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        //Inicializando Base de datos
        dbInv = DataDBHelper(this)

        txtLatitude=findViewById(R.id.txtLatitude)
        txtLogitude=findViewById(R.id.txtLogitude)
        txtMessageV=findViewById(R.id.txtMessageV)
    }

    fun btnEnterRecord(view: View) {
        // The stored and sent type is this resource text itself.
        saveRecord(getString(R.string.entrada))
    }

    fun btnOutRecord(view: View) {
        saveRecord(getString(R.string.salida))
    }

    /**
     * Forgets the session and goes back to the login screen beneath.
     */
    fun btnLogoutSession(view: View) {
        // A null token reads back as an empty string, so MainActivity no longer opens this screen
        // at launch.
        LocalStorage(this).setToken(null)
        dbInv?.deleteUser()
        finish()
    }

    /**
     * The device's last known location, or null when there is none or the permission is not
     * granted yet (it is asked for then).
     */
    private fun lastLocation(): Location? {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The method returns at once, so this tap saves nothing and must be repeated after the
            // permission is granted.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            return null
        }
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // GPS is tried first and the network provider only when GPS has no fix; the result is null
        // when neither has one.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Stores an entry or exit at the current location, then sends it to the API off the main
     * thread and shows the answer with today's count of records.
     */
    private fun saveRecord(type: String) {
        val location = lastLocation()
        if (location == null) {
            txtMessageV?.text = "No se pudo obtener la ubicación"
            return
        }
        txtLatitude?.text = getString(R.string.latitude) + ": " + location.latitude
        txtLogitude?.text = getString(R.string.longitude) + ": " + location.longitude

        val now = Date()
        // Date and time come from one instant, so they always agree; Locale.US keeps the digits
        // ASCII whatever the device language.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)
        val record = RecordEntity(date, SimpleDateFormat("HH:mm:ss", Locale.US).format(now),
            location.latitude, location.longitude, type)
        // The record is stored first, so it stays even if the API refuses it or cannot be reached.
        dbInv?.insertRecord(listOf(record))

        val localStorage = LocalStorage(this)
        val data = JSONObject()
            .put("date", record.date)
            .put("time", record.time)
            .put("latitud", record.latitud)
            .put("longitud", record.longitud)
            .put("type", record.type)
            .put("employee", localStorage.getEmployee())
            .put("sysconf", localStorage.getSysconf())
        val url = getString(R.string.api_serve) + "/records"
        Thread {
            val http = Http(this, url)
            http.setMethod("POST")
            http.setData(data.toString())
            http.send()
            // Only 200 counts as sent; any other code, even 0 when nothing connected, appears in
            // the refusal text.
            val answer = if (http.statusCode == HttpURLConnection.HTTP_OK) "Registro enviado"
                else "La API rechazó el registro (" + http.statusCode + ")"
            // Views change only on the UI thread; the count is read after the insert, so it
            // includes this record.
            runOnUiThread {
                txtMessageV?.text = answer + ". Registros de hoy: " + dbInv?.consultOutRecord(date)
            }
        }.start()
    }
}
