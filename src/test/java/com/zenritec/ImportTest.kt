package com.zenritec

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainActivity
import com.zenritec.stubs.CameraStandIn
import java.net.InetSocketAddress
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Importing doors by QR code and by deep link, each ending on Home. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class ImportTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A record's lock id becomes the stored broadcastId in upper-case hex: bytes 1,2,3,4 give
     * "01020304", as the QR test asserts.
     */
    private val frontRecord = lockRecord("Front", byteArrayOf(1, 2, 3, 4), 7)
    private val backRecord = lockRecord("Back", byteArrayOf(0x0A, 0x0B, 0x0C, 0x0D), 9)
    /**
     * The two records are joined before encoding, so one Base64 string carries both doors in
     * Front, Back order.
     */
    private val twoDoors = Base64.getEncoder().encodeToString(frontRecord + backRecord)
    /**
     * Twenty bytes of 7, Base64-encoded. The single-lock link passes this as password, and it
     * comes back unchanged as the stored badgeNo.
     */
    private val frontPassword = Base64.getEncoder().encodeToString(ByteArray(20) { 7 })

    @Before
    fun setUp() = grantBluetoothPermissions()

    @After
    fun tearDown() = CameraStandIn.turnOff()

    private fun link(vararg query: Pair<String, String>): Intent {
        val uri = Uri.Builder().scheme("zenritec").authority("import")
        query.forEach { (key, value) -> uri.appendQueryParameter(key, value) }
        return Intent(Intent.ACTION_VIEW, uri.build(), app, MainActivity::class.java)
    }

    private fun importAndSeeHome(vararg names: String) {
        compose.onNodeWithText("Import").performClick()
        // Names are expected on Home as 1.Name, 2.Name in the given order. awaitText polls because
        // the rows arrive from Room's threads.
        names.forEachIndexed { i, name -> compose.awaitText("${i + 1}.$name").assertIsDisplayed() }
    }

    @Test
    fun aQrCodeOfTwoRecordsImportsTwoDoors() {
        CameraStandIn.showCode(twoDoors)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("Settings").performClick()
            // Scrolling to the item first means the click does not depend on whether it fits on
            // the w360dp-h800dp screen set by the class's Config.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Scan QR Code"))
            compose.onNodeWithText("Scan QR Code").performClick()
            compose.awaitText("Import Doors")
            importAndSeeHome("Front", "Back")
            // The stored order follows the order of the records in the code.
            assertEquals(listOf("01020304", "0A0B0C0D"), storedLocks().map { it.broadcastId })
        }
    }

    @Test
    fun aSingleLockLinkImportsItsDoor() {
        // Here lockid, not the name, becomes broadcastId, and the password string is stored as
        // badgeNo exactly as given.
        val intent = link("name" to "Side", "mac" to "AA:BB:CC:DD:EE:FF", "lockid" to "0A0B0C0D", "slot" to "00000001", "password" to frontPassword)
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.awaitText("Import Doors")
            importAndSeeHome("Side")
            val stored = storedLocks().single()
            assertEquals(listOf("Side", "0A0B0C0D", frontPassword), listOf(stored.credentialName, stored.broadcastId, stored.badgeNo))
        }
    }

    @Test
    fun aMultiLockLinkAsksForItsPinAndRefusesAWrongOne() {
        // The key parameter is the Base64 form of the PIN bytes, so only 4321 verifies below.
        val key = Base64.getEncoder().encodeToString("4321".toByteArray())
        ActivityScenario.launch<MainActivity>(link("locks" to twoDoors, "key" to key)).use {
            compose.awaitText("Enter PIN")
            compose.onNode(hasSetTextAction()).performTextInput("1111")
            compose.onNodeWithText("Verify").performClick()
            compose.onNodeWithText("Wrong PIN").assertIsDisplayed()
            // A wrong PIN keeps the prompt open. performTextInput adds to existing text, so the
            // field is cleared before the right PIN is typed.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("4321")
            compose.onNodeWithText("Verify").performClick()
            importAndSeeHome("Front", "Back")
        }
    }

    @Test
    fun aFileLinkIsFetchedFromItsServer() {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Any request under this path gets a 200 status and the two-record Base64 text, with its
        // exact length declared.
        server.createContext("/doors_NDMyMQ==.txt") { exchange ->
            val body = twoDoors.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val fileUrl = "http://127.0.0.1:${server.address.port}/doors_NDMyMQ==.txt"
            ActivityScenario.launch<MainActivity>(link("file" to fileUrl)).use {
                // A PIN is asked for before a fetched file is imported, and 4321 is accepted.
                compose.awaitText("Enter PIN")
                compose.onNode(hasSetTextAction()).performTextInput("4321")
                compose.onNodeWithText("Verify").performClick()
                importAndSeeHome("Front", "Back")
            }
        } finally {
            // stop(0) shuts the server at once, and the finally block runs it even when the
            // activity run throws.
            server.stop(0)
        }
    }

    @Test
    fun aConflictingDoorIsReplacedOrAppendedAsChosen() {
        // Both stored ids match the incoming records' ids, so the import screen offers Replace and
        // Append choices.
        storeLocks(
            LockEntity(credentialName = "Old front", broadcastId = "01020304", badgeNo = "other", credentialType = 0),
            LockEntity(credentialName = "Old back", broadcastId = "0A0B0C0D", badgeNo = "other", credentialType = 0)
        )
        ActivityScenario.launch<MainActivity>(link("locks" to twoDoors)).use {
            compose.awaitText("Import Doors")
            compose.awaitText("Replace")
            // Import is disabled until choices are made for the conflicts.
            compose.onNodeWithText("Import").assertIsNotEnabled()
            // Index 0 is the Front row and index 1 the Back row. Front replaces the old 01020304
            // row, while Back is added next to the old 0A0B0C0D row.
            compose.onAllNodesWithText("Replace")[0].performClick()
            compose.onAllNodesWithText("Append")[1].performClick()
            compose.onNodeWithText("Import").assertIsEnabled().performClick()
            // Three rows now exist, so Back is third. The replaced row keeps its place and the
            // appended one comes last.
            compose.awaitText("3.Back")
            assertEquals(
                listOf("01020304:Front", "0A0B0C0D:Old back", "0A0B0C0D:Back"),
                storedLocks().map { "${it.broadcastId}:${it.credentialName}" }
            )
        }
    }

    @Test
    fun anInvalidLinkImportsNothing() {
        ActivityScenario.launch<MainActivity>(link("door" to "nowhere")).use {
            // A link with none of the parameters used above shows this message and stores nothing.
            compose.awaitText("This link is not a valid door import.")
            assertEquals(emptyList<LockEntity>(), storedLocks())
        }
    }
}
