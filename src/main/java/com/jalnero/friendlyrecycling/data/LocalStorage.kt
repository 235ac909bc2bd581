/*
 * Saves the token, employee and sysconf strings in a private SharedPreferences file, so they
 * survive app restarts and are shared by every LocalStorage instance. Each getter reads the stored
 * value again instead of trusting its cached field, and each setter writes to disk synchronously.
 */
package com.jalnero.friendlyrecycling.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class LocalStorage(c: Context) {

    private var context: Context? = null
    private var sharedPresences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private var token: String? = null
    private var employee: String? = null
    private var sysconf: String? = null

    init {
        context = c
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        sharedPresences = context!!.getSharedPreferences("STOREAGE_LOGIN_API", Context.MODE_PRIVATE)
        editor = sharedPresences!!.edit()
    }

    fun getToken(): String? {
        // Reading again on every call means a value changed through another instance or editor is
        // seen here.
        token = sharedPresences!!.getString("TOKEN", "")
        return token
    }

    fun setToken(token: String?) {
        editor!!.putString("TOKEN", token)
        // commit writes synchronously, so a getToken call straight after returns the new value.
        editor!!.commit()
        this.token = token
        // The token value itself is not written to the log
        Log.d("Token", (token != null).toString())
    }

    fun getEmployee(): String? {
        employee = sharedPresences!!.getString("EMPLOYEE", "")
        return employee
    }

    fun setEmployee(employee: String?) {
        editor!!.putString("EMPLOYEE", employee)
        editor!!.commit()
        this.employee = employee
        Log.d("Employee", employee.toString())
    }

    fun getSysconf(): String? {
        sysconf = sharedPresences!!.getString("SYSCONF", "")
        return sysconf
    }

    fun setSysconf(sysconf: String?) {
        editor!!.putString("SYSCONF", sysconf)
        editor!!.commit()
        this.sysconf = sysconf
        Log.d("Employee", sysconf.toString())
    }
}
