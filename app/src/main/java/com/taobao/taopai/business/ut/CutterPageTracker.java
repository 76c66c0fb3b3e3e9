/*
 * Reports taps on the video import cut page as button hits, through one shared TRACKER instance
 * fixed to the page name Page_VideoImportCut and its spm value.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.HashMap;
import java.util.Map;

public class CutterPageTracker extends ActivityTracker {

    public static final CutterPageTracker TRACKER = new CutterPageTracker();

    public static final String VIDEO_IMPORT_CUT_SPM_CNT = "a211fk.12544048";

    public CutterPageTracker() {
        super("Page_VideoImportCut", VIDEO_IMPORT_CUT_SPM_CNT);
    }

    public void onSizeVideo(TaopaiParams taopaiParams, int actionType) {

        Map<String, String> extraMap = new HashMap<>();

        // actionType is mapped to the Frameswitch value sent with the sizevideo hit: 1 gives 1, 2
        // gives 2, 4 gives 0 and 8 gives 3; any other value adds no key, and the hit goes out with
        // only the params fields.
        switch (actionType) {
            case 1:
                extraMap.put("Frameswitch", "1");
                break;
            case 2:
                extraMap.put("Frameswitch", "2");
                break;
            case 4:
                extraMap.put("Frameswitch", "0");
                break;
            case 8:
                extraMap.put("Frameswitch", "3");
                break;
        }

        onButtonHit("sizevideo", taopaiParams, extraMap);
    }

    public void onDeleteVideo(TaopaiParams taopaiParams) {
        onButtonHit("deletevideo", taopaiParams);
    }

    public void onSpliteVideo(TaopaiParams taopaiParams) {
        onButtonHit("splitevideo", taopaiParams);
    }

    public void onRotateVideo(TaopaiParams taopaiParams) {
        onButtonHit("rotatevideo", taopaiParams);
    }

    public void onCompleteVideo(TaopaiParams taopaiParams) {
        // Confirm, cancel and timeline taps use names prefixed with VideoImportCut_, unlike the
        // edit buttons above.
        onButtonHit("VideoImportCut_Sure", taopaiParams);
    }

    public void onCancelVideo(TaopaiParams taopaiParams) {
        onButtonHit("VideoImportCut_Cancel", taopaiParams);
    }

    public void onTimeLine(TaopaiParams taopaiParams) {
        onButtonHit("VideoImportCut_TimeLine", taopaiParams);
    }
}
