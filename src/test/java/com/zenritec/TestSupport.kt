package com.zenritec

import android.Manifest
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zenritec.data.local.LockDatabase
import com.zenritec.data.local.LockEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

val app: ILockCa4kApplication get() = ApplicationProvider.getApplicationContext()

fun grantBluetoothPermissions() {
    shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
    )
}

/** Opens the app's database file as the app does and runs [block] on its DAO. */
fun <T> withLockDao(block: suspend (com.zenritec.data.local.LockDao) -> T): T {
    val db = Room.databaseBuilder(app, LockDatabase::class.java, "LockDatabase").allowMainThreadQueries().build()
    try {
        return runBlocking { block(db.lockDao()) }
    } finally {
        db.close()
    }
}

fun storeLocks(vararg locks: LockEntity) = withLockDao { dao -> locks.forEach { dao.insert(it) } }

fun storedLocks(): List<LockEntity> = withLockDao { dao -> dao.getAllLocks().first() }

/**
 * The node with [text], once [count] of them are there. Room runs its queries and writes on its
 * own threads, which waitForIdle does not wait for, so what comes from the database arrives later.
 */
fun ComposeTestRule.awaitText(text: String, count: Int = 1): SemanticsNodeInteraction {
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().size >= count }
    return onNodeWithText(text)
}

/** The stored locks, once [condition] holds for them: the app writes them on Room's threads. */
fun ComposeTestRule.awaitStored(condition: (List<LockEntity>) -> Boolean): List<LockEntity> {
    var stored = emptyList<LockEntity>()
    waitUntil(10_000) { stored = storedLocks(); condition(stored) }
    return stored
}

fun ComposeTestRule.topOfText(text: String): Float =
    onAllNodesWithText(text).fetchSemanticsNodes().first().boundsInRoot.top

fun ComposeTestRule.onNodeWithContentDescriptionTop(description: String): Float =
    onNodeWithContentDescription(description).fetchSemanticsNode().boundsInRoot.top

fun enableBluetooth(enabled: Boolean = true) {
    val manager = app.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager
    shadowOf(manager.adapter).setEnabled(enabled)
}

/** The 20 credential bytes of a password, as Credential.fromPassword pads them. */
fun credentialOf(password: String): ByteArray = password.toByteArray().copyOf(20)

/** The 20 credential bytes of a badge number, as Credential.fromBadge lays them out (eight bytes, low first). */
fun credentialOfBadge(badge: Long): ByteArray = ByteArray(20).also { b -> for (i in 0..7) b[i] = (badge ushr (i * 8)).toByte() }

/** A stored lock's badgeNo for [credential], the Base64 form that Credential.fromBase64password reads. */
fun base64Of(credential: ByteArray): String = android.util.Base64.encodeToString(credential, android.util.Base64.NO_WRAP)

/**
 * Creates the manifest's androidx.startup provider, as the system does when the app's process
 * starts (Robolectric leaves that to the host); it starts ProcessLifecycleOwner.
 */
fun startManifestProviders() {
    org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.zenritec.androidx-startup")
}

fun bluetoothScanner(): android.bluetooth.le.BluetoothLeScanner =
    (app.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager).adapter.bluetoothLeScanner
