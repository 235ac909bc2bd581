/*
 * Helpers shared by the tests: startApi binds the local API to the api_serve port with its users
 * file, waitFor pumps the main looper until a condition holds, and signIn drives MainActivity's
 * form. Each started API must be stopped before another can bind the port.
 */
package com.jalnero.qgs

import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import webapi.ApiServer
import java.net.URL
import java.nio.file.Path

/** Starts the web API's stand-in on the port of api_serve. */
fun startApi(): ApiServer =
    ApiServer(URL(RuntimeEnvironment.getApplication().getString(R.string.api_serve)).port,
        Path.of("stubs/webapi/users.csv"))

/** Runs the main looper until the condition holds, for answers that other threads bring. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        // Idling runs tasks posted from other threads, such as runOnUiThread callbacks.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Fills the login form, taps the button and waits until the loading dialog closes. */
fun signIn(activity: MainActivity, email: String, password: String) {
    activity.findViewById<EditText>(R.id.edit_email)!!.setText(email)
    activity.findViewById<EditText>(R.id.edit_password)!!.setText(password)
    activity.findViewById<View>(R.id.btn_sing_in)!!.performClick()
    // A dialog must have been shown, so the fields passed to signIn must pass validation.
    waitFor { !ShadowDialog.getLatestDialog().isShowing }
}
