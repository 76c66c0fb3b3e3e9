/*
 * A vertical, centered LinearLayout that inflates a title row and a subtitle row from
 * user_comprehensive_item_layout, fixes their heights, and makes both rows clickable. The rows are
 * public so an owning view can fill them with child views directly. The setters only store a url,
 * an index and two spm strings, which are read when a tap happens. A tap passes the url to Navn
 * when it is non-empty and then always reports a click through DataTrack, so the url and spm
 * values should be set before the view can be tapped.
 */
package com.alibaba.wireless.workbench.component2024;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import com.alibaba.wireless.ut.DataTrack;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import app.util.core.ScreenUtil;
import app.util.core.SpmcUtil;

import java.util.HashMap;

public class UserComprehensiveView extends LinearLayout {

    public static final String SPM_C = "gerenzichan";

    public LinearLayout titleLinearLayout;
    public LinearLayout subTitleLinearLayout;

    private String url;
    private int index;
    private String spmABC = "";
    private String spmD = "";
    /**
     * Prefix of the click event name; with spmD "3" the event name becomes
     * "BbuyerWorkbench_head_3".
     */
    private String trackClickMark = "BbuyerWorkbench_head_";

    public UserComprehensiveView(Context context) {
        super(context);
        init(context);
    }

    public UserComprehensiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserComprehensiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserComprehensiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this right after super, so the same inflation and row setup
     * happens whichever constructor the layout inflater picks.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.user_comprehensive_item_layout, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        titleLinearLayout = findViewById(R.id.title_linear_layout);
        // The cast assumes the row's parent in the inflated layout is a LinearLayout; any other
        // parent type makes this throw ClassCastException.
        LayoutParams layoutParams = (LayoutParams) titleLinearLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(24.0f);
        titleLinearLayout.setLayoutParams(layoutParams);

        subTitleLinearLayout = findViewById(R.id.sub_title_linear_layout);
        layoutParams = (LayoutParams) subTitleLinearLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(18.0f);
        subTitleLinearLayout.setLayoutParams(layoutParams);

        // Both rows share one handler, so a tap on either performs the same navigation and
        // tracking.
        titleLinearLayout.setOnClickListener(v -> click());
        subTitleLinearLayout.setOnClickListener(v -> click());
    }

    private void click(){
        // A null or empty url skips navigation only; the click is still tracked below.
        if (!TextUtils.isEmpty(url)) {
            Navn.from().to(Uri.parse(url));
        }

        dataTrackClick(this.index);
    }

    public void setClickUrl(String url){
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSpmABC(String spmABC) {
        this.spmABC = spmABC;
    }

    public void setSpmD(String spmD) {
        this.spmD = spmD;
    }

    public String getSpmABC() {
        return spmABC;
    }

    public String getSpmD() {
        return spmD;
    }

    /**
     * The spm-cnt value is built by SpmcUtil.joinSpmc from the two stored strings, and the event
     * name is trackClickMark followed by spmD, so an empty spmD yields just the prefix.
     */
    private void dataTrackClick(final int index) {

        HashMap params = new HashMap<>();

        params.put("spm-cnt", SpmcUtil.joinSpmc(this.spmABC, this.spmD));
        params.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", trackClickMark + this.spmD, params);
    }
}
