package com.alibaba.wireless.wangwang.ui2.push.view;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.push.model.BusinessAccurateMergeModel;
import com.alibaba.wireless.widget.ConverterImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Compact push card showing an unread badge, a company name, a title and up to three icons.
 */
public class BusinessAccurateView extends RelativeLayout {

    private List<ConverterImageView> civ_business_pics = new ArrayList<>();
    private TextView tv_business_msg_number;
    private TextView tv_business_title;
    private TextView tv_business_push_title;
    private List<FrameLayout> fl_business_pics = new ArrayList<>();
    private ImageService imageService;
    private View view;

    static {
        ReportUtil.addClassCallTime(-973996008);
    }

    public BusinessAccurateView(Context context) {
        super(context);
        initView(context);
    }

    public BusinessAccurateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusinessAccurateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BusinessAccurateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Icon slots and their frames are stored in matching order (pic3, pic2, pic1), so index i of
     * one list always pairs with index i of the other.
     */
    private void initView(Context context) {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        view = View.inflate(context, R.layout.activity_buesiness_accurate, this);
        tv_business_msg_number = (TextView) view.findViewById(R.id.tv_business_msg_number);
        tv_business_title = (TextView) view.findViewById(R.id.tv_business_title);
        tv_business_push_title = (TextView) view.findViewById(R.id.tv_business_push_title);
        civ_business_pics.add((ConverterImageView) view.findViewById(R.id.civ_business_pic3));
        civ_business_pics.add((ConverterImageView) view.findViewById(R.id.civ_business_pic2));
        civ_business_pics.add((ConverterImageView) view.findViewById(R.id.civ_business_pic1));
        fl_business_pics.add((FrameLayout) view.findViewById(R.id.fl_pic3));
        fl_business_pics.add((FrameLayout) view.findViewById(R.id.fl_pic2));
        fl_business_pics.add((FrameLayout) view.findViewById(R.id.fl_pic1));

    }

    /**
     * A null model leaves the view untouched. Blank name or title keeps the previous text instead
     * of clearing it.
     */
    public void setData(BusinessAccurateMergeModel businessAccurateMergeModel) {
        if (businessAccurateMergeModel == null) {
            return;
        }
        setMsgNumber(businessAccurateMergeModel.getMsgNumber());
        String conpanyName = businessAccurateMergeModel.getCompanyName();
        if (!TextUtils.isEmpty(conpanyName)) {
            tv_business_title.setText(handleConpanyName(conpanyName));
        }
        String companyTitle = businessAccurateMergeModel.getCompanyTitle();
        if (!TextUtils.isEmpty(companyTitle)) {
            tv_business_push_title.setText(handleTitle(companyTitle));
        }
        // Icon i goes to slot i, so more than three URLs would run past the three slots. Frames
        // for empty URLs keep whatever visibility they already had.
        List<String> iconUrls = businessAccurateMergeModel.getIconUrls();
        for (int i = 0; i < iconUrls.size(); i++) {
            if (!TextUtils.isEmpty(iconUrls.get(i))) {
                fl_business_pics.get(i).setVisibility(View.VISIBLE);
                imageService.bindImage(civ_business_pics.get(i), iconUrls.get(i));
            }
        }
    }

    /**
     * Names longer than 8 characters keep 7 plus an ellipsis, then get brackets: a 10-character
     * name becomes "[" + 7 chars + "…]", 10 characters in all.
     */
    private String handleConpanyName(String companyName) {
        if (TextUtils.isEmpty(companyName)) {
            return "";
        }
        String temp = companyName;
        if (companyName.length() > 8) {
            temp = companyName.substring(0, 7) + "…";
        }
        return "[" + temp + "]";
    }

    /**
     * Titles longer than 12 characters keep 11 plus an ellipsis, so the result is at most 12
     * characters.
     */
    private String handleTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String temp = title;
        if (title.length() > 12) {
            temp = title.substring(0, 11) + "…";
        }
        return temp;
    }

    /**
     * Counts above 99 show "N" and zero hides the badge. Negative counts fall through and are
     * shown as digits.
     */
    public void setMsgNumber(int number) {
        if (number > 99) {
            tv_business_msg_number.setText("N");
            tv_business_msg_number.setVisibility(View.VISIBLE);
        } else if (number == 0) {
            tv_business_msg_number.setVisibility(View.GONE);
        } else {
            tv_business_msg_number.setVisibility(View.VISIBLE);
            tv_business_msg_number.setText(String.valueOf(number));
        }
    }

}
