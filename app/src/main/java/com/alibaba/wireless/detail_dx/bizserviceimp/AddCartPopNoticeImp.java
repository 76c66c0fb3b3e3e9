/*
 * Asks the user after an add-to-cart whether to be reminded, and on consent writes a calendar
 * notification through the plugin center. Either button press sends a close record to the gateway
 * and logs a click event; only the positive one also sets the calendar entry. Nothing happens when
 * the model is null or has no toastTitle.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mibezo.plugin.PluginCenter;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import plugin.request.PluginParams;
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice;
import com.alibaba.wireless.detail_dx.gateway.Gateway;
import com.alibaba.wireless.detail_dx.model.AddCartPopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.ODCustomDialogV2;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认打开设置提醒
 */
public class AddCartPopNoticeImp implements IAddCartPopNotice {

    @Override
    public void execute(Context context, final AddCartPopModel popModel) {
        if(popModel != null && !TextUtils.isEmpty(popModel.toastTitle)){
            // The context is cast to Activity, so callers must pass an Activity or the cast
            // throws.
            ODCustomDialogV2.showDialog((Activity) context, popModel.toastTitle, "暂时不用", "需要提醒", new ODCustomDialogV2.ODDialogCallback() {
                @Override
                public void onODPositive() {
                    super.onODPositive();
                    // Positive path: writes the calendar reminder, then records the close and logs
                    // a write event.
                    setCalendar(context, popModel);
                    reportClose();
                    utLog(context, "addcart_calendar_write", "");
                }

                @Override
                public void onODNegative() {
                    super.onODNegative();
                    // Negative path skips the calendar and only records the close and logs a
                    // cancel event.
                    reportClose();
                    utLog(context, "addcart_calendar_cancel", "");
                }
            });
        }
    }

    /**
     * 唤起日历组件进行提醒设置
     */
    private void setCalendar(Context context, AddCartPopModel popModel){
        // Reads body without a null check, so popModel.body must be set when the positive button
        // is pressed; an empty noticeTime ends here with no calendar entry and no toast.
        String time = popModel.body.noticeTime;
        if(TextUtils.isEmpty(time)){
            return;
        }
        //noticeTime为秒级时间，日历组件的开始结束时间为毫秒级，需转化
        time += "000";
        // Worked example: a noticeTime of "12" becomes "12000" and is used as both start and end,
        // so the entry is a single instant; notifyTimeOffset is sent empty.
        Map<String, String> calendarParamMap = new HashMap<String, String>();
        calendarParamMap.put("notifyTimeOffset", "");
        calendarParamMap.put("startTime", time);
        calendarParamMap.put("endTime", time);
        calendarParamMap.put("title",popModel.body.title);
        calendarParamMap.put("content",popModel.body.content);
        try {
            // A failure returned through callFailed and an exception thrown by the call itself
            // both show a retry toast.
            PluginCenter
                    .getInstance()
                    .callPluginMethod(
                            context,
                            "calendar",
                            "setNotification",
                            JSON.toJSONString(calendarParamMap),
                            new IPluginCallback() {

                                @Override
                                public void callFailed(PluginParams result) {
                                    ToastUtil.showToast("设置失败，请重试。");
                                }

                                @Override
                                public void callSuccess(PluginParams result) {

                                }
                            });
        } catch (Exception exp) {
            ToastUtil.showToast("设置失败，请重试。");
        }
    }

    /**
     * Both call sites pass an empty offerId, so the logged args carry only an empty offerId entry.
     */
    private void utLog(Context context, String eventId, String offerId) {
        HashMap<String, String> args = new HashMap<>();
        args.put("offerId", offerId);
        DetailUTHelper.commitClickEvent(context, eventId, args);
    }

    /**
     * Builds a gateway request to the recordActPop service and sends it; the success handler does
     * nothing and no failure handler is set, so the outcome is ignored.
     */
    private void reportClose() {
        Gateway gateway = new Gateway.Builder<MtopResponseData>()
                .fcGroup("legacy-mbox")
                .fcName("wireless-od-service")
                .serviceName("recordActPop")
                .response(MtopResponseData.class)
                .onSuccess(new Gateway.Success<MtopResponseData>() {
                    @Override
                    public void success(MtopResponseData mtopResponseData) {

                    }
                })
                .build();
        gateway.send();
    }
}
