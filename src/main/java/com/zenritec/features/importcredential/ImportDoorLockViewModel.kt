/*
 * Holds a list of imported LockData and an import key used for a PIN check. Each setter and
 * clearLockDataList writes its state flows inside a viewModelScope coroutine, while verifyPin
 * reads the key directly. Only the lock list is exposed for observation.
 */
package com.zenritec.features.importcredential

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvanix.napcoilocksdk.LockData
import com.zalvanix.napcoilocksdk.utility.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImportDoorLockViewModel: ViewModel() {

    private val _importedDoorLockList = MutableStateFlow<List<LockData>>(listOf())
    val importedLockList: StateFlow<List<LockData>> = _importedDoorLockList.asStateFlow()

    private val _importKey = MutableStateFlow<String?>(null)

    private val _showPinDialog = MutableStateFlow(false)


    fun setImportedLockList(lockDataList: List<LockData>) {
        viewModelScope.launch {
            _importedDoorLockList.value = lockDataList
        }
    }

    fun setImportKey(key: String?) {
        viewModelScope.launch {
            _importKey.value = key
        }
    }

    fun hidePinDialog() {
        viewModelScope.launch {
            _showPinDialog.value = false
        }
    }

    /**
     * Returns true only when a key has been set and the entered PIN equals it exactly. A null key
     * always fails, so after clearLockDataList no PIN matches.
     */
    fun verifyPin(enteredPin: String): Boolean {
        val storedKey = _importKey.value

        // Logs only whether a key exists, not the key itself.
        AppLogger.d("ImportDoorLockViewModel", "Verify Key present: ${storedKey != null}")

        return storedKey != null && enteredPin == storedKey
    }

    fun clearLockDataList() {
        viewModelScope.launch {
            _importedDoorLockList.value = listOf()
            _importKey.value = null
            _showPinDialog.value = false
        }
    }
}
