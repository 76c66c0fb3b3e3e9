package app.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel 工厂类
 *
 * 实现 ViewModelProvider.Factory 接口，目前仅支持 SearchViewModel
 */
class ViewModelFactory : ViewModelProvider.Factory {

    /**
     * 创建 ViewModel 实例
     *
     * @param modelClass ViewModel 的类类型
     * @return 创建的 ViewModel 实例
     * @throws IllegalArgumentException 当 ViewModel 类型不支持时
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 如果是 SearchViewModel 类型，创建并返回实例
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            // The cast holds because only SearchViewModel passes the isAssignableFrom check; any
            // other class throws below.
            @Suppress("UNCHECKED_CAST")
            return SearchViewModel() as T
        }
        // 不支持的 ViewModel 类型，抛出异常
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
