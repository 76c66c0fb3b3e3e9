/*
 * Builds the spm prefix for a search-result tab from its tabCode. A fixed map holds the suffix for
 * known codes, and getSpmByTabCode falls back to the shared prefix plus the code and a dot for any
 * other code.
 */
package com.alibaba.wireless.newsearch.result.common

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * 工具类，根据Tab块的tabCode,获取这个tabCode的spmC方案
 */
object TabCodeSpmABMapper {
    private val surgeonFlag: ISurgeon? = null
    private val spmCommon = "a262eq.12424138/"

    /**
     * Tab块的spm映射,key:tabCode,value:公共前缀拼接对应spmC
     */
    private val tabCodeSpmMap: Map<String, String> = object : HashMap<String, String>() {
        init {
            put("productTab", spmCommon + "product.")
            put("yanxuanTab", spmCommon + "select.")
            put("newProductTab", spmCommon + "new_product.")
            put("findFactoryTab", spmCommon + "factory.")
            put("mroTab", spmCommon + "mro.")
            put("customizeTab", spmCommon + "customize.")
            put("chaozhitehuiTab", spmCommon + "chaozhitehui.")
            put("findMellerelTab", spmCommon + "findMellerel.")
        }
    }

    /**
     * 根据tabCode获取spm，未配置映射时用公共前缀拼接tabCode
     */
    fun getSpmByTabCode(tabCode: String): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, tabCode)) as String
        }
        // E.g. "mroTab" gives spmCommon + "mro.", while an unmapped "fooTab" gives spmCommon +
        // "fooTab.".
        val spmC = tabCodeSpmMap[tabCode]
        return if (!spmC.isNullOrEmpty()) {
            spmC
        } else {
            spmCommon + tabCode + "."
        }
    }
}
