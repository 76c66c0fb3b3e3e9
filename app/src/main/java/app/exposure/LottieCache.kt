/*
 * Process-wide holder that parses a zipped Lottie composition from app assets and hands it out
 * once ready. init keeps the application context so that getComposition can start preloading again
 * later. preload starts the parse, and its listener stores the result. clear drops both fields so
 * that the next getComposition reloads the asset.
 */
package app.exposure

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import java.io.BufferedInputStream
import java.util.zip.ZipInputStream

object LottieCache {
    private const val COMPOSITION_ASSET_PATH = "load-lottie.zip"

    private var compositionTask: LottieTask<LottieComposition>? = null
    private var composition: LottieComposition? = null
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
        preload(context)
    }

    fun preload(context: Context) {
        // Returns early only when both fields are set; while a parse is still running, composition
        // is null, so another call starts a second parse.
        if (compositionTask != null && composition != null) {
            return
        }
        try {
            val input = context.assets.open(COMPOSITION_ASSET_PATH)
            // LottieCompositionFactory can parse .zip asset directly
            compositionTask = LottieCompositionFactory.fromZipStream(
                ZipInputStream(BufferedInputStream(input)),
                COMPOSITION_ASSET_PATH
            )
            // The listener is called only on success; a failed parse leaves composition null, so
            // later calls try again.
            compositionTask?.addListener { comp: LottieComposition? ->
                composition =
                    comp
            }
        } catch (e: Exception) {
            // If the asset cannot be opened, both fields are reset so the next call retries.
            compositionTask = null
            composition = null
        }
    }

    fun getComposition(): LottieComposition? {
        // Fast-path: return cached composition if ready
        if (composition == null || compositionTask == null) {
            // If not ready yet, trigger preload ASAP and return current (may be null)
            appContext?.let { preload(it) }
        }
        return composition
    }

    fun clear() {
        compositionTask = null
        composition = null
    }
}
