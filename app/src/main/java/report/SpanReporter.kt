/*
 * Builds Falco business spans for one module, finishes them with a success or failure status, and
 * routes finished spans to UT and Conan. Subclasses supply the module name and decide for each
 * span whether each report is sent. `createSpan` must precede `traceSpanEnd`, which relies on the
 * startTime tag and the finish time for the reported duration.
 */
package report

import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.analysis.v3.FalcoGlobalTracer
import com.taobao.analysis.v3.o

abstract class SpanReporter {

    val conanReporter = ConanReporter()
    val utReporter = UtReporter()

    open fun createSpan(scene: String, parent: FalcoBusinessSpan? = null): FalcoBusinessSpan? {
        // Register the module and the scene with the tracer config if they are not known yet
        o.a_2.a.let { falcoConfig ->
            val module = getModule()
            // The module is added to `h` only when it is non-empty and either `h` is empty or does
            // not yet contain it. This keeps duplicates and blank names out.
            if (!(module.isNotEmpty() && falcoConfig.h.size > 0 && falcoConfig.h.contains(module))) {
                val moduleToAdd = getModule()
                if (moduleToAdd.isNotEmpty()) {
                    falcoConfig.h.add(moduleToAdd)
                }
            }
            if (!(scene.isNotEmpty() && falcoConfig.i.size > 0 && falcoConfig.i.contains(scene))) {
                if (scene.isNotEmpty()) {
                    falcoConfig.i.add(scene)
                }
            }
        }
        // If no global tracer is available, the result is null, and every later span call here
        // becomes a no-op.
        val span = FalcoGlobalTracer.get()?.buildSpan(getModule(), scene)?.run {
            if (parent != null) {
                asChildOf(parent)
            }
            startBusinessSpan()
        }
        span?.setTag("startTime", System.currentTimeMillis())
        return span
    }

    open fun traceSpanEnd(span: FalcoBusinessSpan?, errorMsg: String) {
        when {
            errorMsg.isEmpty() -> {
                span?.finish("succeed")
            }
            else -> {
                // Sanitises the message. For example, " a = b " is trimmed to "a = b", then "a *
                // b", then "a_*_b".
                span?.setTag("errorMsg", errorMsg.trim().replace('=', '*').replace(" ", "_"))
                span?.finish("failed")
            }
        }
        if (span != null && needReportSpanToUt(span)) {
            reportToUt(span)
        }
        if (span != null && needReportSpanToConan(span)) {
            reportToConan(span)
        }
    }

    abstract fun getModule(): String

    abstract fun needReportSpanToConan(span: FalcoBusinessSpan?): Boolean

    abstract fun needReportSpanToUt(span: FalcoBusinessSpan?): Boolean

    open fun reportToConan(span: FalcoBusinessSpan) {
        val spanTag = UtReporter.SpanMapper.toTagMap(span)
        val info = HashMap<String, String>()
        // `toTagMap` prefixes tag keys with "fl_", so this reads the errorMsg tag that
        // `traceSpanEnd` set. A span without it gets an empty suffix.
        info["msg"] = "FALCO_ERROR_CLIENT_REPORT_${spanTag["fl_errorMsg"] ?: ""}"
        conanReporter.report(info, spanTag)
    }

    open fun reportToUt(span: FalcoBusinessSpan) {
        utReporter.reportSpan(span)
    }
}
