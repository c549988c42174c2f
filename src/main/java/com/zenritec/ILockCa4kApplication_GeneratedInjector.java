/*
 * Declares one method that injects dependencies into an ILockCa4kApplication instance.
 */
package com.zenritec;

public interface ILockCa4kApplication_GeneratedInjector {
  void injectILockCa4kApplication(ILockCa4kApplication application);
}
