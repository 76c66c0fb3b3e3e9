package holder

/**
 * Page-scoped state of the AI assistant page, kept while the page lives; [release] drops it all
 * when the page is destroyed.
 */
object YuanBaoStateHolder {

    private val states = HashMap<String, Any?>()

    @JvmStatic
    @Synchronized
    fun release() {
        states.clear()
    }
}
