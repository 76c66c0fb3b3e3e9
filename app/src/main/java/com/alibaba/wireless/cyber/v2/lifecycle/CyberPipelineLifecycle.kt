/*
 * Fans out pipeline events to every observer held in a name-keyed map: build, parse, render,
 * update, data update, add-more, insert and remove stages, a failed view lookup and an unavailable
 * component. Every member first reads the static hook in the companion. If the hook is set and
 * reports support for that member's key, the call goes to the hook and no observer is notified.
 * Otherwise the arguments are passed unchanged to each stored observer. Construction registers a
 * LogCyberLifecycle first, so that logger receives events unless it is unregistered or the hook
 * intercepts registration.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.common.LogCyberLifecycle
import com.alibaba.wireless.cyber.v2.context.CyberContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements the same interface it broadcasts, so an instance can be registered as an observer of
 * another instance under the name "CyberPipelineLifecycle". The shown code uses cyberContext only
 * to build the logging observer in init.
 */
class CyberPipelineLifecycle(private val cyberContext: CyberContext) : ICyberPipelineLifecycle {

    companion object {
        // Hotfix hook: when set and supported, calls are redirected to the patch
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Entries are keyed by observer.name, not by identity, so a second observer with an existing
     * name replaces the first. ConcurrentHashMap lets observers be added or removed during a
     * broadcast without a ConcurrentModificationException. Such a change may or may not be seen by
     * the running broadcast, and iteration follows hash order, not registration order.
     */
    private val observers = ConcurrentHashMap<String, ICyberPipelineLifecycle>()

    fun registerObserver(observer: ICyberPipelineLifecycle) {
        // Copies the static field into a local, so the null check, the support query and the
        // dispatch all use one reference even if the field is reassigned meanwhile.
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "1")) {
            // Each member has its own key from "1" to "25". The array always starts with this,
            // followed by that member's parameters in declaration order, and primitives are boxed.
            // Returning here skips the map write entirely.
            `$surgeonFlag`.`surgeon$dispatch`("1", arrayOf(this, observer))
            return
        }

        // Example: registering A named "log" and then B named "log" leaves only B, and later
        // events reach B once, not both.
        observers[observer.name] = observer
    }

    fun unregisterObserver(observer: ICyberPipelineLifecycle) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`.`surgeon$dispatch`("2", arrayOf(this, observer))
            return
        }

        // Removal goes by name, so a different instance that shares the stored observer's name
        // still removes the stored one. A name that is not present changes nothing.
        observers.remove(observer.name)
    }

    /**
     * This is the pattern every broadcast below follows: hook check, then a loop over the map.
     */
    override fun findViewNotFound(id: String, functionName: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`.`surgeon$dispatch`("3", arrayOf(this, id, functionName))
            return
        }

        // If an observer throws, the exception leaves forEach and any observers not yet visited
        // miss this event. With an empty map the call does nothing.
        observers.forEach { (_, observe) ->
            observe.findViewNotFound(id, functionName)
        }
    }

    override val name: String
        get() {
            val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
            if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "4")) {
                // The hook's result is cast to non-null String, so a null or non-String result
                // throws here instead of returning.
                return `$surgeonFlag`.`surgeon$dispatch`("4", arrayOf(this)) as String
            }

            // This constant becomes the map key whenever this dispatcher is itself registered in
            // another CyberPipelineLifecycle.
            return "CyberPipelineLifecycle"
        }

    /**
     * Only the id is forwarded. This class keeps no per-id state, so it neither pairs start calls
     * with finish calls nor checks their order.
     */
    override fun startBuild(id: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`.`surgeon$dispatch`("5", arrayOf(this, id))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startBuild(id)
        }
    }

    /**
     * reason and end are passed through untouched. Their meaning is left entirely to the
     * observers.
     */
    override fun finishBuild(id: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`.`surgeon$dispatch`("6", arrayOf(this, id, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishBuild(id, reason, end)
        }
    }

    /**
     * Like the other start events, this goes only to observers present at call time, and later
     * registrants never see it.
     */
    override fun startParse(id: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`.`surgeon$dispatch`("7", arrayOf(this, id))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startParse(id)
        }
    }

    /**
     * Carries the id and the name of the component reported as unavailable, with no filtering or
     * deduplication here.
     */
    override fun onParseComponentUnavailable(id: String, componentName: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`.`surgeon$dispatch`("8", arrayOf(this, id, componentName))
            return
        }

        observers.forEach { (_, observe) ->
            observe.onParseComponentUnavailable(id, componentName)
        }
    }

    /**
     * The hook key "9" is separate from the build and render finishes, so each stage can be
     * redirected on its own.
     */
    override fun finishParse(id: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`.`surgeon$dispatch`("9", arrayOf(this, id, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishParse(id, reason, end)
        }
    }

    /**
     * Forwards the id to each observer's own startRender with no state kept here.
     */
    override fun startRender(id: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "10")) {
            `$surgeonFlag`.`surgeon$dispatch`("10", arrayOf(this, id))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startRender(id)
        }
    }

    /**
     * Same pass-through as the other finish events: reason and end are forwarded exactly as
     * received.
     */
    override fun finishRender(id: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "11")) {
            `$surgeonFlag`.`surgeon$dispatch`("11", arrayOf(this, id, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishRender(id, reason, end)
        }
    }

    /**
     * startUpdate and finishUpdate carry only stage data. Component names arrive through the
     * data-update members below.
     */
    override fun startUpdate(id: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "12")) {
            `$surgeonFlag`.`surgeon$dispatch`("12", arrayOf(this, id))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startUpdate(id)
        }
    }

    /**
     * Forwards the id, reason and end to each observer's own finishUpdate with no checks.
     */
    override fun finishUpdate(id: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "13")) {
            `$surgeonFlag`.`surgeon$dispatch`("13", arrayOf(this, id, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishUpdate(id, reason, end)
        }
    }

    /**
     * Single-component overload. The list overload uses a different hook key, "16", so the hook
     * can target either overload separately.
     */
    override fun startUpdateData(id: String, componentName: String) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "14")) {
            `$surgeonFlag`.`surgeon$dispatch`("14", arrayOf(this, id, componentName))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startUpdateData(id, componentName)
        }
    }

    /**
     * Forwards a single component name. Its list counterpart below uses key "17".
     */
    override fun finishUpdateData(id: String, componentName: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "15")) {
            `$surgeonFlag`.`surgeon$dispatch`("15", arrayOf(this, id, componentName, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishUpdateData(id, componentName, reason, end)
        }
    }


    /**
     * The list is passed by reference, not copied, so an observer that keeps it sees any later
     * changes the caller makes. sequence is forwarded as given.
     */
    override fun startUpdateData(id: String, componentNames: List<String>, sequence: Int) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "16")) {
            `$surgeonFlag`.`surgeon$dispatch`("16", arrayOf(this, id, componentNames, sequence))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startUpdateData(id, componentNames, sequence)
        }
    }


    /**
     * Forwards the same list reference to every observer, so one observer changing it would affect
     * those called after it.
     */
    override fun finishUpdateData(
        id: String,
        componentNames: List<String>,
        reason: Float,
        end: Boolean
    ) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "17")) {
            `$surgeonFlag`.`surgeon$dispatch`("17", arrayOf(this, id, componentNames, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishUpdateData(id, componentNames, reason, end)
        }
    }

    /**
     * index is forwarded without any bounds check in this class.
     */
    override fun startAddMore(id: String, componentName: String, index: Int) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "18")) {
            `$surgeonFlag`.`surgeon$dispatch`("18", arrayOf(this, id, componentName, index))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startAddMore(id, componentName, index)
        }
    }

    /**
     * Forwards the component name, reason and end to each observer's own finishAddMore.
     */
    override fun finishAddMore(id: String, componentName: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "19")) {
            `$surgeonFlag`.`surgeon$dispatch`("19", arrayOf(this, id, componentName, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishAddMore(id, componentName, reason, end)
        }
    }

    /**
     * The reason here is an Int, unlike the Float reason of every finish member. Both are
     * forwarded without conversion.
     */
    override fun startInsert(id: String, componentName: String, index: Int, reason: Int) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "20")) {
            `$surgeonFlag`.`surgeon$dispatch`("20", arrayOf(this, id, componentName, index, reason))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startInsert(id, componentName, index, reason)
        }
    }

    /**
     * Closes the insert stage using the same Float reason and end pass-through as the other finish
     * members.
     */
    override fun finishInsert(id: String, componentName: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "21")) {
            `$surgeonFlag`.`surgeon$dispatch`("21", arrayOf(this, id, componentName, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishInsert(id, componentName, reason, end)
        }
    }

    /**
     * Single-component removal carries an index and a count. The list overload below carries an
     * index but no count.
     */
    override fun startRemove(id: String, componentName: String, index: Int, count: Int) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "22")) {
            `$surgeonFlag`.`surgeon$dispatch`("22", arrayOf(this, id, componentName, index, count))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startRemove(id, componentName, index, count)
        }
    }

    /**
     * Forwards the component name, reason and end to each observer's own finishRemove.
     */
    override fun finishRemove(id: String, componentName: String, reason: Float, end: Boolean) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "23")) {
            `$surgeonFlag`.`surgeon$dispatch`("23", arrayOf(this, id, componentName, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishRemove(id, componentName, reason, end)
        }
    }


    /**
     * Dispatches under key "24", separate from the single-name overload's "22".
     */
    override fun startRemove(id: String, componentNames: List<String>, index: Int) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "24")) {
            `$surgeonFlag`.`surgeon$dispatch`("24", arrayOf(this, id, componentNames, index))
            return
        }

        observers.forEach { (_, observe) ->
            observe.startRemove(id, componentNames, index)
        }
    }


    /**
     * Last of the list overloads. It forwards the shared list reference like the others.
     */
    override fun finishRemove(
        id: String,
        componentNames: List<String>,
        reason: Float,
        end: Boolean
    ) {
        val `$surgeonFlag` = com.alibaba.wireless.cyber.v2.lifecycle.CyberPipelineLifecycle.`$surgeonFlag`
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "25")) {
            `$surgeonFlag`.`surgeon$dispatch`("25", arrayOf(this, id, componentNames, reason, end))
            return
        }

        observers.forEach { (_, observe) ->
            observe.finishRemove(id, componentNames, reason, end)
        }
    }

    /**
     * This runs after the observers initializer because it is declared later. Moving the block
     * above that property would call registerObserver on a null map. If the hook supports key "1"
     * at construction, the logger is handed to the hook instead of being stored.
     */
    init {
        registerObserver(LogCyberLifecycle(cyberContext))
    }
}
