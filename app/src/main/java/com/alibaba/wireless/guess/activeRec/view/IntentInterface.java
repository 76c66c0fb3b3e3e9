/*
 * A single callback that receives parameters as a string-keyed map.
 */
package com.alibaba.wireless.guess.activeRec.view;

import java.util.HashMap;

public interface IntentInterface {
    public void onIntent(HashMap<String, Object> params);
}
