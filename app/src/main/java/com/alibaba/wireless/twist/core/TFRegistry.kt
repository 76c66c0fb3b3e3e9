/*
 * Keeps a scene-to-card-name registry and a name-to-instance map, and on trigger runs each allowed
 * card registered for a scene. Cards registered before launch completes wait in a pending map
 * until mergeRegistryAfterLaunch folds them into the main registry, since trigger reads only the
 * main one. Instances come from addCard, and a name with no instance is logged and skipped. Every
 * card run and every scene trigger is reported through InternalDT, and one shared instance is
 * reached through the companion's instance getter.
 */
package com.alibaba.wireless.twist.core

import com.alibaba.wireless.twist.TwistedFate
import com.alibaba.wireless.twist.cards.TFAbsCard
import com.alibaba.wireless.twist.config.TFConfig
import kotlin.jvm.JvmStatic

class TFRegistry private constructor() : Trigger {
    // scene : cards
    private var mRegistryTemp: MutableMap<String, MutableSet<String>>? = null
    /**
     * Holds a set per scene, so registering the same card twice for one scene has no effect.
     */
    private val mRegistry: MutableMap<String, MutableSet<String>> = HashMap()
    private val mCards: MutableMap<String, TFAbsCard> = HashMap()

    internal fun addCard(card: TFAbsCard) {
        // Keyed by name(), so a second card with the same name replaces the first.
        mCards[card.name()] = card
    }

    internal fun registerCard(name: String, scene: String) {
        card2Scene(name, scene, mRegistry)
    }

    internal fun registerCardAfterLaunch(card: String, scene: String) {
        // Launch state is checked at call time, so the same call lands in the main map or the
        // pending map depending on when it is made.
        if (TwistedFate.isLaunchCompleted()) {
            registerCard(card, scene)
        } else {
            if (mRegistryTemp == null) {
                mRegistryTemp = HashMap()
            }
            card2Scene(card, scene, mRegistryTemp!!)
        }
    }

    internal fun mergeRegistryAfterLaunch() {
        if (mRegistryTemp != null && mRegistryTemp!!.isNotEmpty()) {
            // Pending cards are added to each scene's existing set. A scene that is in both maps
            // keeps its registered cards and its pending cards.
            mRegistryTemp!!.forEach { (scene, cards) ->
                cards.forEach { card2Scene(it, scene, mRegistry) }
            }
            // Clearing leaves an empty map, so a later call does nothing until new pending cards
            // arrive.
            mRegistryTemp!!.clear()
            TFLog.d(TAG, "mergeRegistryAfterLaunch: $this")
        }
    }

    /**
     * Returns true only when the card is new for that scene: registering "a" for "home" twice
     * creates the set and returns true, then returns false; callers here ignore the result.
     */
    private fun card2Scene(
        card: String,
        scene: String,
        registry: MutableMap<String, MutableSet<String>>
    ): Boolean {
        val cards: MutableSet<String>? = registry[scene]
        return if (cards == null) {
            val set = HashSet<String>()
            set.add(card).also {
                registry[scene] = set
            }
        } else {
            cards.add(card)
        }
    }

    internal fun put(scene: String, cards: MutableSet<String>) {
        // Stores the caller's own set, replacing any existing set, so later changes the caller
        // makes to it show up here.
        mRegistry[scene] = cards
    }

    internal fun clear() {
        mRegistry.clear()
    }

    /**
     * A card listed under two scenes is initialised once per scene by this loop.
     */
    fun initAllCardsInRegistry() {
        mRegistry.keys
            .filterNotNull()
            .filter { mRegistry[it] != null }
            .forEach {
                mRegistry[it]!!.forEach { initCard(it) }
            }
    }

    /**
     * An unknown scene runs nothing but still sends the TwistedTriggerScene event with an empty
     * card list.
     */
    override fun trigger(scene: String, params: Map<String, String>?) {
        val cards = mRegistry[scene]
        val runningCards: MutableList<String> = ArrayList()
        cards?.forEach {
            if (isAllow(it)) {
                triggerCard(it, params)
                // The name is recorded even if triggerCard found no instance and only logged.
                runningCards.add(it)
                // With null params, both "bizParams" and "recordId" become the text "null" through
                // toString.
                InternalDT.customEvent(
                    arg1 = "TwistedExeCard",
                    args = mapOf(
                        "bizParams" to params.toString(),
                        "recordId" to params?.get("recordId").toString(),
                        "card" to it,
                        "scene" to scene
                    )
                )
            } else {
                TFLog.w(TAG, "trigger card: $it is not allow")
            }
        }
        InternalDT.customEvent(
            arg1 = "TwistedTriggerScene",
            args = mapOf(
                "bizParams" to params.toString(),
                "excuteCards" to runningCards.toString(),
                "scene" to scene
            )
        )
    }

    private fun isAllow(card: String): Boolean {
        // A null allowCards list allows no card.
        return TFConfig.configData
            .allowCards?.contains(card) ?: false
    }

    private fun initCard(name: String) {
        val card = mCards[name]
        if (card == null) {
            TFLog.e(TAG, "init card: $name instance not found")
        } else {
            card.initSelf(TwistedFate.getContext())
        }
    }

    private fun triggerCard(name: String, params: Map<String, String>?) {
        val card = mCards[name]
        if (card == null) {
            TFLog.w(TAG, "trigger card: $name instance not found")
        } else {
            // Each trigger initialises the card again before handing it parameters and starting
            // the dump.
            card.initSelf(TwistedFate.getContext())
            val paramsNotNull = safeMap(params)
            card.setParams(paramsNotNull)
            // Passes a new mutable copy, so the card can change it without touching the caller's
            // map.
            card.dumpAndUpload(paramsNotNull.toMutableMap())
        }
    }

    private fun safeMap(params: Map<String, String>?): Map<String, String> {
        return params ?: mapOf()
    }

    /**
     * Returns the internal map itself behind a read-only type, not a copy.
     */
    val cards: Map<String, TFAbsCard>
        get() {
            return mCards
        }

    override fun toString(): String {
        return mRegistry.toString()
    }

    /**
     * The single instance is created when this holder is first used.
     */
    object TFRegistryInstance {
        private val instance: TFRegistry = TFRegistry()

        fun getInstance(): TFRegistry {
            return instance
        }
    }

    companion object {
        private const val TAG = "TFRegistry"

        /**
         * Lets Java call TFRegistry.getInstance().
         */
        @get:JvmStatic
        val instance: TFRegistry
            get() {
                return TFRegistryInstance.getInstance()
            }
    }
}
