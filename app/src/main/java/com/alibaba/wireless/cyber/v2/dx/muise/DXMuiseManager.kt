package com.alibaba.wireless.cyber.v2.dx.muise

/**
 * The JS engine class named to the PelriTo global config (DXGlobalInitializer.build()). The engine
 * here keeps only the class and makes no instance of it.
 */
class DXMuiseManager
