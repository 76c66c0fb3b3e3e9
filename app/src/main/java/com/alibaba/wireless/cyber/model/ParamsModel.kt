/*
 * A HashMap of string keys to string values whose read and remove members each check the companion
 * hook by a numbered id before falling back to HashMap's own behaviour. The copy constructor takes
 * another ParamsModel and copies its entries into a new map, so later puts on either map do not
 * affect the other. Writes through put and putAll are inherited unchanged.
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

public class ParamsModel : HashMap<String, String> {

  public constructor() : super()

  public constructor(paramsModel : ParamsModel) : super(paramsModel)

  /**
   * The entries, keys and values views returned by the fallback are HashMap's live views, so
   * changes made through them alter this map.
   */
  public override val entries :  MutableSet<MutableMap.MutableEntry<String, String>>
    get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"9")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("9",arrayOf(
				this
			)) as  MutableSet<MutableMap.MutableEntry<String, String>>
			}
			return super.entries
			}
			
  public override val keys :  MutableSet<String>
    get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"11")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("11",arrayOf(
				this
			)) as  MutableSet<String>
			}
			return super.keys
			}
			
  public override val values :  MutableCollection<String>
    get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"13")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("13",arrayOf(
				this
			)) as  MutableCollection<String>
			}
			return super.values
			}
			
  /**
   * When the hook handles this call, the size is the hook's result cast to Int, so a null or
   * non-Int result throws.
   */
  public override val size : kotlin.Int
    get() {
			if (InstrumentAPI.support(`$surgeonFlag`,"15")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("15",arrayOf(
				this
			)) as  kotlin.Int
			}
			return super.size
			}
			
  /**
   * Parameters are non-null Strings, so Kotlin callers cannot pass a null key here even though
   * HashMap itself allows one.
   */
  public override fun containsKey(key : kotlin.String) : kotlin.Boolean {
			if (InstrumentAPI.support(`$surgeonFlag`,"3")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("3",arrayOf(
				this
				,key
			)) as  kotlin.Boolean
			}
			return super. containsKey(key)
			}
			
  public override fun containsValue(value : kotlin.String) : kotlin.Boolean {
			if (InstrumentAPI.support(`$surgeonFlag`,"5")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("5",arrayOf(
				this
				,value
			)) as  kotlin.Boolean
			}
			return super. containsValue(value)
			}
			
  /**
   * Returns null when the key is absent, and also when the hook handles the call and yields null.
   */
  public override fun get(key : kotlin.String) : kotlin.String? {
			if (InstrumentAPI.support(`$surgeonFlag`,"7")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("7",arrayOf(
				this
				,key
			)) as  kotlin.String?
			}
			return super. get(key)
			}
			
  /**
   * The fallback removes the mapping and returns the value it held, or null if the key was absent.
   */
  public override fun remove(key : kotlin.String) : kotlin.String? {
			if (InstrumentAPI.support(`$surgeonFlag`,"1")){
			return  `$surgeonFlag`?.`surgeon$dispatch`("1",arrayOf(
				this
				,key
			)) as  kotlin.String?
			}
			return super. remove(key)
			}
			
  companion object {
    // Hot-patch hook; when it supports a call, the call is routed through it
    @Transient private var `$surgeonFlag` : ISurgeon? = null
  }
}
