/*
 * Sends one JSON HTTP request to a fixed URL and keeps the resulting status code and body for the
 * caller to read. Callers set the method and body through the setters first, then call send, which
 * blocks until the whole response is read. The bearer token comes from LocalStorage on each send,
 * so a token saved there by login is picked up without passing it in here.
 */
package com.jalnero.friendlyrecycling.data

import android.content.Context
import android.util.Log
import android.widget.Toast

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class Http(var context: Context, private val url: String) {

    private var method: String = "GET"
    private var data: String? = null
    private val localStorage = LocalStorage(context)

    var response: String? = null
        private set
    var statusCode: Int = 0
        private set
    private var token: Boolean = false

    fun setMethod(method: String) {
        Log.e("Data location ", Locale.getDefault().toString())
        // Uppercasing lets callers pass "post" or "Post" and still get "POST", which the
        // comparison with "GET" in send depends on.
        this.method = method.toUpperCase(Locale.getDefault())
    }

    fun setData(data: String?) {
        this.data = data
    }

    fun setToken(token: Boolean) {
        this.token = token
    }

    fun send() {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Accept-Charset", "utf-8")

            // The token is looked up in shared preferences at send time, so a token saved by
            // another LocalStorage instance is used.
            if(localStorage.getToken() != null) {
                connection.setRequestProperty("Authorization", "Bearer " + localStorage.getToken())
            }
            else {
                Toast.makeText(context, "Favor restablecer la conexión", Toast.LENGTH_LONG).show()
            }

            if (method != "GET") {
                // Turning on output is what allows the request body to be written through
                // outputStream below.
                connection.doOutput = true
            }

            // request parameter or data
            if (data != null) {
                val outputStream = connection.outputStream
                // Kotlin's toByteArray encodes as UTF-8, matching the charset this request asks
                // for.
                outputStream.write(data!!.toByteArray())
                outputStream.flush()
                outputStream.close()
            }

            // Reading responseCode is what sends the request and waits for the status line.
            statusCode = connection.responseCode

            // A status below 400 reads inputStream. Errors read errorStream, so error bodies are
            // captured too.
            val bufferedReader = BufferedReader(
                if (statusCode < HttpURLConnection.HTTP_BAD_REQUEST)
                    InputStreamReader(connection.inputStream)
                else
                    InputStreamReader(connection.errorStream)
            )

            var inputLine: String?
            val stringBuffer = StringBuffer()
            // readLine strips line breaks, so a body of "a\nb" is stored as "ab".
            while (true) {
                inputLine = bufferedReader.readLine() ?: break
                stringBuffer.append(inputLine)
            }

            bufferedReader.close()

            // response data
            response = stringBuffer.toString()
        } catch (e: IOException) {
            // On failure, response and statusCode keep their earlier values, which are null and 0
            // if no send has succeeded yet.
            e.printStackTrace()
        }

    }
}
