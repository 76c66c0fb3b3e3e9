/*
 * Holds the mutable, nullable scene fields that subclasses copy into tracking argument maps when
 * those fields are non-empty.
 */
package app.request

open class BaseSceneParams(
    var name: String? = null,
    var source: String? = null,
    var subScene: String? = null,
    var tabCode: String? = null,
    var verticalProductFlag: String? = null,
    var originalUrl: String? = null,

    var passParams: String? = null
)
