/*
 * Floating summary panel laid over an activity's window, showing today's date and the chosen crowd
 * and target names. showPanel inflates the layout, wires its rows to popup click listeners, makes
 * it draggable and adds it to the decor view under a fixed tag; removePanel finds that tag and
 * detaches the view. The chosen texts live in static fields seeded from DataBoardManager. The
 * EventBus handlers update those fields, any built views and the manager when a change event
 * arrives. The constructor registers on the bus, so each instance needs a later unregisterBus
 * call.
 */
package app.databoard;

import android.app.Activity;
import android.icu.util.Calendar;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout;
import com.alibaba.wireless.developer.extend.event.AliDeveloperHandler;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.debug.DataBoardManager;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import devevent.CrowdChangeEvent;
import devevent.TargetChangeEvent;
import service.ServiceLocator;

public final class DataBoardPanel {
    /**
     * Instrumentation hook: a method whose id it supports runs there instead of its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so the latest choice outlives any one panel and is shown by the next panel built.
     */
    public static String crowdText;
    public static String targetText;
    /**
     * Null until showPanel builds the view; the event handlers check for null before writing.
     */
    public TextView crowdNameView;
    public TextView targetNameView;

    static {
        // Runs once when the class loads: registers AliDeveloperHandler as a bridge plugin and
        // seeds both static texts from DataBoardManager.
        WVPluginManager.registerPlugin("AliDeveloper", AliDeveloperHandler.class);
        DataBoardManager dataBoardManager = DataBoardManager.INSTANCE;
        crowdText = dataBoardManager.getCrowdText();
        targetText = dataBoardManager.getTargetText();
    }

    public DataBoardPanel() {
        // From here on the default bus holds this panel until unregisterBus runs; without that
        // call the panel and its views stay referenced.
        EventBus.getDefault().register(this);
    }

    public final void unregisterBus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void removePanel(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
        } else if (activity != null && !activity.isFinishing()) {
            View decorView = activity.getWindow().getDecorView();
            if ((decorView instanceof ViewGroup)) {
                ViewGroup viewGroup = (ViewGroup) decorView;
                // The tag is the only link between showPanel and this method, so both must use the
                // same string; with no tagged view, nothing happens.
                if (viewGroup.findViewWithTag("dataSummaryView") != null) {
                    View findViewWithTag = viewGroup.findViewWithTag("dataSummaryView");
                    if (findViewWithTag.getParent() != null) {
                        ((ViewGroup) findViewWithTag.getParent()).removeView(findViewWithTag);
                    }
                }
            }
        }
    }

    public final void showPanel(Activity activity) {
        View view;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activity});
        } else if (activity != null && !activity.isFinishing()) {
            View decorView = activity.getWindow().getDecorView();
            if ((decorView instanceof ViewGroup)) {
                ViewGroup viewGroup = (ViewGroup) decorView;
                // Checking for the tag first keeps one panel per window; calling showPanel again
                // while the panel is shown does nothing.
                if (viewGroup.findViewWithTag("dataSummaryView") == null) {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "3")) {
                        view = (View) iSurgeon2.surgeon$dispatch("3", new Object[]{this, activity});
                    } else {
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.data_board_panel, (ViewGroup) null, false);
                        // Only a RoundLinearLayout root is configured; any other root gives null,
                        // and nothing is added.
                        if ((inflate instanceof RoundLinearLayout)) {
                            ImageService imageService = ServiceLocator.get(ImageService.class);
                            RoundLinearLayout roundLinearLayout = (RoundLinearLayout) inflate;
                            roundLinearLayout.setRadius(8);
                            roundLinearLayout.setTag("dataSummaryView");
                            // Today's date as month/day plus year and weekday
                            if (Build.VERSION.SDK_INT >= 24) {
                                Calendar instance = Calendar.getInstance();
                                int year = instance.get(Calendar.YEAR);
                                int month = instance.get(Calendar.MONTH) + 1;
                                int day = instance.get(Calendar.DAY_OF_MONTH);
                                int weekday = instance.get(Calendar.DAY_OF_WEEK);
                                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
                                // subtracting one indexes this Sunday-first array; Wednesday, 4,
                                // picks index 3.
                                String str = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[weekday - 1];
                                TextView textView = (TextView) roundLinearLayout.findViewById(R.id.data_board_date_day);
                                // MONTH is zero-based, hence the +1 above: March 5 shows as 3/5.
                                textView.setText(month + "/" + day);
                                ((TextView) roundLinearLayout.findViewById(R.id.data_board_date_year)).setText(android.taobao.windvane.jsbridge.api.a_2.b(new StringBuilder().append(year), "年·", str));
                            }
                            View findViewById = roundLinearLayout.findViewById(R.id.data_board_group_container);
                            this.crowdNameView = (TextView) roundLinearLayout.findViewById(R.id.data_board_group_name);
                            ImageView imageView = (ImageView) roundLinearLayout.findViewById(R.id.data_board_group_icon);
                            this.crowdNameView.setText(crowdText);
                            imageService.bindImage(imageView, "https://images.example/imgextra/i3/O1CN01bEbZux1efKvsQmCeD_!!6000000003898-49-tps-66-24.webp");
                            findViewById.setOnClickListener(new CrowdPopupClickListener());
                            roundLinearLayout.findViewById(R.id.data_board_target_container).setOnClickListener(new ActionClickListener(0));
                            this.targetNameView = (TextView) roundLinearLayout.findViewById(R.id.data_board_target_name);
                            ImageView imageView2 = (ImageView) roundLinearLayout.findViewById(R.id.data_board_target_icon);
                            this.targetNameView.setText(targetText);
                            imageService.bindImage(imageView2, "https://images.example/imgextra/i1/O1CN01k77VKx1xtVtMY5Mji_!!6000000006501-49-tps-66-24.webp");
                            imageService.bindImage((ImageView) roundLinearLayout.findViewById(R.id.data_board_describe), "https://images.example/imgextra/i1/O1CN01gIO0Fg1bjVh7YInMx_!!6000000003501-2-tps-128-356.png");
                            view = roundLinearLayout;
                        } else {
                            view = null;
                        }
                    }
                    // The null check covers both a non-matching root and a hook that returns null.
                    if (view != null) {
                        // Each panel gets its own drag listener, because the listener stores the
                        // press offset.
                        view.setOnTouchListener(new DragTouchListener());
                        // 74 dp wide with wrap-content height (-2). Gravity 53 is TOP|RIGHT
                        // (48|5), and the margins set the panel 83 dp below the top and 12 dp in
                        // from the right edge.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dp2px(74.0f), -2);
                        layoutParams.gravity = 53;
                        layoutParams.setMargins(0, DensityUtil2.dp2px(83.0f), DensityUtil2.dp2px(12.0f), 0);
                        viewGroup.addView(view, layoutParams);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CrowdChangeEvent crowdChangeEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, crowdChangeEvent});
            return;
        }
        String str = crowdChangeEvent.value;
        String str2 = crowdChangeEvent.name;
        crowdText = str2;
        // crowdNameView is set only once showPanel has built the panel; before that only the
        // static text is updated.
        if (this.crowdNameView != null) {
            this.crowdNameView.setText(str2);
        }
        // The manager receives the key's hashCode as a decimal string (a key whose hashCode is 97
        // is passed as "97"), together with the shown name and the value.
        DataBoardManager.INSTANCE.changeCrowd(String.valueOf(crowdChangeEvent.key.hashCode()), str2, str);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TargetChangeEvent targetChangeEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, targetChangeEvent});
            return;
        }
        String str = targetChangeEvent.value;
        String str2 = targetChangeEvent.name;
        // Same flow as the crowd handler, applied to the target row and changeTarget.
        targetText = str2;
        if (this.targetNameView != null) {
            this.targetNameView.setText(str2);
        }
        DataBoardManager.INSTANCE.changeTarget(String.valueOf(targetChangeEvent.key.hashCode()), str2, str);
    }
}
