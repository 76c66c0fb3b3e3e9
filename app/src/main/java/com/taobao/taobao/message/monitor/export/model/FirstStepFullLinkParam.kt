/*
 * Carries a first step's inputs: type id, user id, trace type and subtype, step id, flags for
 * persistence (default true) and local monitoring (default false), and two optional extension
 * maps.
 */
package com.taobao.taobao.message.monitor.export.model

data class FirstStepFullLinkParam(val typeId: Int,
                                  val userId: String,
                                  val traceType:String,
                                  val subTraceType: String,
                                  val stepId:String,
                                  val needPersistence:Boolean = true,
                                  val needLocalMonitor:Boolean = false,
                                  val ext:Map<String, String>? = null,
                                  val tileExt:Map<String, Any>? = null)
