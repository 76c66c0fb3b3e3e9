/*
 * Carries an optional result with a success flag and message, defaulting to success.
 */
package app.logic

data class LogicResult<RESULT>(
    val result: RESULT?,
    val success: Boolean = true,
    val msg: String = ""
)
