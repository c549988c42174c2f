/*
 * Empty final class with no fields, methods or nested types.
 */
package com.zenritec;

public final class ILockCa4kApplication_ComponentTreeDeps {
}
