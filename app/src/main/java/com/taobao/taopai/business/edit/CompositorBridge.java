/*
 * Interface for setting a filter, face-shaping data and beautifier settings, and reading back the
 * current filter index.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.SimpleFaceInfo;

public interface CompositorBridge {

    void setFilter(FilterRes1 res);

    /**
     * @return the filter index
     */
    int getFilterIndex();

    void setFaceShaper(SimpleFaceInfo simpleFaceInfo);

    void setFaceBeautifier(BeautyData beautyData);

}
