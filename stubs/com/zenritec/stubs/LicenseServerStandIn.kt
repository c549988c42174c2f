// Stand-in for the lock SDK's licence server (a server that can't be had): a local HTTP server on
// 127.0.0.1 that reads each licence request and always refuses it.
package com.zenritec.stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class LicenseServerStandIn : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    var requests = mutableListOf<String>()
        private set

    init {
        server.createContext("/") { exchange ->
            requests += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = """{"error":"licence refused"}""".toByteArray()
            exchange.sendResponseHeaders(403, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/iLockSDK/RequestLicense"

    override fun close() = server.stop(0)
}
