/*
 * A WeApp component that shows a logo image and a vertically rolling list of short messages.
 * initView inflates the layout, binds the logo and sets up a ViewSwitcher with slide animations. A
 * java.util.Timer task then posts delayed messages to a main-looper Handler, and each message
 * fills the switcher's hidden view from dataArray and shows it. onSuccess passes the response map
 * to disposeData, which replaces the message array and logo URL, so rolling shows items once data
 * is present. The timer starts in initView and again on attach, and is cancelled on detach, which
 * also drops queued roll messages.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppResponse;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc: 展示轮播消息、LOGO
 */
public class AliHeadView extends WeAppComponent {

    /**
     * Fetched from ServiceManager in initView; refreshOwn uses it too, so initView must have run
     * before data arrives.
     */
    protected ImageService imageService;
    private AlibabaImageView logoImageView;

    /**
     * Set from the first "componentLogo" entry in disposeData; initView falls back to a built-in
     * URL while it is empty.
     */
    private String logoImageUrl;

    /**
     * Entries read from "newUserMsg", each a JSON object with msgType, msgContent and navUrl keys;
     * while it is null or empty, roll messages change nothing.
     */
    private JSONArray dataArray;
    private ViewSwitcher viewSwitcher;
    /**
     * Non-null only while a schedule is running; startTimer checks for null so that it does not
     * schedule a second timer.
     */
    private Timer timer;

    /**
     * Duration in ms of both the slide-in and slide-out animations.
     */
    private static final int TIME_DURATION = 1000;
    /**
     * Delay before the first roll; MyTask uses 5000 ms for every later roll.
     */
    private static final int TIME_INTERVAL = 1000;

    /**
     * Number of rolls shown so far; it is taken modulo dataArray.size(), so with 3 messages the
     * shown indices run 0, 1, 2, 0, 1 and so on.
     */
    private int mgsIndexSel = 0;

    private static final int SCROLL_LUNBO = 17;

    /**
     * Stays true until a roll has actually shown a message; it is written on the main thread and
     * read on the timer thread to pick the post delay.
     */
    private boolean isfirstEnter =true;

    private static final String NEW_SPECIAL_BUTTON="new_user_special";

    /**
     * Bound to the main looper, so the view updates below run on the UI thread even though the
     * messages are posted from the Timer thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_LUNBO) {
                if (dataArray != null && !dataArray.isEmpty()) {
                    // Cleared only here, so ticks that fire before any data has arrived keep using
                    // the short first delay.
                    isfirstEnter=false;
                    // getNextView returns the hidden one of the switcher's two children; filling
                    // it before showNext makes the new text slide in instead of replacing the
                    // visible text.
                    View v = viewSwitcher.getNextView();
                    if (v != null) {
                        v.findViewById(R.id.v6_newuser_special_msgcontent).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.v6_newuser_special_msgtype).setVisibility(View.VISIBLE);
                        // The cast assumes each array element is a JSONObject.
                        JSONObject msgData = (JSONObject) dataArray.get(mgsIndexSel % dataArray.size());
                        String msgType = msgData.getString("msgType");
                        ((TextView) v.findViewById(R.id.v6_newuser_special_msgtype)).setText(msgType);
                        String msgContent = msgData.getString("msgContent");
                        ((TextView) v.findViewById(R.id.v6_newuser_special_msgcontent)).setText(msgContent);
                        String navUrl = msgData.getString("navUrl");
                        // The listener is replaced on every roll and sits on the switcher, not on
                        // the child, so a tap opens the navUrl of the message shown last; an empty
                        // URL makes the tap do nothing.
                        viewSwitcher.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!TextUtils.isEmpty(navUrl)){
                                    UTLog.pageButtonClick(NEW_SPECIAL_BUTTON);
                                    Nav.from(null).to(Uri.parse(navUrl));
                                }
                            }
                        });
                        viewSwitcher.showNext();
                        // The counter grows without a bound; the modulo above keeps the lookup in
                        // range.
                        mgsIndexSel++;
                    }
                }
            }
        }
    };

    /**
     * Hands every argument to WeAppComponent; the view tree is built later, in initView.
     */
    public AliHeadView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {

        imageService = (ImageService) ServiceManager.get(ImageService.class);
        view = LayoutInflater.from(context).inflate(R.layout.v6_alihead_view, null);
        logoImageView = (AlibabaImageView) view.findViewById(R.id.new_special_logo);
        if (logoImageView != null) {
            if(TextUtils.isEmpty(logoImageUrl)){
                logoImageUrl="https://gtms04.alicdn.com/tps/i4/TB1a0ajLpXXXXalXXXXojBLFpXX-138-38.png";
            }
            // The logo is bound at 69 x 19 dp, the same size that refreshOwn uses.
            imageService.bindImage(logoImageView, logoImageUrl, DisplayUtil.dipToPixel(69), DisplayUtil.dipToPixel(19));
        }
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewswitcher);
        // The factory supplies the two item views that the switcher alternates between.
        viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(context).inflate(R.layout.v6_alihead_itemview, null);
            }
        });
        // Slide distance of 47 dp: the incoming view starts 47 dp above its place and moves down,
        // while the outgoing view moves 47 dp down. setFillAfter keeps each view at its end
        // position.
        int maxSpace=DisplayUtil.dipToPixel(47);
        TranslateAnimation animationTop = new TranslateAnimation(0,0,-maxSpace,0);
        animationTop.setFillAfter(true);
        animationTop.setDuration(TIME_DURATION);
        viewSwitcher.setInAnimation(animationTop);

        TranslateAnimation animationBottom = new TranslateAnimation(0,0,0,maxSpace);
        animationBottom.setFillAfter(true);
        animationBottom.setDuration(TIME_DURATION);
        viewSwitcher.setOutAnimation(animationBottom);

        // The timer is cancelled when the view detaches and started again when it attaches; it
        // fires every 3000 ms and each run posts one delayed
        // message, so the delay can be longer than the period and posts can overlap.
        startTimer();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopTimer();
            }
        });
    }

    /**
     * First run after 1 ms, then every 3000 ms.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new MyTask(), 1, 3000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled to let startTimer create
     * a new one; removeMessages drops rolls that are already queued.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(SCROLL_LUNBO);
    }

    /**
     * Rebinds the logo after disposeData has changed the URL.
     */
    private void refreshOwn(){
        if (logoImageView != null) {
            imageService.bindImage(logoImageView, logoImageUrl, DisplayUtil.dipToPixel(69), DisplayUtil.dipToPixel(19));
        }
    }

    @Override
    protected void bindingCases() {
        super.bindingCases();
    }

    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {
        // The data is applied before super.onSuccess runs.
        if (response.getData() != null) {
            disposeData(response.getData());
        }
        super.onSuccess(requestType, context, response);
    }

    /**
     * Any cast or index exception is caught and printed; dataArray may already be replaced when
     * the logo step throws, and an absent "newUserMsg" key sets it to null, which stops the
     * rolling.
     */
    private void disposeData(Map<String, Object> data) {
        try {
            dataArray = (JSONArray) data.get("newUserMsg");
            JSONArray array = (JSONArray) data.get("componentLogo");
            if (array != null) {
                // Only the first logo entry's imgURL is used.
                logoImageUrl = ((JSONObject)array.get(0)).getString("imgURL");
                refreshOwn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one roll message that the handler receives after time ms; it is called from the Timer
     * thread.
     */
    private void cycleRolling(int time) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = SCROLL_LUNBO;
            handler.sendMessageDelayed(message, time);
        }
    }

    /**
     * Runs on the Timer thread and picks the delay from isfirstEnter: 1000 ms until a message has
     * rolled, then 5000 ms.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            int time=isfirstEnter?(TIME_INTERVAL*1):5000;
            cycleRolling(time);
        }
    }
}
