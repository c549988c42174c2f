package com.zalvanix.NapcoILockSDK;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R  {
  private R() {
	  
  }  
}
