/*
 * Keeps a list footer's loading state as an integer under the "state" key of the item's JSON data.
 * It starts at DONE; setters overwrite the state and predicates each compare it against one
 * constant. A caller registers a position and a two-argument callback with setErrorClickFunction,
 * and loadMore later invokes that callback with this model and the stored position. Every public
 * member first asks InstrumentAPI whether the companion's hook supports its numbered id; if so,
 * the hook's result is returned and the local body is skipped.
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * The five state codes below are distinct integers, and KEY_STATE's value "state" is the literal
 * key every method reads and writes.
 */
const val CACHE_FORBID = 5

const val DONE = 3

const val ERROR = 6

const val KEY_STATE = "state"

const val LOAD_NO_DATA = 4

const val REFRESHING = 2

public open class LoadMoreFooterItemModel(
    modelId: Long = Long.MAX_VALUE,
    data: JSONObject? = com.alibaba.fastjson.JSONObject(),
    protocol: ComponentProtocol? = ComponentProtocol("loadMoreFooter", "native", "full_column"),
    protocolType: Int = Integer.MAX_VALUE
) :
    ItemModel(
        modelId = modelId,
        data = data,
        protocol = protocol,
        protocolType = protocolType,
    ) {
  
  /**
   * Runs after ItemModel's constructor, so data is what the superclass holds; if data is null, no
   * state is stored and getState returns null.
   */
  init {
    this.data?.put("state", com.alibaba.wireless.cyber.model.DONE) 
    isListItemModel = true
  }


  /**
   * Stays 0 until setErrorClickFunction stores a position.
   */
  private var pos : kotlin.Int = 0

  /**
   * Defaults to a no-op, so calling loadMore before setErrorClickFunction does nothing.
   */
  private var func : kotlin.Function2<com.alibaba.wireless.cyber.model.ItemModel,kotlin.Int, kotlin.Unit> = { _, _ -> }
		
  public fun getState() : kotlin.Int?{
			if (InstrumentAPI.support(`$surgeonFlag`,"1")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("1",arrayOf(
				this
			)) as kotlin.Int?
			}
			// fastjson's getIntValue yields 0 for a missing key, so data without "state" reads as
			// 0, which matches none of the constants.
			return 	data?.getIntValue("state")
			}
			
  public val isCacheForbid : kotlin.Boolean get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"10")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("10",arrayOf(
				this
			)) as Boolean
			}
			// With null data the left side is null, so this and the other predicates return false
			// instead of throwing.
			return 	data?.getIntValue("state") == com.alibaba.wireless.cyber.model.CACHE_FORBID
			}
			
  public val isError : kotlin.Boolean get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"5")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("5",arrayOf(
				this
			)) as Boolean
			}
			return 	data?.getIntValue("state") == com.alibaba.wireless.cyber.model.ERROR
			}
			
  public val isLoading : kotlin.Boolean get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"6")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("6",arrayOf(
				this
			)) as Boolean
			}
			return 	data?.getIntValue("state") == com.alibaba.wireless.cyber.model.REFRESHING
			}
			
  public fun loadMore() {
			if (InstrumentAPI.support(`$surgeonFlag`,"12")){
			`$surgeonFlag`?.`surgeon$dispatch`("12",arrayOf(
				this
			))
			
			return 
			}
			
		    // Passes the pair from the latest setErrorClickFunction call; for example, after
		    // setErrorClickFunction(7, f), loadMore calls f(this, 7).
		    func(this, pos)
		}
		
  public fun loadNoData() : kotlin.Boolean{
			if (InstrumentAPI.support(`$surgeonFlag`,"8")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("8",arrayOf(
				this
			)) as Boolean
			}
			return 	data?.getIntValue("state") == com.alibaba.wireless.cyber.model.LOAD_NO_DATA
			}
			
  public fun setCacheForbid() {
			if (InstrumentAPI.support(`$surgeonFlag`,"9")){
			`$surgeonFlag`?.`surgeon$dispatch`("9",arrayOf(
				this
			))
			
			return 
			}
			// Each setter overwrites the same single key, so only the last state written is
			// reported; with null data, setters do nothing.
			data?.put("state", com.alibaba.wireless.cyber.model.CACHE_FORBID)
			}
			
  public fun setDone() {
			if (InstrumentAPI.support(`$surgeonFlag`,"3")){
			`$surgeonFlag`?.`surgeon$dispatch`("3",arrayOf(
				this
			))
			
			return 
			}
			data?.put("state", com.alibaba.wireless.cyber.model.DONE)
			}
			
  public fun setError() {
			if (InstrumentAPI.support(`$surgeonFlag`,"4")){
			`$surgeonFlag`?.`surgeon$dispatch`("4",arrayOf(
				this
			))
			
			return 
			}
			data?.put("state", com.alibaba.wireless.cyber.model.ERROR)
			}
			
  public fun setErrorClickFunction(pos : kotlin.Int, func : kotlin.Function2<com.alibaba.wireless.cyber.model.ItemModel,kotlin.Int, kotlin.Unit>) {
			if (InstrumentAPI.support(`$surgeonFlag`,"11")){
			`$surgeonFlag`?.`surgeon$dispatch`("11",arrayOf(
				this
				,pos
				,func
			))
			
			return 
			}
			// Replaces any earlier position and callback, so only one registration is kept at a
			// time.
			this.pos = pos
			this.func = func
			}
			
  public fun setLoadNoData() {
			if (InstrumentAPI.support(`$surgeonFlag`,"7")){
			`$surgeonFlag`?.`surgeon$dispatch`("7",arrayOf(
				this
			))
			
			return 
			}
			data?.put("state", com.alibaba.wireless.cyber.model.LOAD_NO_DATA)
			}
			
  public fun setRefreshing() {
			if (InstrumentAPI.support(`$surgeonFlag`,"2")){
			`$surgeonFlag`?.`surgeon$dispatch`("2",arrayOf(
				this
			))
			
			return 
			}
			data?.put("state", com.alibaba.wireless.cyber.model.REFRESHING)
			}
			
  companion object {
    // Hot-patch hook; when it supports a call, the call is routed through it
    @Transient private var `$surgeonFlag` : ISurgeon? = null
  }
}
