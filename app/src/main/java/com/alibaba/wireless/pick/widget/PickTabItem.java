/*
 * A tab view for a navigation bar that shows a name, a remote icon and an optional red dot taken
 * from a NavigationItem. Every constructor fetches the image service, inflates the same layout and
 * makes the view its own click listener. setData fills in the views. A click logs a button event,
 * opens the item's jump URL, and records the click time in default shared preferences. The
 * timestamp key is shared by every instance, so one click hides the dot on any PickTabItem whose
 * data is set later that same day.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class PickTabItem extends RelativeLayout implements TabView.ICustomView, View.OnClickListener {
    /**
     * One day is 86,400 seconds; MILLIS_IN_DAY is 86,400,000, and the long literal keeps the
     * product in long arithmetic.
     */
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;
    public static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;
    /**
     * Preference key holding the time, in epoch milliseconds, of the last click on a tab showing a
     * bubble.
     */
    private static final String SP_KEY_PICK_TAB_ITEM_TIMESTAMP = "_pick_tab_item_timestamp";
    private TextView text;
    private AlibabaImageView icon;
    private View redDot;
    private GetFeedTypeResponseData.NavigationItem mData;

    private ImageService imageService;

    public PickTabItem(Context context) {
        super(context);
        ImageService imageService = ServiceManager.get(ImageService.class);
        this.imageService = imageService;
        init(context);
    }

    public PickTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageService = ServiceManager.get(ImageService.class);
        init(context);
    }

    /**
     * This constructor also fetches the image service and runs init, so setText, setIcon and
     * setShowRedDot work as with the other constructors.
     */
    public PickTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.imageService = ServiceManager.get(ImageService.class);
        init(context);
    }

    private void init(Context context) {
        // Inflating attaches the layout under this view, so the findViewById calls below find its
        // children; setText, setIcon and setShowRedDot depend on these fields being set here.
        View.inflate(context, R.layout.pick_v7_tab_item, this);
        text = (TextView) findViewById(R.id.pick_tab_text);
        icon = (AlibabaImageView) findViewById(R.id.pick_tab_icon);
        redDot = findViewById(R.id.red_dot);
        setOnClickListener(this);
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setIcon(String url) {
        // Loading the image is handed to the image service obtained in the constructor.
        imageService.bindImage(icon, url);
    }

    public void setShowRedDot(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }

    public void setData(final GetFeedTypeResponseData.NavigationItem data) {
        mData = data;
        // A null item is still stored, but it leaves the current text, icon and dot unchanged.
        if (mData != null) {
            setText(mData.getName());
            setIcon(mData.getIcon());
            setShowRedDot(mData);
        }
    }

    // The red dot stays hidden for the rest of the day once it has been clicked.
    private void setShowRedDot(GetFeedTypeResponseData.NavigationItem data) {
        // A tab that has never been clicked reads the default time 0, which is not today, so its
        // dot can show.
        if (mData.isBubble() && mData.getBubbleNumber() > 0 && !DateUtils.isToday(getClickRedDotTime())) {
            setShowRedDot(true);
        } else {
            setShowRedDot(false);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }

    /**
     * Tab state is ignored here; the content comes only from setData.
     */
    @Override
    public void update(Tab tab) {

    }

    @Override
    public void onClick(View v) {
        // A click with no data or an empty jump URL does nothing, not even logging.
        if (mData != null && !TextUtils.isEmpty(mData.getJumpUrl())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("typeName", mData.getName());
            // The tab's name is sent as typeName with the button click event.
            UTLog.pageButtonClickExt("tiaohuo_filter_bar", map);
            Nav.from(null).to(Uri.parse(mData.getJumpUrl()));
            // The click time is saved using the same bubble and count test that shows the dot,
            // without the date check.
            if (mData.isBubble() && mData.getBubbleNumber() > 0) {
                setClickRedDotTime();
                setShowRedDot(false);
            }
        }
    }

    private void setClickRedDotTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(SP_KEY_PICK_TAB_ITEM_TIMESTAMP, System.currentTimeMillis());
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // getClickRedDotTime sees the new time immediately.
        editor.apply();
    }

    private long getClickRedDotTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        return preferences.getLong(SP_KEY_PICK_TAB_ITEM_TIMESTAMP, 0);
    }
}
