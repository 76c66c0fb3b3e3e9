/*
 * Carries one action call: the target URI, kept both as a Uri and as a string, a data map taken
 * from the URI, and an optional Context and callback. refreshData fills whichever URI form is
 * missing from the other and rebuilds data. Each constructor and each applyUriString therefore
 * resets data from the URI, discarding any map set earlier. getKey gives ActionManager its lookup
 * key from the Uri, and bindData resolves the string asynchronously and writes the result back.
 */
package com.taobao.message.container.common.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.action.util.ActionUtil;
import com.taobao.message.container.common.util.MDCUtil;

import io.reactivex.Observable;

import java.util.Map;

public class ActionParam {

    private Uri uri;

    private String uriString;

    private Context context;

    private Map<String,Object> data;

    private ActionCallback callback;



    private ActionParam(@NonNull Uri uri){
        this.uri = uri;
        refreshData();
    }

    private ActionParam(String uriString){
        this.uriString = uriString;
        refreshData();
    }

    public static ActionParam create(@NonNull Uri uri){
       return new ActionParam(uri);
    }

    public static ActionParam create(@NonNull String uriString){
        return new ActionParam(uriString);
    }

    public static void updateUriString(ActionParam actionParam, String uriString) {
        actionParam.applyUriString(uriString);
    }

    private void applyUriString(String uriString) {
        this.uriString = uriString;
        // Both forms are replaced together, so getKey and getData reflect the new string
        // afterwards.
        this.uri = Uri.parse(uriString);
        refreshData();
    }



    public ActionCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getData() {
        return data;
    }

    private void refreshData(){
        // Only the missing form is derived; when both are already set, neither is changed.
        if(uri == null && !TextUtils.isEmpty(uriString)){
            uri = Uri.parse(uriString);
        }
        if(uri != null && TextUtils.isEmpty(uriString)){
            uriString = uri.toString();
        }
        // Replaces data entirely, including a map stored earlier through setData.
        data = ActionUtil.getData(uri);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(Map<String, Object> data) {
        // Stores the caller's map itself, not a copy, and later merges in ActionManager write into
        // it.
        this.data = data;
    }

    public String getKey() {
        return ActionUtil.getKey(uri);
    }

    private ActionParam() {
    }

    public Observable<String> bindData(Bundle bundle) {
        // Nothing runs until subscription because of defer. Each emitted string goes through
        // updateUriString, which re-parses the Uri and rebuilds data before subscribers downstream
        // see it.
        return Observable.defer(() -> MDCUtil.bindParamAndExpressionAsync(uriString, bundle, context).doOnNext(it -> updateUriString(ActionParam.this, it)));
    }
}
