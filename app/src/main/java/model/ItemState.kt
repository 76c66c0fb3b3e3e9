/*
 * Mutable holder for an item's index, title, subtitle and weight, with empty defaults.
 */
package model

class ItemState {
    var index = 0
    var title: String = ""
    var subtitle: String = ""
    var weight: Float = 0f
}
