// Stand-in for the IM SDK class PointcutManager (com.alibaba.mobileim.aop.internal.PointcutManager), with the members that the app calls.
package com.alibaba.mobileim.aop.internal;

public class PointcutManager {
}
