/*
 * Displays the live room's goods in a vertical list dialog. The dialog also has a no-more footer,
 * an item count line and an order label that opens a cart page. The adapter comes from outside
 * through setAdapter. When the popup is not right-side, the list height is fitted to the space
 * below the video area.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.adapter.AGoodsAdapter;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class GoodsPopupWindow extends BasePopupWindow {

    private TRecyclerView mListView;
    private AGoodsAdapter mGoodsAdapter;
    private TextView count;
    private boolean isReplay = false;
    private ImageView orderLabel;

    public GoodsPopupWindow(Context context) {
        // Always passes false for pop-from-right, so setListHeight takes the height-fitting branch
        // and needs an Activity context.
        super(context, R.style.goods_pop, false);
    }

    /**
     * Must be called before the list can show goods, because onCreateContentView sets no adapter.
     */
    public void setAdapter(AGoodsAdapter adapter) {
        this.mGoodsAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public AGoodsAdapter getAdapter() {
        return this.mGoodsAdapter;
    }

    @Override
    public View onCreateContentView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_list, null);

        View close = content.findViewById(R.id.live_goods_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        count = (TextView)content.findViewById(R.id.live_goods_count);

        // Assigned during the base constructor. These fields have no initializers, so the values
        // set here survive.
        mListView = (TRecyclerView)content.findViewById(R.id.live_goods_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(manager);
        setListHeight();

        View footer = LayoutInflater.from(getContext()).inflate(R.layout.goods_footer_nomore, null);
        mListView.addFooterView(footer);
        // showOrderLabel can make this visible, and nothing here hides it again.
        orderLabel = (ImageView) content.findViewById(R.id.live_goods_order_label);
        orderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://cart.m.1688.com/page/popCart.html"));
            }
        });
        return content;
    }

    /**
     * A right-side popup's list fills its parent. Otherwise the height is the display height minus
     * the half video height and minus 42 dp for the footer. For example, a 1920 px display with a
     * 600 px half video height, where 42 dp is 126 px at density 3, gives 1194 px. This branch
     * casts mContext to Activity.
     */
    private void setListHeight() {
        if (mbPopFromRight) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mListView.setLayoutParams(params);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            Display.getMetrics(((Activity) mContext).getWindowManager().getDefaultDisplay(), dm);

            int videoHeight = AndroidUtils.getVideoHalfHeight();
            int footerHeight = DisplayUtil.dipToPixel(42f);
            int currenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm) - videoHeight - footerHeight;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currenHeight);
            mListView.setLayoutParams(params);
        }
    }

    public void showOrderLabel(){
        orderLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the count into a fixed template. Integer.valueOf only boxes the argument for %d.
     */
    public void updateOfferCountUI(int newOfferCount) {
        count.setText(String.format("共%d款直播商品", Integer.valueOf(newOfferCount)));
    }

    public void showPackage() {
        show();
    }

    /**
     * Any exception thrown while showing is caught and ignored, so the dialog simply stays hidden.
     * The base check for a finishing activity still runs inside super.show.
     */
    public void show() {
        try {
            super.show();
        } catch (Exception e){
        }
    }
}
