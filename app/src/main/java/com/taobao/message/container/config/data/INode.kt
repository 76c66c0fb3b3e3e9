package com.taobao.message.container.config.data

/**
 * node model for chain of responsibility
 */
interface INode<PKG> {

    /**
     * execute pkg model as tags
     * @param pkg param
     * @return node state
     */
    @State
    fun exec(pkg:PKG):Int

    /**
     * NodeChain stops on any state other than NEXT, so COMPLETE and ERROR end a chain the same
     * way.
     */
    companion object{
        const val NEXT = 0
        const val COMPLETE = 1
        const val ERROR = 2

        /**
         * SOURCE retention means the annotation is dropped at compile time, so returned values are
         * not checked at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }
}
