/*
 * Converts case for ASCII letters only: capitalizeAscii upper-cases a leading a–z, and
 * lowercaseAscii lowers each A–Z, leaving every other character, including non-ASCII letters,
 * unchanged.
 */
package text.casing

fun String.capitalizeAscii(): String = when {
  isEmpty() -> this
  this[0].isLowerAscii() -> Character.toUpperCase(this[0]) + substring(1)
  else -> this
}

fun String.lowercaseAscii(): String = buildString(length) {
  for (index in this@lowercaseAscii.indices) {
    this@buildString.append(if (isUpperAt(index)) Character.toLowerCase(this@lowercaseAscii[index]) else this@lowercaseAscii[index])
  }
}

private fun String.isUpperAt(index: Int): Boolean = this[index] in 'A'..'Z'

private fun Char.isLowerAscii(): Boolean = this in 'a'..'z'
