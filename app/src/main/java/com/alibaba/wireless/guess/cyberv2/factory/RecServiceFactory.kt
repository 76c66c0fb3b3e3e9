/*
 * Instantiates recommendation services from their classes for one service core. If construction
 * fails, a debug build rethrows the error, while other builds log it and return a bare
 * SkeletonRecService.
 */
package com.alibaba.wireless.guess.cyberv2.factory

import android.util.Log

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore
import com.alibaba.wireless.guess.cyberv2.service.IRecService
import com.alibaba.wireless.guess.cyberv2.service.SkeletonRecService

import kotlin.reflect.KClass

class RecServiceFactory(private val serviceCore: IRecServiceCore) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    fun createService(clazz: KClass<out IRecService>): IRecService {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag?.`surgeon$dispatch`("1", this, clazz) as IRecService
        }

        var service:IRecService? = null
        try {
            // getConstructor finds only a public no-argument constructor; a class without one
            // throws here and ends up in the catch below.
            service = clazz.java.getConstructor().newInstance()
            // Only SkeletonRecService instances get the core injected; other IRecService
            // implementations receive no core reference from this factory.
            if(service is SkeletonRecService){
               service.serviceCore = serviceCore
            }
        }
        catch (e: Exception){
            if (Global.isDebug()){
                throw RuntimeException(e)
            }else{
                Log.e("RecServiceFactory","createService error", e)
            }
        }
        // The fallback is not given serviceCore here.
        return service ?: SkeletonRecService()
    }
}
