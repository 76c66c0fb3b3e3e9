package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.WVUIDialog: the bridge plugin for page dialogs: alert and confirm show an AlertDialog with the page's title, message and buttons and answer the page when a button is pressed.
public class WVUIDialog extends android.taobao.windvane.jsbridge.WVApiPlugin {
    @Override
    public boolean execute(String action, String params, android.taobao.windvane.jsbridge.WVCallBackContext callback) {
        if ("alert".equals(action)) {
            alert(callback, params);
            return true;
        }
        if ("confirm".equals(action)) {
            confirm(callback, params);
            return true;
        }
        return false;
    }

    public synchronized void alert(final android.taobao.windvane.jsbridge.WVCallBackContext callback, String params) {
        show(callback, params, false);
    }

    public synchronized void confirm(final android.taobao.windvane.jsbridge.WVCallBackContext callback, String params) {
        show(callback, params, true);
    }

    private void show(final android.taobao.windvane.jsbridge.WVCallBackContext callback, String params, boolean withCancel) {
        org.json.JSONObject p;
        try {
            p = new org.json.JSONObject(params == null ? "{}" : params);
        } catch (org.json.JSONException e) {
            if (callback != null) callback.error(new android.taobao.windvane.jsbridge.WVResult(android.taobao.windvane.jsbridge.WVResult.RET_PARAM_ERR));
            return;
        }
        if (!(mContext instanceof android.app.Activity)) {
            if (callback != null) callback.error();
            return;
        }
        final String identifier = p.optString("identifier");
        String ok = p.optString("okbutton");
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(mContext)
                .setTitle(p.optString("title"))
                .setMessage(p.optString("message"))
                .setCancelable(false)
                .setPositiveButton(ok.isEmpty() ? "OK" : ok, (d, w) -> answer(callback, identifier, "ok"));
        if (withCancel) {
            String cancel = p.optString("canclebutton");
            b.setNegativeButton(cancel.isEmpty() ? "Cancel" : cancel, (d, w) -> answer(callback, identifier, "cancel"));
        }
        b.show();
    }

    private static void answer(android.taobao.windvane.jsbridge.WVCallBackContext callback, String identifier, String type) {
        if (callback == null) return;
        android.taobao.windvane.jsbridge.WVResult r = new android.taobao.windvane.jsbridge.WVResult();
        r.addData("type", type);
        r.addData("identifier", identifier);
        callback.success(r);
    }
}
