/*
 * Walks a view tree depth first to find blank UI, and wraps that walk and a follow-up check in
 * RxJava Observables. The walk skips views that are not visible and stops at views tagged as
 * demoted, recording the cached errors for the key. It flags image views whose tagged URL has no
 * drawable and text views with empty text, counts leaf-like views, and recurses into ordinary
 * ViewGroups but not RecyclerView or ListView. Every finding and count goes into one shared
 * TBMsgViewElement. checkCountObservable then adds a type 8 error when nothing was counted and the
 * page was not demoted.
 */
package com.taobao.stable.probe.monitor.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.monitor.MonitorViewErrorCache;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.ViewErrorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 视图遍历服务
 */

public class TBMsgViewService {

    private static final String TAG = "TBMsgViewService";


    /**
     * Exceptions thrown here are not caught inside the recursion. These include the declared
     * reflection exceptions, a ClassCastException from a non-String URL tag, and
     * Resources.NotFoundException from getResourceName. Any of them ends the whole walk, and
     * ergodicViewObservable logs it.
     */
    private static void viewErgodic(String uniqueKey,View view,
                                    TBMsgViewElement viewElement) throws IllegalAccessException, NoSuchFieldException {
        if (view == null) {
            return;
        }
        // An invisible or gone view is neither checked nor counted, and neither is anything below
        // it.
        if(view.getVisibility() != View.VISIBLE){
            return;
        }
        // The demoted view's children are not visited and it adds nothing to the count. Its demote
        // flag makes checkCountObservable skip the empty-count check, and the error text falls
        // back to a fixed string when MonitorViewErrorCache has nothing for this key.
        if (view.getTag(R.id.demote_view_tag) != null) {
            //降级页面
            List<ViewErrorInfo> error = MonitorViewErrorCache.getInstatnce().getError(uniqueKey);
            String strError = "未知";
            if (error != null) {
                strError = error.toString();
            }
            viewElement.addErrorInfo(new TBMsgMonitorErrorInfo(1,strError));
            viewElement.setDemote(true);
            return;
        }

        boolean isImage = false;

        if (view instanceof ImageView) {
            isImage = true;
            ImageView imageView = (ImageView) view;
            Object urlTag = imageView.getTag(R.id.monitor_url_tag);
            String url = null;

            if (urlTag != null) {
                url = (String) urlTag;
            }

            if (!TextUtils.isEmpty(url)) {
                Drawable drawable = imageView.getDrawable();
                // Only one layer of DrawableWrapper is unwrapped, so a wrapper around no image is
                // treated the same as no drawable at all.
                if (drawable instanceof DrawableWrapper) {
                    drawable =  ((DrawableWrapper) drawable).getDrawable();
                }

                // A view without an id gets no idName.
                if (drawable == null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    // The id's resource name is looked up only for views that have an id; a view
                    // without one gets a null idName.
                    jsonObject.put("idName",imageView.getId() == View.NO_ID ? null : Env.getApplication().getResources().getResourceName(imageView.getId()));
                    viewElement.addErrorInfo(new TBMsgMonitorErrorInfo(
                            2, jsonObject.toString()));
                }
            } else {
                MessageLog.e(TAG, "ImageView url i is null ");
            }

        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;

            CharSequence text = textView.getText();

            // TextUtils.isEmpty is true for null or zero-length text, so text made only of spaces
            // is not reported.
            if (TextUtils.isEmpty(text)) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idName",textView.getId() == View.NO_ID ? null : Env.getApplication().getResources().getResourceName(textView.getId()));
                viewElement.addErrorInfo(new TBMsgMonitorErrorInfo(
                        4, jsonObject.toString()));
            }
        }



        // A view is counted when it is a TextView, has the simple class name WXTextView, is an
        // ImageView or WebView, or is not a ViewGroup. For example, a FrameLayout holding one
        // TextView and one ImageView adds 2, not 3.
        if (view instanceof TextView || view.getClass().getSimpleName().equals("WXTextView")) {
            viewElement.addViewCount();
        } else if (isImage) {
            viewElement.addViewCount();
        } else if (view instanceof WebView) {
            viewElement.addViewCount();
        } else if (view instanceof ViewGroup) {
            // containers are not counted themselves, only their children
        } else {
            viewElement.addViewCount();
        }

        // RecyclerView and ListView are neither entered nor counted, because they are ViewGroups
        // and do not match the earlier counting cases.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView) && !(view instanceof ListView)) {

            ViewGroup viewGroup = (ViewGroup) view;

            int tagCount = viewGroup.getChildCount();

            if (tagCount > 0) {
                for (int i = 0; i < tagCount; i++) {
                    View children = viewGroup.getChildAt(i);
                    if (children == null) {
                        // A null child returns from this call only, which skips its remaining
                        // siblings while the walk goes on in the parent groups.
                        return;
                    }
                    viewErgodic(uniqueKey,children, viewElement);
                }
            } else {
                MessageLog.e(TAG, " ViewGroup children is null ");
            }
        }
    }


    /**
     * The walk runs on whatever thread subscribes. Because every Throwable is caught, subscribers
     * always get the element once, followed by completion, even when the walk stopped partway.
     */
    public static Observable<TBMsgViewElement> ergodicViewObservable(String uniqueKey ,TBMsgViewElement viewElement) {

        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>() {
            @Override
            public void subscribe(ObservableEmitter<TBMsgViewElement> emitter) throws Exception {

                long l = System.currentTimeMillis();
                try {
                    viewErgodic(uniqueKey,viewElement.view,viewElement);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    MessageLog.e(TAG," viewErgodic is error " + Log.getStackTraceString(ex));
                }
                long l2 = System.currentTimeMillis();
                MessageLog.e(TAG,"use time is "+(l2 - l));
                emitter.onNext(viewElement);
                emitter.onComplete();
            }
        });
    }

    public static Observable<TBMsgViewElement> checkCountObservable(TBMsgViewElement viewElement) {

        return Observable.create(
                (ObservableOnSubscribe<TBMsgViewElement>) emitter1 -> {
                    // Must run after the walk has filled the element: a zero count on a page that
                    // is not demoted becomes a type 8 error. The root view's monitor tag is
                    // attached as text when the view has one.
                    if (!viewElement.getDemote() && viewElement.getViewCount() == 0) {

                        Object tag = viewElement.view != null ? viewElement.view.getTag(R.id.monitor_view_tag) : null;
                        TBMsgMonitorErrorInfo errorInfo = null;

                        if (tag != null) {
                            errorInfo = new TBMsgMonitorErrorInfo(
                                    8, String.valueOf(tag));
                        } else {
                            errorInfo = new TBMsgMonitorErrorInfo(
                                    8);
                        }
                        viewElement.addErrorInfo(errorInfo);
                    }

                    emitter1.onNext(viewElement);
                    emitter1.onComplete();
                });
    }
}
