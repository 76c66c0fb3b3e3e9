/*
 * Empty-state panel that shows an image, an optional tip text and an optional action button for
 * one status such as no network, no data, error or old version. Image and tip resource ids come
 * from XML attributes and can be replaced per status through the setStatus overloads. Buttons are
 * registered per status with setStatusAction. Each setStatus call stores the status and runs
 * refreshLayout, which picks the image and text, shows any registered button and makes the panel
 * visible. It hides the whole panel for NONE and SUCCESS, and when no image is set for the status
 * or any later one in the switch order.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Status Layout
 */
public class CoStatusLayout extends LinearLayout {

    /**
     * The annotation is source-only, so lint checks status arguments but any int is accepted at
     * run time.
     */
    @IntDef({NONE, NO_NETWORK, NO_DATA, ERROR, VERSION_OLD, SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    public static final int NONE = 0;
    public static final int NO_NETWORK = 1;
    public static final int NO_DATA = 2;
    public static final int ERROR = 3;
    public static final int VERSION_OLD = 4;
    public static final int SUCCESS = 5;

    /**
     * Starts as NONE, so the refreshLayout call in the constructor hides the panel until a status
     * is set.
     */
    private int mStatus = NONE;

    /**
     * -1 marks a missing resource and is the default when the XML attribute is absent.
     * refreshLayout treats an image id of 0 or below, or a tip id below 0, as unset.
     */
    private int noNetworkImageID = -1;
    private int noNetworkStringID = -1;
    private int noDataImageID = -1;
    private int noDataStringID = -1;
    private int errorImageID = -1;
    private int errorStringID = -1;
    private int versionOldImageID = -1;
    private int versionOldStringID = -1;

    private ImageView mImgStatus;
    private TextView mStatusTip;
    private Button mActionButton;
    private SparseArray<Pair<String, OnClickListener>> actionMap;

    static {
        ReportUtil.addClassCallTime(-1839461513);
    }

    public CoStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CoStatusLayout);
        noNetworkImageID = array.getResourceId(R.styleable.CoStatusLayout_image_noNetwork, -1);
        noNetworkStringID = array.getResourceId(R.styleable.CoStatusLayout_tips_noNetwork, -1);
        noDataImageID = array.getResourceId(R.styleable.CoStatusLayout_image_noData, -1);
        noDataStringID = array.getResourceId(R.styleable.CoStatusLayout_tips_noData, -1);
        errorImageID = array.getResourceId(R.styleable.CoStatusLayout_image_error, -1);
        errorStringID = array.getResourceId(R.styleable.CoStatusLayout_tips_error, -1);
        versionOldImageID = array.getResourceId(R.styleable.CoStatusLayout_image_oldVersion, -1);
        versionOldStringID = array.getResourceId(R.styleable.CoStatusLayout_tips_oldVersion, -1);
        array.recycle();

        // Inflated against this view to get layout params, then added by hand. The child views are
        // then found through this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.qui_status_layout, this, false);
        addView(v);
        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mStatusTip = (TextView) findViewById(R.id.txt_status_tip);
        mActionButton = (Button) findViewById(R.id.btn_action);

        // Must exist before the refreshLayout call below, which reads it.
        actionMap = new SparseArray<>(4);
        refreshLayout();
    }

    /**
     * 展示
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A null text or listener removes the button for that status. Only refreshLayout reads the
     * map, so a change appears after the next setStatus call.
     */
    public void setStatusAction(@STATUS int status, String actionText, OnClickListener listener) {
        if (listener != null && actionText != null) {
            actionMap.put(status, new Pair<String, OnClickListener>(actionText, listener));
        } else {
            actionMap.remove(status);
        }
    }

    /**
     * 设置状态
     *
     * @param status
     */
    public void setStatus(@STATUS int status) {
        mStatus = status;
        refreshLayout();
    }

    /**
     * 设置状态
     *
     * @param status
     * @param stringID 文案资源
     */
    public void setStatus(@STATUS int status, int stringID) {
        switch (status) {
            case NO_NETWORK:
                this.noNetworkStringID = stringID;
                break;
            case NO_DATA:
                this.noDataStringID = stringID;
                break;
            case ERROR:
                this.errorStringID = stringID;
                break;
            case VERSION_OLD:
                this.versionOldStringID = stringID;
                break;
        }
        setStatus(status);
    }

    /**
     * 设置状态
     *
     * @param status
     * @param imageID  图片资源
     * @param stringID 文案资源
     */
    public void setStatus(@STATUS int status, int imageID, int stringID) {
        switch (status) {
            case NO_NETWORK:
                this.noNetworkImageID = imageID;
                this.noNetworkStringID = stringID;
                break;
            case NO_DATA:
                this.noDataImageID = imageID;
                this.noDataStringID = stringID;
                break;
            case ERROR:
                this.errorImageID = imageID;
                this.errorStringID = stringID;
                break;
            case VERSION_OLD:
                this.versionOldImageID = imageID;
                this.versionOldStringID = stringID;
                break;
        }
        setStatus(status);
    }

    /**
     * Example: for ERROR with no error image but an old-version image set, the old-version image
     * and tip are shown. A tip id below 0 hides the text view.
     */
    private void refreshLayout() {
        // a status without its image falls through to the next one
        switch (mStatus) {
            case CoStatusLayout.NO_NETWORK:
                if (noNetworkImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noNetworkImageID));
                    mStatusTip.setVisibility(noNetworkStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(noNetworkStringID >= 0 ? getResources().getString(noNetworkStringID) : null);
                    break;
                }
            case CoStatusLayout.NO_DATA:
                if (noDataImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noDataImageID));
                    mStatusTip.setVisibility(noDataStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(noDataStringID >= 0 ? getResources().getString(noDataStringID) : null);
                    break;
                }
            case CoStatusLayout.ERROR:
                if (errorImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(errorImageID));
                    mStatusTip.setVisibility(errorStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(errorStringID >= 0 ? getResources().getString(errorStringID) : null);
                    break;
                }
            case CoStatusLayout.VERSION_OLD:
                if (versionOldImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(versionOldImageID));
                    mStatusTip.setVisibility(versionOldStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(versionOldStringID >= 0 ? getResources().getString(versionOldStringID) : null);
                    break;
                }
            default:
                hide();
                return;

        }

        // The button is looked up by mStatus, not by the status whose image was shown, so the
        // fallback above keeps the requested status's action.
        Pair<String, OnClickListener> action = actionMap.get(mStatus);
        mActionButton.setVisibility(action != null ? VISIBLE : GONE);
        if (action != null) {
            mActionButton.setText(action.first);
            mActionButton.setOnClickListener(action.second);
        }

        // Reached only after some image was set, so the panel is shown only when it has an image.
        show();

    }


}
