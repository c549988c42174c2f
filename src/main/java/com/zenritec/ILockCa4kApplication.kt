/*
 * Acts as the Hilt application entry point. At process creation it gives AppLifecycleObserver a
 * context, registers it on the process-wide lifecycle, and then starts the ILock SDK. It logs
 * whether the SDK's asynchronous init callback reports success or an error.
 */
package com.zenritec

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ProcessLifecycleOwner
import com.zalvanix.napcoilocksdk.ILockSDK
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ILockCa4kApplication : Hilt_ILockCa4kApplication() {

    override fun onCreate() {
        super.onCreate()
        // The context is handed over before registration, so it is already set when onStop tries
        // to save logs.
        AppLifecycleObserver.setContext(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleObserver
        )

        initILockSDK()
    }

    private fun initILockSDK() {
        // The callback only logs. Success and Error are logged, any other result is ignored, and
        // startup continues either way.
        ILockSDK.init(applicationContext) { result ->
            when (result) {
                com.zalvanix.napcoilocksdk.Result.Success -> {
                    Log.d("ILockCa4kApplication", "ILock initialized successfully")
                }

                is com.zalvanix.napcoilocksdk.Result.Error -> {
                    Log.d(
                        "ILockCa4kApplication",
                        "ILock initialization failed. Error: ${result.error}"
                    )
                }

                else -> {}
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}
