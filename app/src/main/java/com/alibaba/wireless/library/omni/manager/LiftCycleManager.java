/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.alibaba.wireless.library.omni.manager;

public class LiftCycleManager
{
}
