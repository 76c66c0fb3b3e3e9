/*
 * Saves the ticket bytes for a key in two places: the static TnetSpdySession.o0 map, and, after
 * DeviceInfo.encryptNoDeps encrypts them with the secret key, the default SharedPreferences as
 * JSON. Each of the three stages catches any Throwable, logs it and stops, so a failure in a later
 * stage leaves earlier results in place.
 */
package net.velsaza;

import android.content.Context;
import android.preference.PreferenceManager;

import anet.channel.util.ALog;

import org.json.JSONObject;

import app.velsaro.DeviceInfo;

public final class SslTicketSaveTask implements Runnable {
    public final TnetSpdySession session;
    public final Context context;
    public final String key;
    public final String secretKey;
    public final byte[] ticket;

    public SslTicketSaveTask(TnetSpdySession session, Context context, String str, String str2, byte[] bArr) {
        this.session = session;
        this.context = context;
        this.key = str;
        this.secretKey = str2;
        this.ticket = bArr;
    }

    @Override
    public final void run() {
        String ticketText;
        try {
            // new String uses the platform default charset; a null ticket throws
            // NullPointerException here, and the task ends after logging.
            ticketText = new String(this.ticket);
        } catch (Throwable th) {
            ALog.e("awcn.TnetSpdySession", "[ticket_opt] putSSLMetaVal error", this.session.u, th, new Object[0]);
            return;
        }
        String str = this.key;
        String str2 = this.secretKey;
        TnetSpdySession.e meta;
        String sslTicket;
        try {
            // The map entry is written before encryption, so it stays even when encryption returns
            // null or empty and nothing is persisted.
            if (str != null && !str.isEmpty() && str2 != null && !str2.isEmpty() && !ticketText.isEmpty()) {
                meta = new TnetSpdySession.e(str2, ticketText);
                TnetSpdySession.o0.put(str, meta);
                sslTicket = DeviceInfo.encryptNoDeps(str2, ticketText, this.session.u, "[ticket_opt]");
                ALog.e("awcn.TnetSpdySession", "[ticket_opt] putSSLMetaVal", this.session.u, "key", str, "encryptTicket", sslTicket);
            } else {
                meta = null;
                sslTicket = null;
            }
            // This one check covers both the skipped branch above and an empty encryption result.
            if (str == null || str.isEmpty() || str2 == null || str2.isEmpty() || sslTicket == null || sslTicket.isEmpty()) {
                ALog.e("awcn.TnetSpdySession", "[ticket_opt] putSSLMetaVal null", this.session.u, "key", str, "encryptTicket", sslTicket);
                return;
            }
        } catch (Throwable th) {
            ALog.e("awcn.TnetSpdySession", "[ticket_opt] putSSLMetaVal error", this.session.u, th, new Object[0]);
            return;
        }
        Context context = this.context;
        try {
            // p0 is a static shared by all tasks and is created once from the first non-null
            // context; with a null context and no earlier instance, nothing is persisted.
            if (context != null && TnetSpdySession.p0 == null) {
                TnetSpdySession.p0 = PreferenceManager.getDefaultSharedPreferences(context);
            }
            if (TnetSpdySession.p0 != null && meta != null && !sslTicket.isEmpty()) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("sk", meta.a);
                jSONObject.put("tt", sslTicket);
                // apply writes asynchronously and replaces any earlier entry for the same key.
                TnetSpdySession.p0.edit().putString(str, jSONObject.toString()).apply();
                ALog.e("awcn.TnetSpdySession", "[ticket_opt] putSSLMetaVal sp put", this.session.u, "key", str, "sslTicket", sslTicket);
            }
        } catch (Throwable th) {
            ALog.e("awcn.TnetSpdySession", "[ticket_opt] putSSLMetaVal error", this.session.u, th, new Object[0]);
        }
    }
}
