/*
 * Applies a filter material by wrapping its directory path in a FilterRes1 with a fresh index and
 * setting it on the recorder model.
 */
package com.taobao.taopai.business.record.preview;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.record.RecorderModel;

import java.io.File;

class FilterTemplateApply implements IMaterialApply {
    /**
     * The counter is static, so it is shared by all instances, and each apply gets the next
     * number.
     */
    private static int indexCount = 0;

    @Override
    public void apply(RecorderModel recorderModel, String materialType, String path){
        //string 转化为filteres1
        FilterRes1 filterRes1 = new FilterRes1();
        filterRes1.dirPath = path;
        File file = new File(path);
        filterRes1.dir = file;
        filterRes1.filterIndex = indexCount++;
        recorderModel.setFilter(filterRes1);
    }
}
