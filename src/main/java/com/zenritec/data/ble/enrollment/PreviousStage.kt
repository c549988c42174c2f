/*
 * Stage constants in declared order: connection, service discovery, then three numbered rounds of
 * Tx and Rx steps.
 */
package com.zenritec.data.ble.enrollment

enum class PreviousStage {
    WaitForConnection,
    Connected,
    ServiceDiscovered,
    TxTypeNotify0,
    TxBufferNotify0,
    TxTypeNotify1,
    TxBufferNotify1,
    TxCtrlWrite1,
    RxTypeWrite1,
    RxBufferWrite1,
    RxCtrlNotify1,
    TxTypeNotify2,
    TxBufferNotify2,
    TxCtrlWrite2,
    RxTypeWrite2,
    RxBufferWrite2
}
