/*
 * Hands out request handlers for one page batch, creating each kind lazily and reusing it, so
 * every item of a given type in the batch shares one handler instance.
 */
package com.alibaba.wireless.orderlistV2.util

class RequestHandlerFactory (private val onePagePreAsyncRequestManager: OnePagePreAsyncRequestManager){

    private var findSimilarRequestHandler: FindSimilarRequestHandler? = null;
    private var findSameStyleRequestHandler: FindSameStyleRequestHandler? = null;

    fun getOnePagePreAsyncRequestManager(): OnePagePreAsyncRequestManager {
        return onePagePreAsyncRequestManager
    }

    /**
     * Accepts the type strings that PreRequestManager writes, find_similar or find_same_style.
     */
    fun createRequestHandler(type: String):RequestHandler? {
        if(type.equals("find_similar")){
            if(findSimilarRequestHandler==null){
                findSimilarRequestHandler = FindSimilarRequestHandler(onePagePreAsyncRequestManager)
            }
            return findSimilarRequestHandler
        }else if(type.equals("find_same_style")){
            if(findSameStyleRequestHandler==null){
                findSameStyleRequestHandler = FindSameStyleRequestHandler(onePagePreAsyncRequestManager)
            }
            return findSameStyleRequestHandler
        }
        // An unknown type yields null, which callers skip through their safe call.
        return null
    }
}
