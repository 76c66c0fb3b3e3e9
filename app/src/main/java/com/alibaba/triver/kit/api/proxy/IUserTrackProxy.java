/*
 * User-tracking proxy that sends control hits, tags views for exposure tracking and supplies the
 * device's tracking id.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface IUserTrackProxy extends Proxiable {

    void controlHit(String logKey, Map<String, String> arg);


    /**
     * The exposure tag attaches arg, param and the args map to the given view.
     */
    void setExposureTag(View view, String arg, String param, Map<String, String> args);

    /** The device's user-tracking id. */
    String getUtdid(Context context);

}
