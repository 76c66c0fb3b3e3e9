/*
 * Lifecycle interface for recommendation services: creation, destruction and a liveness check.
 */
package com.alibaba.wireless.guess.cyberv2.service

interface IRecService {

    fun isAlive(): Boolean

    fun createService()

    fun destroyService()
}
