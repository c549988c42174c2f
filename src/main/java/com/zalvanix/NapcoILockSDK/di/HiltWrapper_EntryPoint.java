/*
 * Empty interface whose only content is its inheritance from EntryPoint.
 */
package com.zalvanix.napcoilocksdk.di;

public interface HiltWrapper_EntryPoint extends EntryPoint {}
