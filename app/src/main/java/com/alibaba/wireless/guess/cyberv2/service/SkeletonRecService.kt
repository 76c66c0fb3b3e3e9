/*
 * Tracks an alive flag that createService sets and destroyService clears, which isAlive reports;
 * serviceCore is stored but not used here.
 */
package com.alibaba.wireless.guess.cyberv2.service

import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore

open class SkeletonRecService : IRecService {

  private var _isAlive = false

  var serviceCore: IRecServiceCore? = null

  override fun isAlive(): Boolean {
    return _isAlive
  }

  override fun createService() {
    _isAlive = true
  }

  override fun destroyService() {
    _isAlive = false
  }

}
