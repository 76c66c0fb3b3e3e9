/*
 * Backup group under "AB_" and "6618". It always reports no prefetch, whatever its variation set
 * holds.
 */
package com.alibaba.wireless.divine_imagesearch.result.repertory.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class SearchOptBackupGroup extends AbstractGroupD implements ISearchOptGroup {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public SearchOptBackupGroup() {
        super("backup", "AB_", "6618");
    }

    @Override
    public boolean isPrefetch() {
        return false;
    }
}
