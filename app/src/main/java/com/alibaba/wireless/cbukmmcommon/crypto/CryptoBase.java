/*
 * Empty abstract base type that declares no members, state or behavior.
 */
package com.alibaba.wireless.cbukmmcommon.crypto;

public abstract class CryptoBase {
}
