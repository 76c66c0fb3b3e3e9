/*
 * Keeps scene-to-card mappings and runs a scene's allowed cards when that scene is triggered.
 * trigger looks up the scene's card ids and keeps those CardConfig allows. For each kept id it
 * initializes the matching instance, passes it the params as extras and uploads a copy, then logs
 * per-card and per-scene events. initCards initializes every mapped instance without the allow
 * check, and one shared object comes from getInstance.
 */
package twist.card

import app.card.AbstractCard
import config.CardConfig
import com.alibaba.wireless.twist.TwistedFate
import com.alibaba.wireless.twist.core.InternalDT
import com.alibaba.wireless.twist.core.TFLog
import com.alibaba.wireless.twist.core.Trigger

class CardTrigger : Trigger {

    private val sceneCards: MutableMap<String, Set<String>> = HashMap()

    /**
     * Card id to instance; ids with no entry here are logged and skipped by both initCards and
     * trigger.
     */
    val cardInstances: MutableMap<String, AbstractCard> = HashMap()

    override fun toString(): String {
        return sceneCards.toString()
    }

    fun initCards() {
        for (scene in sceneCards.keys) {
            val cards = sceneCards.get(scene) ?: continue
            for (card in cards) {
                val instance = cardInstances[card]
                if (instance == null) {
                    TFLog.w("d", "init card: $card instance not found")
                    continue
                }

                instance.init(TwistedFate.getContext())
            }
        }
    }

    override fun trigger(scene: String, params: Map<String, String>?) {
        val cards = sceneCards.get(scene)

        val triggerCards = mutableListOf<String>()
        // An unknown scene leaves cards null, so no card runs, but the scene event below still
        // fires with an empty list.
        cards?.forEach { card ->
            if (getIsBlock(card)) {
                val instance = cardInstances[card]
                if (instance == null) {
                    TFLog.i("d", "trigger card: $card instance not found")
                } else {
                    instance.init(TwistedFate.getContext())
                    // Null params become an empty map; the upload gets its own LinkedHashMap copy
                    // while extras keeps the original map.
                    val value = params ?: emptyMap()
                    instance.extras = value
                    instance.uploadCard(LinkedHashMap(value))
                }
                // Added even when the instance is missing, so the reported list holds every
                // allowed id, not only those that actually ran.
                triggerCards.add(card)
                InternalDT.customEvent(
                    arg1 = "TwistedExeCard",
                    args = mapOf(
                        "bizParams" to params.toString(),
                        "recordId" to (params?.get("recordId").toString()),
                        "card" to card,
                        "scene" to scene
                    )
                )
            } else {
                TFLog.i("d", "trigger card: $card is not allow")
            }
        }
        InternalDT.customEvent(
            arg1 = "TwistedTriggerScene",
            args = mapOf("bizParams" to params.toString(), "excuteCards" to triggerCards.toString(), "scene" to scene)
        )
    }

    // true when the card is in the configured allow list
    private fun getIsBlock(uniqueId: String): Boolean {
        val allowCards = CardConfig.allowedCards()
        return allowCards != null && allowCards.contains(uniqueId)
    }

    internal object SingletonHolder {
        val defaultInstance = CardTrigger()

    }

    companion object {
        //对外提供的单例
        @JvmStatic
        fun getInstance(): CardTrigger {
            return SingletonHolder.defaultInstance
        }
    }
}
