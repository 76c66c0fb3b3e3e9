/*
 * Shows a confirmation dialog for a record after an add-to-cart action and reacts to the user's
 * choice. Confirming writes a calendar notification through the "calendar" plugin. Both confirming
 * and cancelling send a gateway request and log a click event under a name specific to the choice.
 * Each method first checks its $surgeonFlag with InstrumentAPI.support; when the key is supported,
 * it hands its arguments to surgeon$dispatch and skips the local body. The static helpers use
 * their action argument only in that dispatch.
 */
package app.addcart.reminder;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.file.a_2;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;

import app.dialog.DialogHost;
import app.plugin3.PluginManager2;
import app.record.RecordHolder;
import app.track.OfferDetailTracker;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.service.IAddCartPopNotice;
import com.alibaba.wireless.detail_ng.service.gateway.Gateway;

import java.util.HashMap;

public final class CalendarNoticeAction implements IAddCartPopNotice {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void execute(final Context context, final RecordHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, holder});
            return;
        }
        // A null holder or an empty name ends the call with no dialog, no request and no tracking.
        if (holder == null || TextUtils.isEmpty(holder.name)) {
            return;
        }

        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // throws ClassCastException here.
        DialogHost.show((Activity) context, holder.name, new DialogHost.DialogListener() {
            // The anonymous listener keeps its own $surgeonFlag, where key "1" routes onConfirm
            // and key "2" routes onCancel.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfirm() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                super.onConfirm();
                // On confirm, the calendar write is started first, then the gateway request is
                // sent, then the click is tracked.
                addCalendarEvent(CalendarNoticeAction.this, context, holder);
                requestNotice(CalendarNoticeAction.this);
                trackCalendarEvent(CalendarNoticeAction.this, context, "addcart_calendar_write");
            }

            @Override
            public void onCancel() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                super.onCancel();
                // Cancel skips the calendar write but still sends the same gateway request as
                // confirm, so the two paths differ only in the tracked event name.
                requestNotice(CalendarNoticeAction.this);
                trackCalendarEvent(CalendarNoticeAction.this, context, "addcart_calendar_cancel");

            }
        });
    }

    public static void requestNotice(CalendarNoticeAction calendarNoticeAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{calendarNoticeAction});
        } else {
            // The builder chain picks the endpoint and response format, and results go to
            // MtopSuccessCallback; only a success callback is set on this request.
            final Gateway.GatewayBuilder builder = new Gateway.GatewayBuilder();
            builder.useLegacyMbox().useWirelessOdService().useRecordActPop().responseAsMtopData().setSuccessCallback(new MtopSuccessCallback()).build().execute();
        }
    }

    public static void addCalendarEvent(CalendarNoticeAction calendarNoticeAction, Context context, RecordHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{calendarNoticeAction, context, holder});
            return;
        }
        // holder and holder.detail are dereferenced without a null check, so callers must supply
        // both. An empty time string skips the calendar write entirely, with no failure toast.
        String timeString = holder.detail.third;
        if (!TextUtils.isEmpty(timeString)) {
            // The string returned by e.c is used as both startTime and endTime, so start and end
            // are identical; notifyTimeOffset is sent as an empty string.
            timeString = e.c(timeString, "000");
            HashMap requestParams = a_2.c("notifyTimeOffset", "", "startTime", timeString);
            requestParams.put("endTime", timeString);
            // Title and content come from holder.detail.first and second, and the whole map is
            // sent to the plugin as one JSON string.
            requestParams.put("title", holder.detail.first);
            requestParams.put("content", holder.detail.second);
            try {
                // Plugin-reported failures and exceptions from the plugin call both reach
                // CalendarSetCallback's retry toast.
                PluginManager2.getInstance().callPluginMethod(context, "calendar", "setNotification", JSON.toJSONString(requestParams), new CalendarSetCallback());
            } catch (Exception localException) {
                // A fresh callback is built here and given null params, which its local body does
                // not read.
                new CalendarSetCallback().callFailed(null);
            }

        }
    }

    public static void trackCalendarEvent(CalendarNoticeAction calendarNoticeAction, Context context, String eventName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{calendarNoticeAction, context, eventName, ""});
            return;
        }
        // offerId is sent as an empty string, so the only distinguishing value supplied here is
        // the eventName chosen by the dialog listener.
        HashMap args = new HashMap();
        args.put("offerId", "");
        OfferDetailTracker.trackClickWithArgs(context, eventName, args);
    }
}
