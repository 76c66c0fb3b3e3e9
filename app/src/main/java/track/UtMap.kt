package track

/**
 * The map as tracking events take it: keyed by non-null strings. Entries without a key are left
 * out; values, null ones included, pass through as they are.
 */
val Map<String?, String?>.utMap: Map<String, String?>
    get() {
        val result = LinkedHashMap<String, String?>()
        for ((key, value) in this) {
            if (key != null) {
                result[key] = value
            }
        }
        return result
    }
