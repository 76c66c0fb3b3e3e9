package com.alibaba.wireless.cyber.v2.dx

/**
 * The auto-size interface handed to the PelriTo global config (DXGlobalInitializer.build()). The
 * engine here reads no member of it.
 */
class DXAutoSizeImpl
