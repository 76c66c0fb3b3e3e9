/*
 * Stores the application context in MegaUtils and gives the ability framework an executor whose
 * init runs the preload step and then the config warm-up.
 */
package bootstrap

import android.app.Application

import com.alibaba.ability.IInitExecutor
import com.alibaba.ability.MegaUtils

import app.file.ConfigWarmer
import preload.PreloadHelper

object AppInitializer {

    fun initialize(application: Application) {
        // The application's context is stored, not the Application itself.
        val appContext = application.applicationContext
        MegaUtils.a = appContext
        val executor = AppInitExecutor()
        // Executor run by the ability framework during its deferred initialization
        com.alibaba.ability.a_2.b = executor
    }

    class AppInitExecutor : IInitExecutor {
        override fun init(app: Application?, config: HashMap<String, Any>?) {
            // The app and config arguments are ignored.
            PreloadHelper.preload()
            ConfigWarmer.warmUp()
        }
    }
}
