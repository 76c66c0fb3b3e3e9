/*
 * Holds basic item fields; toString places them in a JSON-like string through plain templates, so
 * values appear as they are.
 */
package model.item

import app.collect.TextHolder

open class Item2 {
    var id: String = ""
    var name: String = ""
    var desc: String = ""
    var type: String = ""
    val status: TextHolder = TextHolder()

    override fun toString(): String {
        return "{\"id\":\"$id\", \"name\":\"$name\", \"desc\":\"$desc\", \"type\":\"$type\", \"status\":\"${status.text}\"}"
    }
}
