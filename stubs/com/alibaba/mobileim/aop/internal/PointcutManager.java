// Stand-in for the IM SDK class PointcutManager (com.alibaba.mobileim.aop.internal.PointcutManager): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.aop.internal;

public class PointcutManager {
}
