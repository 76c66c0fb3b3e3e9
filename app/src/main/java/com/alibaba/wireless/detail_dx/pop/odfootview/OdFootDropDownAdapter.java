package com.alibaba.wireless.detail_dx.pop.odfootview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Pages of the footprint drop-down: one offer a page (image, title, price). The whole page is
 * the view R.id.od_foot_all_ll, tagged with the offer id, and clicks go to the listener given.
 */
public class OdFootDropDownAdapter extends PagerAdapter {
    private ArrayList<OdFootItemModel> mList;
    private final Context mContext;
    private final View.OnClickListener mClickListener;
    private final ImageService mImageService = ServiceManager.get(ImageService.class);

    public OdFootDropDownAdapter(ArrayList<OdFootItemModel> list, Context context, View.OnClickListener clickListener) {
        mList = list;
        mContext = context;
        mClickListener = clickListener;
    }

    public void setData(ArrayList<OdFootItemModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OdFootItemModel model = mList.get(position);
        LinearLayout itemView = new LinearLayout(mContext);
        itemView.setId(R.id.od_foot_all_ll);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setTag(model.getOfferId());
        itemView.setOnClickListener(mClickListener);

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imageSize = DisplayUtil.dipToPixel(150);
        itemView.addView(imageView, new LinearLayout.LayoutParams(imageSize, imageSize));
        if (mImageService != null && !TextUtils.isEmpty(model.getImageUrl())) {
            mImageService.bindImage(imageView, model.getImageUrl());
        }

        TextView titleView = new TextView(mContext);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setText(model.getTitle());
        itemView.addView(titleView, new LinearLayout.LayoutParams(imageSize, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView priceView = new TextView(mContext);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        priceView.setTextColor(Color.parseColor("#FF4000"));
        priceView.setText(TextUtils.isEmpty(model.getPrice()) ? "" : "¥" + model.getPrice());
        itemView.addView(priceView, new LinearLayout.LayoutParams(imageSize, ViewGroup.LayoutParams.WRAP_CONTENT));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // setData may replace every item, so pages are rebuilt rather than kept.
        return POSITION_NONE;
    }
}
