/*
 * Keeps an ordered list of data observers and passes each item-change notice to all of them.
 */
package app.belvoza

/**
 * AdapterDataObserver的包装类
 * 提供添加/删除观察者的功能，以及事件通知的分发功能
 */
class ObserverList {

    private val observers = mutableListOf<AdapterDataObserver>()

    // 添加观察者
    fun addObserver(observer: AdapterDataObserver) {
        this.observers.add(observer)
    }

    // 取消观察者
    fun removeObserver(observer: AdapterDataObserver) {
        this.observers.remove(observer)
    }



    fun notifyChanged(position: Int) {
        // Walks from the last index down, so the most recently added observer hears the change
        // first.
        var index = this.observers.size - 1
        while (index >= 0) {
            this.observers[index].onItemChanged(position)
            index--
        }
    }


}
