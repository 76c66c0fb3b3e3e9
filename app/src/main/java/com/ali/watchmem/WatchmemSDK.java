/*
 * Has no members; the private constructor prevents instantiation.
 */
package com.ali.watchmem;

public class WatchmemSDK {
  private WatchmemSDK() {
  }
}
