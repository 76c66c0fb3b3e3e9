/*
 * Carries one trace's shared state between steps: its identity, the user, the previous step ID and
 * the persistence and local-monitor flags.
 */
package message.monitor2

data class FullLinkContext(
    var typeId: Int = -1,
    var traceType: String = "",
    var subTraceType: String = "",
    var traceId: String = "",
    var lastStepId: String = "",
    var userId: String = "",
    var needPersistence: Boolean = true,
    var needLocalMonitor: Boolean = false
)
