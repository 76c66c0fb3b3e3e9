/*
 * Builds a draggable card from data_board_panel that shows yesterday's date and the current crowd
 * and target labels, and floats it in the top-right corner of an activity's decor view.
 * showPageDataSummaryPanel adds the card once, and removeDataSummaryView finds it again by the
 * same tag. The instance subscribes to EventBus when constructed, and its two onEvent handlers
 * update the shared label text, the views of the card it built last and DataBoardManager.
 */
package com.alibaba.wireless.developer.extend.view;

import android.app.Activity;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout;
import com.alibaba.wireless.developer.extend.event.AliDeveloperHandler;
import com.alibaba.wireless.developer.extend.event.ChangeCrowdEvent;
import com.alibaba.wireless.developer.extend.event.ChangeTargetEvent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.debug.DataBoardManager;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PageDataSummaryPanel {
    static {
        // Runs once at class load, so AliDeveloperHandler is registered with WVPluginManager
        // before any instance exists.
        WVPluginManager.registerPlugin("AliDeveloper", AliDeveloperHandler.class);
    }

    /**
     * Static and read from DataBoardManager at class load, so all instances share these labels;
     * the handlers overwrite them, and a card built later starts from the latest selection.
     */
    public static String crowdText = DataBoardManager.INSTANCE.getCrowdText();
    public static String targetText = DataBoardManager.INSTANCE.getTargetText();
    /**
     * Hold the label views of the card this instance built last, and stay null until
     * initDataSummaryView runs.
     */
    TextView targetName;
    TextView crowdName;
    private String crowdId = "";
    private String targetId = "";
    public PageDataSummaryPanel() {
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    public void showPageDataSummaryPanel(Activity activity) {
        if (activity == null || activity.isFinishing() ) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }

        // The tag lookup below keeps repeated calls from adding a second card to the same
        // activity.
        ViewGroup decorViewGroup = (ViewGroup) decorView;

        // 检查是否已经添加
        if (decorViewGroup.findViewWithTag("dataSummaryView") != null) {
            return;
        }

        View dataSummaryContainer = initDataSummaryView(activity);

        // Null means the inflated root was not a RoundLinearLayout, so nothing is added.
        if(dataSummaryContainer == null) {
            return;
        }

        dataSummaryContainer.setOnTouchListener(new View.OnTouchListener() {
            private float dX, dY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The offset between the card's position and the finger's screen position
                        // keeps the grab point under the finger: x 100 with rawX 150 gives dX -50,
                        // and a move to rawX 200 puts the card at 150.
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        // Consuming the down event is what lets the following move events reach
                        // this listener; touches that the clickable child containers take first
                        // never arrive here.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation moves the card at once by setting x and y,
                        // leaving its layout params unchanged.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        return true;

                    default:
                        return false;
                }
            }
        });
        // 设置布局参数并添加到最上层
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DisplayUtil.dipToPixel(74),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT; // 设置为右上角
        layoutParams.setMargins(0, DisplayUtil.dipToPixel(83), DisplayUtil.dipToPixel(12), 0);

        decorViewGroup.addView(dataSummaryContainer, layoutParams);
    }

    public void removeDataSummaryView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }

        ViewGroup decorViewGroup = (ViewGroup) decorView;
        // Returns quietly when no card was added, so calling remove without show does nothing.
        if(decorViewGroup.findViewWithTag("dataSummaryView") == null) {
            return;
        }

        View dataSummaryView = decorViewGroup.findViewWithTag("dataSummaryView");
        if (dataSummaryView.getParent() != null) {
            ((ViewGroup) dataSummaryView.getParent()).removeView(dataSummaryView);
        }
    }

    public View initDataSummaryView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.data_board_panel, null, false);
        if(!(view instanceof RoundLinearLayout)) {
            return null;
        }
        ImageService imageService = ServiceManager.get(ImageService.class);
        RoundLinearLayout dataSummaryView = (RoundLinearLayout) view;
        dataSummaryView.setRadius(8);
        // This tag is what the show and remove methods search for.
        dataSummaryView.setTag("dataSummaryView");
        // 年月日设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Subtracting through DAY_OF_YEAR rolls across boundaries, so on the first of a month
            // the card shows the previous month's last day, and on a year's first day it shows the
            // previous year.
            Calendar today = Calendar.getInstance();
            // 设置为前一天
            today.add(Calendar.DAY_OF_YEAR, -1);

            // 获取前一天的年、月、日和星期
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH) + 1; // 月份从0开始，所以需要加1
            int day = today.get(Calendar.DAY_OF_MONTH);
            int week = today.get(Calendar.DAY_OF_WEEK);

            // 星期映射表 周日为一周的第一天
            String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a value of 2, Monday, gives
            // index 1.
            String weekday = weekdays[week - 1];

            TextView dataBoardDateDay = dataSummaryView.findViewById(R.id.data_board_date_day);
            dataBoardDateDay.setText(month + "/" + day);
            String yearDate = year + "年·" + weekday;
            TextView dataBoardDateYear = dataSummaryView.findViewById(R.id.data_board_date_year);
            dataBoardDateYear.setText(yearDate);
        }

        // 设置选群选品
        View dataSummaryViewGroup = dataSummaryView.findViewById(R.id.data_board_group_container);
        // The event handlers write to crowdName and targetName once the view has been built.
        crowdName = dataSummaryView.findViewById(R.id.data_board_group_name);
        ImageView groupIcon = dataSummaryView.findViewById(R.id.data_board_group_icon);
        crowdName.setText(crowdText);
        imageService.bindImage(groupIcon, "https://img.example/imgextra/i3/O1CN01bEbZux1efKvsQmCeD_!!6000000003898-49-tps-66-24.webp");

        // Opens a fixed popup page through Navn; nothing here reads a result, and the label
        // changes only when a ChangeCrowdEvent arrives.
        dataSummaryViewGroup.setOnClickListener(v -> {
            Navn.from().to(Uri.parse("http://popups.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%253A%252F%252Fpages.example%252Fkapp%252Fdemo%252Fdataboard%252Fdataboardchoosepopup%253FshowType%253Dcrowd%2526cornerRadius%253D12x12x0x0&widthRatio=1&heightRatio=1"));
        });

        // 设置选行情
        View dataSummaryViewGroup2 = dataSummaryView.findViewById(R.id.data_board_target_container);
        // Mirrors the crowd container, and the target label changes only through
        // ChangeTargetEvent.
        dataSummaryViewGroup2.setOnClickListener(v -> {
            Navn.from().to(Uri.parse("http://popups.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%253A%252F%252Fpages.example%252Fkapp%252Fdemo%252Fdataboard%252Fdataboardchoosepopup%253FshowType%253Dtarget%2526cornerRadius%253D12x12x0x0&widthRatio=1&heightRatio=1"));
        });

        targetName = dataSummaryView.findViewById(R.id.data_board_target_name);
        ImageView targetIcon = dataSummaryView.findViewById(R.id.data_board_target_icon);
        targetName.setText(targetText);
        imageService.bindImage(targetIcon, "https://img.example/imgextra/i1/O1CN01k77VKx1xtVtMY5Mji_!!6000000006501-49-tps-66-24.webp");

        // 动态加载图片
        ImageView describe = dataSummaryView.findViewById(R.id.data_board_describe);
        imageService.bindImage(describe, "https://img.example/imgextra/i1/O1CN01gIO0Fg1bjVh7YInMx_!!6000000003501-2-tps-128-356.png");
        return dataSummaryView;
    }

    /**
     * Main-thread delivery is needed because the handler writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeCrowdEvent event) {
        this.crowdId = event.crowdId;
        // Writes the shared static field, so other instances and any card built later get the new
        // text.
        this.crowdText = event.crowdText;
        // 选群发生变化时需要重新设置 crowdId 和 相关业务参数
        if (crowdName != null) {
            crowdName.setText(crowdText);
        }
        // The Context's hashCode as a string keys the change in DataBoardManager, so the event
        // needs a non-null Context.
        DataBoardManager.INSTANCE.changeCrowd(String.valueOf(event.context.hashCode()), event.crowdText, event.crowdId);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeTargetEvent event) {
        this.targetId = event.targetId;
        // Like the crowd handler, this writes the shared static targetText before updating the
        // label.
        this.targetText = event.targetText;
        if (targetName != null) {
            targetName.setText(targetText);
        }

        // 选品变化时需要重新设置 targetId 和 相关业务参数
        DataBoardManager.INSTANCE.changeTarget(String.valueOf(event.context.hashCode()), event.targetText, event.targetId);
    }

    // 注意在适当的时机取消注册，例如在Activity或Fragment的onDestroy方法中
    public void destroy() {
        // Until this runs, EventBus holds the instance and its last card's views, and both
        // handlers keep firing for later events.
        EventBus.getDefault().unregister(this);
    }
}
