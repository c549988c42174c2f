package com.zalvanix.napcoilocksdk.di

import com.zalvanix.napcoilocksdk.ILockManager

/**
 * Entry point of the SDK scope
 * **/

interface EntryPoint {
     /**
      * Exposes the singleton ILockManager from the SDK's dependency graph.
      */
     val iLockManager: ILockManager
}
