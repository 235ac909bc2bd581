/*
 * Runs the sign-in screen. On start it goes straight to HomeActivity when LocalStorage already
 * holds a non-empty token; otherwise it waits for btnLoginSession. That method checks both fields,
 * posts email and password as JSON to the server's /login path with Volley, and shows a loading
 * dialog until the reply comes. A successful reply is saved in LocalStorage (token, employee id,
 * sysconf) and, the first time an email signs in, also as a row in the local users table through
 * DataDBHelper. Then HomeActivity opens. onCreate must run first, because it sets dbInv and the
 * two EditText fields that the other methods read.
 */
package com.jalnero.qgs

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.jalnero.friendlyrecycling.data.LocalStorage
import com.jalnero.qgs.dataBase.Users.UserEntity
import com.jalnero.qgs.dataBase.data.DataDBHelper
import com.jalnero.qgs.databinding.ActivityMainBinding
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class MainActivity : ComponentActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Set in onCreate. The response callback reaches it only through safe calls, so if it is null
     * both the email lookup and the insert are skipped.
     */
    private var dbInv: DataDBHelper?=null
    var txtEmail : EditText?=null
    var txtPassword : EditText?=null
    private val listUsers = mutableListOf<UserEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(R.layout.activity_main)

        // if there is old accessToken, redirect
        // to homepage
        val localStorage = LocalStorage(this)
        // A null or empty token means there is no saved session. startActivity does not end
        // onCreate, so the database and field setup below still run.
        if(localStorage.getToken() != null && localStorage.getToken() != ""){
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
        }
        //Inicializando Base de datos
        dbInv = DataDBHelper(this)

        txtEmail=findViewById(R.id.edit_email)
        txtPassword=findViewById(R.id.edit_password)
    }

    /**
     * Email is checked first, and the method returns at the first empty field, so when both are
     * empty only the email field shows the error.
     */
    fun validateInput(): Boolean {
        // verifica si el campo esta vacio
        if (txtEmail?.text.toString() == "") {
            // Levanta un mensaje en pantalla segun el caso
            txtEmail?.setError("Debe llenar este campo")
            return false
        }
        // verifica si el campo esta vacio
        if (txtPassword?.text.toString() == "") {
            txtPassword?.setError("Debe llenar este campo")
            return false
        }

        return true
    }

    /**
     * This builds a new Volley queue on every tap and stops it once answered. Nothing is sent
     * unless both fields are filled.
     */
    fun btnLoginSession(view: View) {
        // login custom in server
        val url = getString(R.string.api_serve)+"/login"

        if(validateInput()){
            // user request in web with volley
            val myRequest = Volley.newRequestQueue(this)
            val params = HashMap<String, String>()
            params["email"] = txtEmail?.text.toString()
            params["password"] = txtPassword?.text.toString()

            // loading modal
            val builder = LayoutInflater.from(this).inflate(R.layout.dl_loading_layout_sa, null)
            val dialog = AlertDialog.Builder(this).setView(builder).show()


            // The body is a flat JSON object with the keys email and password.
            val postRequest = JSONObject(params)
            Log.i("prueba", " se envió la info "+params["email"])
            val jsonRequest = JsonObjectRequest(Request.Method.POST, url, postRequest,
                { response ->
                    dialog.dismiss()
                    myRequest.stop()
                    // The dialog is already closed at this point, so it goes away whether the
                    // parsing below succeeds or throws. Any missing key (user, token, employee id,
                    // sysconf, name, email) throws JSONException and ends in the
                    // invalid-credentials toast, and anything written to LocalStorage before that
                    // key stays written.
                    try {
                        val user = response.getJSONObject("user")
                        Log.i("prueba1", user.toString())
                        // Guardando la sesion del usuario
                        val localStorage = LocalStorage(this);
                        localStorage.setToken(response.getString("token"))
                        localStorage.setEmployee(user.getJSONObject("employee").getString("id"))
                        localStorage.setSysconf(user.getString("sysconf"))

                        //Inserccion al BD---------------------------
                        listUsers.clear()
                        listUsers.add(
                                UserEntity( user.getString("name"),user.getString("email"), response.getString("token"),0)
                        )
                        // listUsers holds only the user who just signed in, the element 0 that
                        // insertUser writes.
                        Log.d("Devlucion","$listUsers -- ")
                        // An email already in the local table is not inserted again. Its stored
                        // access_token therefore stays the one from its first sign-in, while
                        // LocalStorage receives each new token.
                        val inventoryQuery: List<UserEntity>? =
                                dbInv?.consultEmailUser(user.getString("email"))
                        Log.d("Devlucion"," -- "+inventoryQuery)
                        if (inventoryQuery.isNullOrEmpty()) {
                            dbInv?.insertUser(listUsers)
                        }

                        Toast.makeText(this, "Se conecto con éxito ", Toast.LENGTH_LONG).show()

                        // redirección a la nueva activity
                        val intent = Intent(this, HomeActivity::class.java)
                        startActivity(intent)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(
                            this,
                            "Datos de Usuario o contraseña no validos",
                            Toast.LENGTH_LONG
                        ).show()
                        Log.i("respuestaError...", e.toString())
                    }
                },
                {
                    // Every Volley failure, whether a network problem or an HTTP error status,
                    // shows the same message as a malformed reply.
                    dialog.dismiss()
                    myRequest.stop()
                    Toast.makeText(
                        this,
                        "Datos de Usuario o contraseña no validos",
                        Toast.LENGTH_LONG
                    ).show()

                    Log.i("respuestaError..", it.toString())
                })

            myRequest.add(jsonRequest)
        }
    }
}
