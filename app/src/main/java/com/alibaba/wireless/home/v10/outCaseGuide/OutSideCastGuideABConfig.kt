/*
 * Registers a default variation group for one experiment key and reads its isOpen flag each time
 * isOpen is read. The matched group id is kept as curBucket, which stays "backup" until a read
 * finds a group.
 */
package com.alibaba.wireless.home.v10.outCaseGuide

import abtest2.DefaultVariationGroup
import abtest2.ExperimentManager2

object OutSideCastGuideABConfig {
    private var mCurBucket: String = "backup"
    val curBucket: String
        get() {
            return mCurBucket
        }
    val isOpen: Boolean
        get() {
            // The put runs before each get, so the get after it has a group registered under the
            // same two keys.
            ExperimentManager2.put(DefaultVariationGroup("AB_", "202306271419_3606"))
            val group = ExperimentManager2.get("AB_", "202306271419_3606") as DefaultVariationGroup?
            if (group == null) {
                return false
            }
            mCurBucket = group.groupId
            return group.getBoolean("isOpen")
        }
}
