/*
 * Subtype of the view lifecycle that declares no members of its own.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

interface IBelvoZaLifecycle : ICyberViewLifecycle
