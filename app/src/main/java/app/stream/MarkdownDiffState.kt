package app.stream

/**
 * Markdown splitting state of one StreamTaskQueue: the full text last queued for each component
 * instanceId, the text the current chunk is diffed against, and the delay (ms) between the
 * replayed prefix steps, which setDelay changes.
 */
class MarkdownDiffState {
    val cache = HashMap<String, String>()
    var lastText: String = ""
    var delay: Long = 0L
}
