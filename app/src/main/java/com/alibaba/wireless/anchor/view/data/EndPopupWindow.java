package com.alibaba.wireless.anchor.view.data;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

/**
 * The data of a finished live, shown from the anchor's "my" page: the anchor's icon, the live's
 * id and how many watched it; its button closes it.
 */
public class EndPopupWindow {

    private final Context mContext;

    public EndPopupWindow(Context context) {
        mContext = context;
    }

    public void showDataView(String feedId, String viewNum, String icon) {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        ImageView iconView = new ImageView(mContext);
        content.addView(iconView, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        ((ImageService) ServiceManager.get(ImageService.class)).bindImage(iconView, icon);

        TextView viewNumView = new TextView(mContext);
        viewNumView.setText("观看人数：" + viewNum);
        content.addView(viewNumView);

        TextView feedIdView = new TextView(mContext);
        feedIdView.setText("直播ID：" + feedId);
        content.addView(feedIdView);

        new AlertDialog.Builder(mContext)
                .setTitle("直播数据")
                .setView(content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
