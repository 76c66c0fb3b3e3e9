package searchstate

import com.taobao.orange.OrangeConfig

/** Asks the remote config to fetch its updates now, once the result list is interactive. */
object ConfigRefresher {
    fun refresh() {
        OrangeConfig.getInstance().forceCheckUpdate()
    }
}
