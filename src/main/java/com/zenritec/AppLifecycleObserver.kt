/*
 * Keeps one process-wide record of whether the app is in the foreground, published as a StateFlow,
 * and a one-shot signal that any caller can fire through updateAutoUnlockingDevice. The lifecycle
 * callbacks flip the foreground flag. On stop, the callbacks also write logs to a file using the
 * stored application context. setContext must run before the first onStop, or log saving is
 * skipped.
 */
package com.zenritec

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zalvanix.napcoilocksdk.utility.AppLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object AppLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Stores the application context rather than an activity, so this singleton does not hold a
     * screen in memory; it stays null until setContext runs.
     */
    private var appContext: Context? = null

    // Track foreground/background state
    private val _isForeground = MutableStateFlow(false)
    val isForeground: StateFlow<Boolean> = _isForeground.asStateFlow()

    // One-time signal that resumes scanning
    private val _resumeScanningRequests = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1
    )
    val requestToUpdateAutoUnlockingDevices: SharedFlow<Unit> = _resumeScanningRequests.asSharedFlow()

    fun setContext(context: Context) {
        appContext = context.applicationContext
    }

    fun updateAutoUnlockingDevice() {
        // With no replay, only collectors subscribed right now get the signal. The single extra
        // slot lets tryEmit succeed without suspending, but while one signal is still waiting,
        // further calls return false and are lost.
        _resumeScanningRequests.tryEmit(Unit)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Log.d("AppLifecycle", "✅ App moved to foreground")
        // StateFlow skips equal values, so a repeated onStart does not notify collectors again.
        _isForeground.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.d("AppLifecycle", "⏸ App moved to background")
        _isForeground.value = false

        // Does nothing if setContext was never called.
        appContext?.let { context ->
            try {
                AppLogger.saveLogToFile(context) // save logs
                Log.d("AppLifecycle", "Logs saved to file")
            } catch (e: Exception) {
                Log.e("AppLifecycle", "Error saving logs: ${e.message}")
            }
        }
    }
}
