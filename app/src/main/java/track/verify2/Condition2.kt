package track.verify2

import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import model.item.Item2

/**
 * One check on a track point argument: id names the argument and value is what the rule compares
 * it with. Each rule records its outcome in status.
 */
abstract class Condition2 : Item2(), IRule {
    var value: String = ""

    /** The name of the checked argument; the same as id. */
    var key: String
        get() = id
        set(key) {
            id = key
        }
}
