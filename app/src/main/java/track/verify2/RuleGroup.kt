/*
 * Holds Condition2 rules that share this group's id, desc and type, plus one child rule and a
 * connective that defaults to "or".
 */
package track.verify2

import model.item.Item2
import state.StateSet

class RuleGroup(itemStyle: Any? = null) : Item2() {
    var childRule: Condition2? = null

    val rules = mutableListOf<Condition2>()
    var connective = "or"
        set(value) {
            field = value
        }

    val stateSet = StateSet(true)

    // The child rule takes over this group's id, desc and type.
    fun assignChildRule(rule : Condition2?) {
        rule?.let {
            it.id = id
            it.desc = desc
            it.type = type
            childRule = it
        }
    }

    /**
     * Null rules are ignored, and the fields are copied when the rule is added, so later changes
     * to the group do not reach it.
     */
    fun addRule(rule: Condition2?) {
        rule?.let {
            it.id = id
            it.desc = desc
            it.type = type
            this.rules.add(it)
        }
    }
}
