/*
 * Shows a bottom sheet where the anchor sets up a lottery: prize name, prize count, keyword, a
 * countdown choice and a viewer range, plus agreement to the rules. The two crowd radio groups are
 * kept to a single shared choice by onCheckedChanged, and LotteryTextWatcher caps the length of
 * the name and keyword. send checks the inputs in a fixed order, stopping at the first failure
 * with a toast. It turns the radio choices into numbers, then calls SDK deploy on a background
 * thread, trying up to three times. On success it records analytics and dismisses the dialog on
 * the main thread.
 */
package com.alibaba.wireless.anchor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.LotteryDeployResponse;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.view.popwindow.WebViewPopWindow;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 主播发布抽奖的 Dialog
 */
public class AnchorLotteryDialog extends Dialog implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {

    /** Handler for UI oper */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /** RadioGroup */
    private RadioGroup timeRG,crowdRG1,crowdRG2 ;
    /** RadioButton */
    private RadioButton time1RB,time2RB,time3RB;
    /** CheckBox */
    private CheckBox lotteryCb;
    /** TextView */
    private TextView lotteryTv;
    /** close Hanlde */
    private View closeView;
    /** EnditText */
    private EditText prizeNameEt,prizeNoEt,prizePwdEt;
    /** send Handle */
    private Button sendBtn;
    /** the Last time for Click sengBtn */
    private long lastClickTime;
    /**  sengBtn 的最小时间间隔 */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /** EventBus handle */
    private EventBus eventBus = new EventBus();
    /** Context for Out*/
    private Context outContext ;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Uses the dialog theme from resources, so callers only need a context.
     */
    public AnchorLotteryDialog(@NonNull Context context) {
        this(context,R.style.anchor_choose_feed_attribute_dialog);
    }

    public AnchorLotteryDialog(@NonNull Context context, int theme) {
        super(context,theme);
        // Kept to get the input method service and to open the rules popup.
        outContext = context;
    }

    /***
     *  创建
     *  设置样式
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window =  getWindow();
        // Zero decor padding lets the layout span the whole display width set just below.
        window.getDecorView().setPadding(0,0,0,0);
        //caculate the size
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        // Height is 1659/2034 of the display height, about 81.6%; for example, a 1920-pixel
        // display gives (int)(1920*1659/2034.0) = 1566 pixels.
        lp.height= (int)(display.getHeight()*1659.0F/2034.0F);
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(lp);

        window.setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, because it looks up views from this layout.
        setContentView(R.layout.dialog_anchor_lottery);

        initView();
        //to set the prize's word view lenth
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The post runs after the first layout pass, so getWidth returns the measured
                // width of the count field instead of 0. All three inputs are then fixed to that
                // width so long text can't widen them.
                int width = AnchorLotteryDialog.this.prizeNoEt.getWidth();
                AnchorLotteryDialog.this.prizeNoEt.setMaxWidth(width);
                AnchorLotteryDialog.this.prizeNoEt.setWidth(width);
                AnchorLotteryDialog.this.prizeNameEt.setMaxWidth(width);
                AnchorLotteryDialog.this.prizeNameEt.setWidth(width);
                AnchorLotteryDialog.this.prizePwdEt.setMaxWidth(width);
                AnchorLotteryDialog.this.prizePwdEt.setWidth(width);
            }
        });

    }
    /**
     * 初始化View
     * */
    private void initView(){
        // Puts the first focus on the title view rather than on an input field.
        findViewById(R.id.title1).requestFocus();
        //时长选择
        timeRG =  (RadioGroup)findViewById(R.id.time_rg);
        // time2_rb is checked by default just below, and send maps it to a 600-second countdown.
        time1RB = (RadioButton)findViewById(R.id.time1_rb);
        time2RB = (RadioButton)findViewById(R.id.time2_rb);
        time3RB = (RadioButton)findViewById(R.id.time3_rb);
        //默认10分钟
        timeRG.check(R.id.time2_rb);
        //抽奖选择
        crowdRG1 = (RadioGroup) findViewById(R.id.crowd_rg1);
        crowdRG2 = (RadioGroup)findViewById(R.id.crowd_rg2);
        // Both crowd groups share this dialog as their listener, so a check in either one can
        // clear the other.
        crowdRG1.setOnCheckedChangeListener(this);
        crowdRG2.setOnCheckedChangeListener(this);
        //内容输入
        prizeNameEt = (EditText)findViewById(R.id.prizeName);
        // The count field has no length watcher; send parses its text as an int.
        prizeNoEt = (EditText) findViewById(R.id.prizeNo);
        prizePwdEt = (EditText) findViewById(R.id.prizePwd);

        //关闭
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        //发送
        sendBtn = (Button) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);

        //协议勾选及查看
        lotteryCb = (CheckBox)findViewById(R.id.lottery_protcol_agree_cb);
        lotteryTv = (TextView)findViewById(R.id.lottery_protcol_agree_tv);
        // Tapping the label opens the rules page; the checkbox itself is only read in send.
        lotteryTv.setOnClickListener(this);
        //奖品名称和口令 限制10个字
        prizeNameEt.addTextChangedListener(new LotteryTextWatcher(10,prizeNameEt));
        // The name field above and the keyword field are each capped at 10 characters by their own
        // watcher.
        prizePwdEt.addTextChangedListener(new LotteryTextWatcher(10,prizePwdEt));

    }

    /**
     * Makes the two crowd groups act as one group. The listeners are removed before clearCheck
     * because clearing a group fires this callback for it, which would clear the group the user
     * just picked. For example, a pick in crowdRG1 clears crowdRG2, and with the listeners still
     * attached, crowdRG2's change would then clear crowdRG1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //这样才只能选中一个
        crowdRG1.setOnCheckedChangeListener(null);
        crowdRG2.setOnCheckedChangeListener(null);
        if (group == crowdRG1){
            crowdRG2.clearCheck();
        }else if (group == crowdRG2){
            crowdRG1.clearCheck();
        }
        // The listeners are attached again so the next user pick is handled.
        crowdRG1.setOnCheckedChangeListener(this);
        crowdRG2.setOnCheckedChangeListener(this);
    }

    /**
     * 限制 输入框的字数，默认最大15 个字
     * */
    static class LotteryTextWatcher implements TextWatcher{
        /**
         * The selection bounds are read in afterTextChanged; wordNum holds the whole text last
         * reported by onTextChanged.
         */
        private int selectionEnd;
        private int selectionStart;
        private CharSequence wordNum;
        /**
         * The constructor always replaces this default with its max argument.
         */
        private int maxLimit = 15;
        private EditText editText;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public LotteryTextWatcher(int max,EditText watcheEdit){
            maxLimit  = max;
            editText = watcheEdit;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // afterTextChanged reads only the length of this full text.
            wordNum = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();

            // With a limit of 10: typing 2 characters at the end of 10 gives length 12 and cursor
            // 12, so deleteStart = 12-2 = 10, characters 10..12 are cut and the cursor goes to 10.
            // Pasting 2 characters at the start gives cursor 2, so deleteStart = 0 and characters
            // 0..2 are cut. Pasting 3 characters at the start of 9 gives cursor 3 and deleteStart
            // = 3-2 = 1, which is not below 0, so characters 1..3 are cut. The else branch is for
            // the case where deleteStart is below 0.
            if (wordNum.length() > maxLimit) {
                // Removes the excess before the cursor up to the selection end, or the tail past
                // the limit if the cursor is too near the start; setText below triggers another
                // pass, which finds the text within the limit.
                int deleteStart = selectionStart - (wordNum.length() - maxLimit);
                int cursor = deleteStart;
                if (deleteStart >= 0) {
                    s.delete(deleteStart, selectionEnd);
                } else {
                    s.delete(maxLimit, s.length());
                    cursor = Math.min(selectionEnd, maxLimit);
                }

                editText.setText(s);

                // setText moves the cursor to the start, so it is put back where the removed text
                // began, or left where it was when that is earlier.
                editText.setSelection(cursor);
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close){
            // The keyboard is hidden before dismissing so it isn't left open over the live room.
            hideInputMethod();
            DialogUtil.dimiss(this);
        }else if (v.getId() == R.id.sendBtn){
            send();
        }else if(v.getId() == R.id.lottery_protcol_agree_tv){
            // The rules page opens in its own popup, using the outside context rather than the
            // dialog's.
            WebViewPopWindow popWindow = new WebViewPopWindow(outContext);
            popWindow.setWebViewTitle("直播抽奖规范");
            popWindow.loadUrl("https://rules.example/weex/page/12165.html?__positionId__=weex_dacu&__pageId__=12165&__weex__=false");
            popWindow.show();
        }
    }

    /**
     * judge is fast click
     * */
    public boolean isFastClick() {
        // The gap is taken as an absolute value, so a clock set backwards still counts as close.
        // lastClickTime is updated on every call, including rejected ones: taps at 0, 800 and 1600
        // ms are all fast, because each is compared with the tap before it.
        long time = System.currentTimeMillis();
        boolean isFast = Math.abs(time - lastClickTime) <= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return isFast;//防止重复执行
    }
    /**
     * 隐藏键盘输入法
     * */
    private void hideInputMethod(){
        // Uses the dialog's window token. Any Throwable is swallowed, so a missing window or
        // service just leaves the keyboard as it is.
        try {
            final InputMethodManager inputmanger = (InputMethodManager) outContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputmanger.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }catch (Throwable e){

        }
    }
    /**
     * 校验发送
     * */
    private void send(){
        //行为打点
        LiveAnchorLogManager.getInstance().activeTrackAction("4100","drawLottery");
        // The tracking event above is logged before this check, so rejected rapid taps are logged
        // too.
        if (isFastClick()){
            //防止重复提交
            return;
        }
        // The checks run in this order: agreement, name, count, keyword, range. Only the first
        // failing check shows a toast.
        if (!lotteryCb.isChecked()){
            ToastUtil.showToast("请勾选同意签署示例直播抽奖互动规范");
            //提示同意协议书
            return ;
        }

        final String prizeName = prizeNameEt.getText().toString();
        if (TextUtils.isEmpty(prizeName)){
            //提示奖品名称不能为空
            ToastUtil.showToast("奖品名称为空");
            return;
        }
        String count = prizeNoEt.getText().toString();
        if (TextUtils.isEmpty(count)){
            //提示数量不能为空
            ToastUtil.showToast("数量不能为空");
            return;
        }
        final String keyWord  = prizePwdEt.getText().toString();
        if (TextUtils.isEmpty(keyWord)){
            //提示奖品口令不能为空
            ToastUtil.showToast("口令不能为空");
            return;
        }
        //获取选择框，单位秒
        final int prizeAmount = Integer.parseInt(count);
        int id = timeRG.getCheckedRadioButtonId();
        // 300 seconds also covers the case where no time button is checked. time1, time2 and time3
        // map to 300, 600 and 900 seconds.
        int countDown = 300;
        if (id == R.id.time1_rb){
            countDown = 300;
        }else if (id == R.id.time2_rb){
            countDown = 600;
        }else if (id == R.id.time3_rb){
            countDown = 900;
        }
        final int fCountDown = countDown;
        // The two crowd groups hold at most one choice between them, so group 2 is read only when
        // group 1 returns -1, meaning nothing is checked.
        id = crowdRG1.getCheckedRadioButtonId();
        if (id == -1){
            id = crowdRG2.getCheckedRadioButtonId();
        }
        // fans, purchase, fans-and-purchase and all map to range types 1 to 4. If nothing is
        // checked, the method shows a toast and stops before any request.
        int lotteryViewerRangeType = 1;
        if (id == R.id.fans_crowd){
            lotteryViewerRangeType = 1;
        }else if (id == R.id.purchase_crowd){
            lotteryViewerRangeType = 2;
        }else if (id == R.id.fans_purchase_crowd){
            lotteryViewerRangeType = 3;
        }else if (id == R.id.all_crowd){
            lotteryViewerRangeType = 4;
        }else {
            //提示请选择抽奖范围
            ToastUtil.showToast("请选择抽奖范围");
            return;
        }
        final int fLotteryViewerRangeType = lotteryViewerRangeType;

        // All inputs are read into final locals before this point, so the background task never
        // touches the views.
        hideInputMethod();
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Each attempt reads the user and live ids again. A null result or an exception
                // moves on to the next attempt. Any non-null result ends the loop, whether it
                // succeeded or not. If all three results are null, the anchor is told nothing.
                for (int i = 0; i < 3; i++) {
                    final String userId = LiveDataManager.getInstance().getUserId();
                    final String id = LiveDataManager.getInstance().getId();
                    try {
                        final LotteryDeployResponse.LotteryDeployData data = SDK.newInstance().deploy(userId, id, prizeName, prizeAmount, keyWord, fCountDown, fLotteryViewerRangeType);
                        if (data != null){
                            if (data.success){
                                // The analytics record the submitted values together with the
                                // lotteryId returned by the server.
                                HashMap<String,String> parames = new HashMap<>();
                                parames.put("streamerUserId",userId);
                                parames.put("liveId",id);
                                parames.put("prizeName",prizeName);
                                parames.put("prizeAmount",""+prizeAmount);
                                parames.put("keyWord",keyWord);
                                parames.put("countdown",""+fCountDown);
                                parames.put("lotteryViewerRangeType",""+fLotteryViewerRangeType);
                                parames.put("lotteryId",data.id);
                                parames.put("action","deploy_lottery");
                                AnchorAnalytics.pageButtonClick("LiveAnchorRoomDeployLottery",parames);
                                // Dismissal is posted to the main looper because this code runs on
                                // a pool thread.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dimiss(AnchorLotteryDialog.this);
                                    }
                                });
                            }else {
                                if (!TextUtils.isEmpty(data.errorMsg)){
                                    ToastUtil.showToast(data.errorMsg);
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        NLog.exception(e);
                        // Only the last failed attempt shows the network error, so the first two
                        // failures are retried without a message.
                        if(i == 2){
                            ToastUtil.showToast("网络异常");
                        }
                    }
                }
            }
        });
    }

}
