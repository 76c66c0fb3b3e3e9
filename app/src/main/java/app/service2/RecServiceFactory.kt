package app.service2

import android.util.Log
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore
import com.alibaba.wireless.guess.cyberv2.service.IRecService
import com.alibaba.wireless.guess.cyberv2.service.RecServiceImpl
import com.alibaba.wireless.guess.cyberv2.service.SkeletonRecService
import kotlin.reflect.KClass
import logging.GlobalFlags

class RecServiceFactory(val serviceCore: IRecServiceCore) {

    /**
     * Creates a service through its public no-argument constructor and attaches the shared core to
     * it. A debuggable build rethrows failures wrapped in a RuntimeException; other builds log
     * them.
     */
    fun createService(clazz: KClass<out IRecService>): IRecService {
        var instance: IRecService? = null
        try {
            instance = clazz.java.getConstructor().newInstance()
            // An instance of neither type is returned without the core attached.
            if (instance is RecServiceImpl) {
                instance.setCore(serviceCore)
            }
            if (instance is SkeletonRecService) {
                instance.serviceCore = serviceCore
            }
        } catch (e: Exception) {
            if (GlobalFlags.isDebuggable()) {
                throw RuntimeException(e)
            }
            Log.e("RecServiceFactory", "createService error", e)
        }
        // Falls back to a plain implementation when instantiation failed.
        return instance ?: RecServiceImpl()
    }
}
