/*
 * Checks that a line logged through AppLogger is written to a file under Downloads/Logs once the
 * app goes to the background. startManifestProviders starts ProcessLifecycleOwner. Moving the only
 * activity to CREATED makes that owner report the process as stopped. Idling the main looper for a
 * second lets its delayed dispatch and the write run.
 */
package com.zenritec

import android.os.Environment
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvanix.napcoilocksdk.utility.AppLogger
import com.zenritec.features.main.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LogFileTest {
    @Test
    fun goingToTheBackgroundSavesTheLog() {
        grantBluetoothPermissions()
        startManifestProviders()
        // Storage is marked mounted before launch so the public Downloads directory can be used.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            AppLogger.i("LogFileTest", "door log line")
            scenario.moveToState(Lifecycle.State.CREATED)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val logDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Logs")
        // Only files ending in _ca4k_log.txt count. listFiles returns null when the directory is
        // missing, and orEmpty turns that into no files and a failed assert.
        val logs = logDir.listFiles { file -> file.name.endsWith("_ca4k_log.txt") }.orEmpty()
        assertTrue(logs.any { it.readText().contains("I/LogFileTest: door log line") })
    }
}
