/*
 * Declares start and finish callbacks for timing each pipeline stage: parse, build, insert,
 * update, remove, add-more, data update and render. Each finish call reports a cost as a Float and
 * a success flag. Insert, remove, add-more and data-update calls also carry item ids, and most of
 * them carry a position or type. Parse and render each have an extra callback for a component or
 * view that could not be found.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

interface ICyberPipelineLifecycle {

    val name: String

    fun startParse(name: String)
    fun finishParse(name: String, cost: Float, success: Boolean)
    fun onParseComponentUnavailable(name: String, type: String)

    fun startBuild(name: String)
    fun finishBuild(name: String, cost: Float, success: Boolean)

    fun startInsert(name: String, id: String, position: Int, type: Int)
    fun finishInsert(name: String, id: String, cost: Float, success: Boolean)

    fun startUpdate(name: String)
    fun finishUpdate(name: String, cost: Float, success: Boolean)

    fun startRemove(name: String, id: String, position: Int, type: Int)
    fun finishRemove(name: String, id: String, cost: Float, success: Boolean)

    fun startAddMore(name: String, id: String, type: Int)
    fun finishAddMore(name: String, id: String, cost: Float, success: Boolean)

    fun startUpdateData(name: String, id: String)
    fun finishUpdateData(name: String, id: String, cost: Float, success: Boolean)

    /**
     * This overload and the one below take a list of ids, for removing or updating several items
     * in one call rather than one id at a time.
     */
    fun startRemove(name: String, ids: List<String>, type: Int)
    fun finishRemove(name: String, ids: List<String>, cost: Float, success: Boolean)

    fun startUpdateData(name: String, ids: List<String>, position: Int)
    fun finishUpdateData(name: String, ids: List<String>, cost: Float, success: Boolean)

    fun startRender(name: String)
    fun findViewNotFound(name: String, resultName: String)
    fun finishRender(name: String, cost: Float, success: Boolean)

}
