/*
 * Checks Http against local servers: the API from startApi for sign-in, authorised records and
 * refusals, and a one-off HttpServer for a 201 answer. After send, statusCode and response hold
 * the server's answer whatever the status. With no server, statusCode stays 0 and response stays
 * null.
 */
package com.jalnero.friendlyrecycling.data

import com.jalnero.qgs.R
import com.jalnero.qgs.startApi
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each instance starts the API on the api_serve port; tearDown frees that port for the next
     * test.
     */
    private val api = startApi()

    @After
    fun tearDown() {
        api.stop()
    }

    private fun post(path: String, body: String): Http {
        val http = Http(app, app.getString(R.string.api_serve) + path)
        // The method is lower case here and upper case in HomeActivity, and both calls succeed.
        http.setMethod("post")
        http.setData(body)
        http.send()
        return http
    }

    @Test
    fun okAnswerGivesTheBodyAndTheSavedTokenIsSent() {
        val login = post("/login", """{"email":"ana@qgs.com","password":"secreto1"}""")
        assertEquals(200, login.statusCode)
        // Saving the token is what lets the next call pass the API's Authorization check.
        LocalStorage(app).setToken(JSONObject(login.response!!).getString("token"))

        assertEquals(200, post("/records", """{"type":"Entrada"}""").statusCode)
        assertEquals(listOf("""{"type":"Entrada"}"""), api.records)
    }

    @Test
    fun createdAnswerGivesTheBody() {
        // Port 0 lets the system pick a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/records") {
            // A length of 0 makes the JDK server send a chunked body.
            it.sendResponseHeaders(201, 0)
            it.responseBody.use { body -> body.write("""{"saved":true}""".toByteArray()) }
        }
        server.start()
        val http = Http(app, "http://localhost:" + server.address.port + "/records")
        http.setMethod("POST")
        http.send()
        server.stop(0)
        assertEquals(201, http.statusCode)
        assertEquals("""{"saved":true}""", http.response)
    }

    @Test
    fun refusalGivesTheErrorBody() {
        val login = post("/login", """{"email":"ana@qgs.com","password":"otra"}""")
        assertEquals(401, login.statusCode)
        assertTrue(JSONObject(login.response!!).has("error"))
    }

    @Test
    fun noServerLeavesStatusCodeZero() {
        api.stop()
        val http = post("/login", "{}")
        assertEquals(0, http.statusCode)
        assertNull(http.response)
    }
}
