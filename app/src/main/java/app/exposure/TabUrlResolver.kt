/*
 * Resolves a tab code to a fixed string with one shared prefix and a trailing dot, using the table
 * for known codes and otherwise building the string from the code itself.
 */
package app.exposure

object TabUrlResolver {

    val tabUrls: Map<String, String> = mapOf(
        "productTab" to "a262eq.12424138/product.",
        "yanxuanTab" to "a262eq.12424138/select.",
        "newProductTab" to "a262eq.12424138/new_product.",
        "findFactoryTab" to "a262eq.12424138/factory.",
        "mroTab" to "a262eq.12424138/mro.",
        "customizeTab" to "a262eq.12424138/customize.",
        "chaozhitehuiTab" to "a262eq.12424138/chaozhitehui.",
        "findMellerelTab" to "a262eq.12424138/findMellerel."
    )

    /**
     * 根据tabCode获取对应的字符串
     * @param tabCode tab代码（如"productTab"、"yanxuanTab"等）
     * @return 对应的字符串，如果没有找到或为空则用tabCode拼接
     */
    fun resolveUrl(tabCode: String): String {
        // Table entries can differ from the built form: productTab maps to a product suffix, not
        // productTab.
        return tabUrls[tabCode]?.takeIf { it.isNotEmpty() } 
            ?: "a262eq.12424138/$tabCode."
    }
}
