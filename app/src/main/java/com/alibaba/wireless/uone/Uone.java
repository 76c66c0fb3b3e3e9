/*
 * Asks the Columbus survey service for a question at a given node and turns the result code into
 * ShowUICallBack events. Every result is logged, and in debug builds it is also shown as a toast.
 * Codes -1 to -5 close with type "error", 101 reports a show, and 102, 105, 106 and 107 close with
 * type "dismiss" plus a dismissType. Any other code triggers no callback.
 */
package com.alibaba.wireless.uone;

import android.util.Log;

import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;

import java.util.HashMap;
import java.util.Map;

public class Uone {

    public static void show(String nodeId, final ShowUICallBack callBack) {
        ColumbusService columbusService = ColumbusService.getInstance();
        columbusService.requestQuestion(nodeId, null, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                Log.d("UONE", "rapidSurveyResult : surveyId " + result.surveyId + " code: " + result.code + " memo: " + result.memo);

                // Global.isDebug gates only the toast; the Log.d line above runs in every build.
                if (Global.isDebug()) {
                    ToastUtil.showToast("rapidSurveyResult : surveyId " + result.surveyId + " code: " + result.code + " memo: " + result.memo);
                }
                // Every event built below uses type TOUCH; the branches differ only in event type
                // and params.
                switch (result.code) {
                    // error codes: close with type "error"
                    case -2:
                    case -3:
                    case -4:
                    case -1:
                    case -5:
                        // The null check sits inside each case, so with a null callBack the log
                        // and toast still happen and only the event is skipped.
                        if (callBack != null) {
                            ShowUIEvent event = new ShowUIEvent();
                            event.setType(ShowUIEvent.TOUCH);
                            event.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("type", "error");
                            event.setParams(params);
                            callBack.onClose(event);
                        }
                        break;
                    // Show events carry no params, unlike both close branches.
                    case 101:
                        if (callBack != null) {
                            ShowUIEvent event = new ShowUIEvent();
                            event.setType(ShowUIEvent.TOUCH);
                            event.setEventType(ShowUIEvent.UIEVENT_SHOW);
                            callBack.onShow(event);
                        }
                        break;
                    case 102:
                    case 105:
                    case 106:
                    case 107:
                        if (callBack != null) {
                            ShowUIEvent event = new ShowUIEvent();
                            event.setType(ShowUIEvent.TOUCH);
                            event.setEventType(ShowUIEvent.UIEVENT_CLOSE);

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("type", "dismiss");
                            String dismissType;
                            // Maps the code to dismissType: 102 gives "1", 105 and 107 give "2",
                            // and the default is reached only by 106, giving "3".
                            switch (result.code) {
                                case 102:
                                    dismissType = "1";
                                    break;
                                case 105:
                                case 107:
                                    dismissType = "2";
                                    break;
                                default:
                                    dismissType = "3";
                                    break;
                            }
                            // The params map then holds type and dismissType, for example
                            // type=dismiss, dismissType=2 for code 107.
                            params.put("dismissType", dismissType + "");
                            event.setParams(params);
                            callBack.onClose(event);
                        }
                        break;
                }
            }
        });
    }
}
