/*
 * Backs a grid of pickable images and videos, one square cell per item, with a numbered badge
 * showing each item's place in a selection list shared with the caller. Taps on a cell's hot
 * region reach onClick, which toggles the item through changeSelection, checks size and count
 * limits and then notifies the listener and redraws. changeSendOrigin swaps the size checker used
 * for later selections, and strToFormatTime turns video durations into clock text. Image loading
 * is configured by business config switches and can call back into onHappen after a successful
 * load.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mobileim.ui.multi.common.OnCheckChangedListener;
import com.alibaba.wireless.R;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.MediaChecker;
import com.taobao.phenix.animate.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.extend.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class GalleryAdapter extends BaseAdapter implements View.OnClickListener, IPhenixListener<SuccPhenixEvent> {

  private static final String TAG = "GalleryAdapter";
  /**
   * Decides whether an item may be added; when this has Long.MAX_VALUE as its first argument,
   * images are not held to maxImageSize.
   */
  private MediaChecker mMediaChecker;
  private Context mContext;
  private LayoutInflater infalter;
  private List<ImageItem> mImageItemList = new ArrayList<>();
  /**
   * Kept by reference, so additions and removals here are seen by whoever passed the list in.
   */
  private List<ImageItem> mSelectedList;
  private OnCheckChangedListener mOnCheckChangedListener;
  private int mItemWidth;
  private int maxCount;
  private long maxImageSize;
  private long maxVideoSize;
  private int defaultImageResId;
  private String maxToast;
  /**
   * Forwarded to ImageTool.preloadImageItem for each newly selected item; changed only by
   * changeSendOrigin.
   */
  private boolean mEnableOrigin;
  private PhenixOptions mPhenixOptions;

  public GalleryAdapter(Context c, int max, long maxVideoSize, long maxImageSize, boolean showOrigin, int defResId, String maxToast,
                        List<ImageItem> selectedList) {
    mContext = c;
    maxCount = max;
    this.maxImageSize = maxImageSize;
    this.maxVideoSize = maxVideoSize;
    defaultImageResId = defResId;
    this.maxToast = maxToast;
    mSelectedList = selectedList;
    // With showOrigin set, images start with no size cap, while videos are always held to
    // maxVideoSize.
    if (showOrigin) {
      mMediaChecker = new MediaChecker(Long.MAX_VALUE, maxVideoSize);
    } else {
      mMediaChecker = new MediaChecker(maxImageSize, maxVideoSize);
    }

    infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Four cells per row, for example a 1080 px wide screen gives 270 px square cells.
    mItemWidth = DisplayUtil.getScreenWidth(mContext) / 4;
    // The config defaults to "1", which keeps plain options; any other value requests thumbnail
    // decoding.
    String disableThumbnail = ConfigCenterManager.getBusinessConfig("disablePhenixThumbnail", "1");
    if (TextUtils.equals("1", disableThumbnail)) {
      mPhenixOptions = new PhenixOptions();
    } else {
      mPhenixOptions = new PhenixOptions().asThumbnail(1, true);
    }
  }

  /**
   * Stores the given list itself rather than a copy, so later changes to it show on the next
   * redraw.
   */
  public void updateDataAndNotify(List<ImageItem> list) {
    mImageItemList = list;
    notifyDataSetChanged();
  }

  @Override
  public ImageItem getItem(int position) {
    return mImageItemList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getCount() {
    return mImageItemList.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Views are recycled, so lookups and the success listener are set up once per new view and
    // kept in the tag.
    if (convertView == null) {
      convertView = infalter.inflate(R.layout.alimp_multi_pick_gallery_item, null);
      holder = new ViewHolder();
      holder.imageItem = (TUrlImageView)convertView.findViewById(R.id.image_item);
      holder.imageItem.succListener(this);
      ViewGroup.LayoutParams params = holder.imageItem.getLayoutParams();
      params.width = mItemWidth;
      params.height = mItemWidth;
      holder.imageCheck = (TextView)convertView.findViewById(R.id.image_check);
      holder.hotRegionRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.hot_region);
      holder.videoTipLayout = (RelativeLayout)convertView.findViewById(R.id.video_tip_layout);
      holder.videoDurationTextView = (TextView)convertView.findViewById(R.id.video_duration);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
    }

    ImageItem imageItem = mImageItemList.get(position);

    String thumbSource = imageItem.getImagePath();
    holder.imageItem.setPlaceHoldImageResId(defaultImageResId);
    holder.imageItem.setErrorImageResId(defaultImageResId);
    // images too large to preview show the default placeholder instead
    if (imageItem.getType() == 0 && imageItem.getSize() >= RequestBuilder.MAX_PREVIEW_IMAGE_SIZE) {
      holder.imageItem.setImageResource(defaultImageResId);
    } else {
      holder.imageItem.setImageUrl(thumbSource, mPhenixOptions);
    }

    // Position is stored in the tags so a click can find its item after the view has been reused
    // for another row.
    holder.imageCheck.setTag(position);
    // The badge shows the 1-based order of selection, for example the third picked item shows "3";
    // contains and indexOf rely on ImageItem equality.
    if (mSelectedList.contains(imageItem)) {
      holder.imageCheck.setText("" + (mSelectedList.indexOf(imageItem) + 1));
      holder.imageCheck.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
    } else {
      holder.imageCheck.setText("");
      holder.imageCheck.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
    }

    holder.hotRegionRelativeLayout.setOnClickListener(this);
    holder.hotRegionRelativeLayout.setTag(position);

    if (imageItem instanceof VideoItem) {
      holder.videoTipLayout.setVisibility(View.VISIBLE);
      VideoItem videoItem = (VideoItem)imageItem;
      String videoDuration = strToFormatTime(videoItem.getDuration(), TimeUnit.MILLISECONDS);
      holder.videoDurationTextView.setText(videoDuration);
    } else {
      holder.videoTipLayout.setVisibility(View.GONE);
    }

    // Called on every bind because a recycled view may keep the rotation of its previous item.
    considerProcessImageOrientation(imageItem, holder.imageItem);

    return convertView;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.image_check && v instanceof Button) {
      checkBtnClick(v);
    } else if (v.getId() == R.id.hot_region && v instanceof RelativeLayout) {
      checkBtnClick(v);
    }
  }

  /**
   * Only Integer tags are acted on; the listener is told after every toggle attempt, even one
   * rejected by the checker or the count limit.
   */
  private void checkBtnClick(View v) {
    Object tag = v.getTag();
    if (tag != null && tag instanceof Integer) {
      changeSelection(v, (Integer)tag);
      if (mOnCheckChangedListener != null) {
        mOnCheckChangedListener.OnCheckChanged();
      }
    }
  }

  /**
   * Removing is always allowed; adding must pass the media checker first and then the count limit,
   * and a rejected add returns without a redraw.
   */
  public void changeSelection(View v, int position) {
    ImageItem imageItem = mImageItemList.get(position);
    if (mSelectedList.contains(imageItem)) {
      mSelectedList.remove(imageItem);
    } else {
      if (!mMediaChecker.check(mContext, imageItem)) {
        return;
      }
      // With maxCount 9 and nine items already picked, the toast text is maxToast formatted with
      // 9, shown only when maxToast is non-empty.
      if (mSelectedList.size() >= maxCount) {
        if (!TextUtils.isEmpty(maxToast)) {
          String action = String.format(maxToast, maxCount);
          TBToast.makeText(mContext, action).show();
        }

        return;
      }
      mSelectedList.add(imageItem);
      ImageTool.preloadImageItem(imageItem, mEnableOrigin);
    }
    this.notifyDataSetChanged();

  }

  /**
   * Turning origin on applies the maxImageSize cap to everything already selected; if any item
   * fails, false is returned and neither the checker nor the flag changes. Turning it off always
   * succeeds and removes the image cap.
   */
  public boolean changeSendOrigin(boolean origin) {
    MediaChecker mediaChecker;
    if (origin) {
      mediaChecker = new MediaChecker(maxImageSize, maxVideoSize);
      for (ImageItem selectedItem : mSelectedList) {
        if (!mediaChecker.check(mContext, selectedItem)) {
          return false;
        }
      }
    } else {
      mediaChecker = new MediaChecker(Long.MAX_VALUE, maxVideoSize);
    }
    mMediaChecker = mediaChecker;
    mEnableOrigin = origin;
    return true;
  }

  public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
    this.mOnCheckChangedListener = onCheckChangedListener;
  }

  @Override
  public boolean onHappen(SuccPhenixEvent succEvent) {
    BitmapDrawable bitmapDrawable = succEvent.getDrawable();
    if (bitmapDrawable instanceof b_2) {
      ((b_2)bitmapDrawable).e();
    }
    return false;
  }

  public class ViewHolder {
    TUrlImageView imageItem;
    TextView imageCheck;
    RelativeLayout videoTipLayout;
    TextView videoDurationTextView;
    RelativeLayout hotRegionRelativeLayout;
  }

  public static String strToFormatTime(long time, TimeUnit timeUnit) {
    String result;

    switch (timeUnit) {
      case SECONDS:
        time = time * 1000; //统一转化为毫秒
        break;
      case MILLISECONDS:
        break;
    }
    // SimpleDateFormat formats in the default time zone, so the raw offset is removed first to
    // make the clock fields read as the duration itself, for example 90000 ms gives "01:30".
    long localTime = time - TimeZone.getDefault().getRawOffset();
    SimpleDateFormat dateFormat;

    // Durations under one hour (3600000 ms) drop the hour field; 3725000 ms gives "01:02:05".
    if (time < 3600000) {
      dateFormat = new SimpleDateFormat("mm:ss");
    } else {
      dateFormat = new SimpleDateFormat("HH:mm:ss");
    }

    result = dateFormat.format(localTime);

    if (TextUtils.isEmpty(result)) {
      result = "";
    }
    return result.toString();
  }

  private void considerProcessImageOrientation(@Nullable ImageItem imageItem, @NonNull View imageView) {
    final String disableImageOrientation = ConfigCenterManager.getBusinessConfig("processImageOrientationToggleOn", "1");
    if (!TextUtils.equals("1", disableImageOrientation)) {
      return;
    }
    // Only items of type 0 take their stored orientation; everything else is reset to 0. The
    // config defaults to "1", which enables this; any other value leaves rotation untouched.
    if (imageItem != null && imageItem.getType() == 0) {
      imageView.setRotation(imageItem.getOrientation());
    } else {
      imageView.setRotation(0);
    }
  }
}
