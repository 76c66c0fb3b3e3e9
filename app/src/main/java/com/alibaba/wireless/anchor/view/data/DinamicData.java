package com.alibaba.wireless.anchor.view.data;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

/**
 * A downloaded Dinamic template with the JSON data to bind to it. The anchor pages post it in a
 * "dinamicData" event param, and ActivityContainerSync hands both to ActivityContainer.refreshUI.
 */
public class DinamicData {
    public DinamicTemplate dinamicTemplate;
    public Object data;
}
