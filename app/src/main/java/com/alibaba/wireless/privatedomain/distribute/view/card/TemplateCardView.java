/*
 * A share card that lays out product pictures, title, description, price and an optional QR code
 * in one of four picture-grid layouts, then captures the card as an image for sharing to a
 * channel. init picks the layout and picture count from the card name, inflates the views, then
 * fills them from the ShareContext; it must run before any other method, since all of them use the
 * views it looks up. Tapping a picture opens a picker and registers a local broadcast receiver
 * that swaps the tapped slot's image once a pick comes back. The edited title is kept in a static
 * field and reapplied whenever a card is shown.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.privatedomain.distribute.activity.SharePhotoPickActivity;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.util.CaptureUtil;
import com.alibaba.wireless.privatedomain.distribute.view.dialog.ShareEditDialog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TemplateCardView extends BasePriceCardView implements View.OnClickListener, ICardView {
    /**
     * 本次分享卡片中 分享图片的数量
     */
    private int imgCount = 1;

    /**
     * Static, so it is shared by every instance: a title edited on one card is applied to any
     * other card the next time that card is shown, until some card's init clears it.
     */
    private static String currTitle = "";

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    private TextView titleTv;
    private TextView firstPropTv;
    private TextView secondPropTv;
    private View priceArea;
    private TextView priceMainTv;
    private TextView priceCentTv;
    private TextView priceEndTv;
    private ViewGroup qrArea;
    private AlibabaImageView qrImg;
    private AlibabaImageView[] imgs;

    private ScrollView scrollView;
    private View scrollGuideView;
    private View titleEditBtn;
    private View[] pickImgIcons;

    private ArrayList<String> picUrls;

    private int layoutId = R.layout.share_template_card_layout_1;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private String cardType = "";

    public TemplateCardView(@NonNull Context context) {
        super(context);
    }

    public TemplateCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the edit icons are hidden before the capture so they stay out of the shared
     * image, then shown again at once. Only the file write runs on the pool thread. The bitmap is
     * recycled after it is saved, and selectUrls is set before the event is posted, so the event
     * is posted after the saved path is in place.
     */
    @Override
    public void onChannelClick(final String channelName) {
        shareContext.type = 1;
        hideEditBtn();

        final Bitmap bitmap = CaptureUtil.captureScrollView(scrollView);
        //step1 保存到文件 并设置截图
        showEditBtn();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                list.add(BitmapUtil.saveBitmapFile(bitmap, "1688"));
                bitmap.recycle();
                shareContext.selectUrls = list;

                EventBus.getDefault().post(new ShareToChannelEvent(channelName));
            }
        });
    }

    @Override
    public void init(String name, ShareContext context) {
        super.init(name, context);
        currTitle = "";
        this.cardType = name;
        if ("单图".equals(cardType)) {
            imgCount = 1;
            layoutId = R.layout.share_template_card_layout_1;
        } else if ("四宫格".equals(cardType)) {
            imgCount = 4;
            layoutId = R.layout.share_template_card_layout_4;
        } else if ("九宫格".equals(cardType)) {
            imgCount = 9;
            layoutId = R.layout.share_template_card_layout_9;
        } else if ("长图".equals(cardType)) {
            // The long-image layout shows four pictures, not nine.
            imgCount = 4;
            layoutId = R.layout.share_template_card_layout_99;
        }

        initView(getContext());
        initData();
    }

    @Override
    public void onStateChanged(boolean show) {
        super.onStateChanged(show);
        if (show) {
            // An empty currTitle is ignored by setTitle, so the title from the data stays.
            setTitle(currTitle);
            //如果内容没有填充满scrollView 则隐藏向下滑动的提示
            if (scrollView.getChildAt(0) != null && scrollView.getChildAt(0).getHeight() <= scrollView.getHeight() && scrollView.getChildAt(0).getHeight() > 0) {
                scrollGuideView.setVisibility(GONE);
            }
        }
    }

    private void initView(Context context) {
        inflate(context, this.layoutId, this);
        scrollView = findViewById(R.id.template_scrollView);
        titleTv = findViewById(R.id.template_title_tv);
        titleEditBtn = findViewById(R.id.template_edit_title_btn);
        titleEditBtn.setOnClickListener(this);
        priceArea = findViewById(R.id.template_price_ll);
        priceMainTv = findViewById(R.id.template_price_main);
        priceCentTv = findViewById(R.id.template_price_cent);
        priceEndTv = findViewById(R.id.template_price_qi);
        priceMainTv.getPaint().setAntiAlias(true);
        priceCentTv.getPaint().setAntiAlias(true);
        priceEndTv.getPaint().setAntiAlias(true);

        // Both arrays have exactly imgCount slots. The nested checks fill slots 0, then 1 to 3,
        // then 4 to 8, which matches the counts 1, 4 and 9.
        imgs = new AlibabaImageView[this.imgCount];
        pickImgIcons = new View[imgCount];

        imgs[0] = findViewById(R.id.pic_0);
        pickImgIcons[0] = findViewById(R.id.pic_icon_0);
        if (this.imgCount > 1) {
            imgs[1] = findViewById(R.id.pic_1);
            imgs[2] = findViewById(R.id.pic_2);
            imgs[3] = findViewById(R.id.pic_3);

            pickImgIcons[1] = findViewById(R.id.pic_icon_1);
            pickImgIcons[2] = findViewById(R.id.pic_icon_2);
            pickImgIcons[3] = findViewById(R.id.pic_icon_3);

            if (this.imgCount > 4) {
                imgs[4] = findViewById(R.id.pic_4);
                imgs[5] = findViewById(R.id.pic_5);
                imgs[6] = findViewById(R.id.pic_6);
                imgs[7] = findViewById(R.id.pic_7);
                imgs[8] = findViewById(R.id.pic_8);

                pickImgIcons[4] = findViewById(R.id.pic_icon_4);
                pickImgIcons[5] = findViewById(R.id.pic_icon_5);
                pickImgIcons[6] = findViewById(R.id.pic_icon_6);
                pickImgIcons[7] = findViewById(R.id.pic_icon_7);
                pickImgIcons[8] = findViewById(R.id.pic_icon_8);
            }
        }

        for (int i = 0; i < imgs.length; i++) {
            final int index = i;
            if (imgs[i] != null) {
                imgs[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The slot index is kept so the picker result can be bound to this slot.
                        toPhotoPickActivity();
                        changePicIndex = index;

                    }
                });
            }

        }


        initPriceView();

        scrollGuideView = findViewById(R.id.template_scroll_guide);
        // The listener is set only on API 23 and above. Below that, the guide stays visible until
        // onStateChanged hides it.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The guide shows only while the scroll is within 10dp of the top.
                    if (scrollY > DisplayUtil.dipToPixel(10f)) {
                        scrollGuideView.setVisibility(GONE);
                    } else {
                        scrollGuideView.setVisibility(VISIBLE);
                    }
                }
            });
        }

        firstPropTv = findViewById(R.id.tv_sku_info_0);
        secondPropTv = findViewById(R.id.tv_sku_info_1);
        qrArea = findViewById(R.id.qr_rl);
        qrImg = findViewById(R.id.qr_img);
    }

    public void showQRImg(String url) {
        qrArea.setVisibility(VISIBLE);
        imageService.bindImage(qrImg, url);
    }

    private void initData() {
        picUrls = new ArrayList<>();
        // Extra URLs are dropped. For example, 6 URLs on a four-grid card keep the first 4.
        if (shareContext.picUrls.size() <= this.imgCount) {
            picUrls.addAll(shareContext.picUrls);
        } else {
            for (int i = 0; i < this.imgCount; i++) {
                picUrls.add(shareContext.picUrls.get(i));
            }

        }

        for (int i = 0; i < this.imgCount; i++) {
            if (picUrls.size() > i) {
                imageService.bindImage(imgs[i], picUrls.get(i), getImgWidth(i), getImgWidth(i));
            } else {
                imgs[i].setVisibility(GONE);
                pickImgIcons[i].setVisibility(GONE);
            }
        }

        titleTv.setText(shareContext.originData.title);
        if (!TextUtils.isEmpty(shareContext.originData.description)) {
            firstPropTv.setText(shareContext.originData.description);
        } else {
            firstPropTv.setVisibility(GONE);
        }
        initPriceData();
        priceEndTv.setText("");

        // When isSelf is false, the scroll area is fixed at 335dp high.
        if (!shareContext.isSelf) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = DisplayUtil.dipToPixel(335f);
            scrollView.setLayoutParams(params);
        }
    }

    @Override
    public void priceGone() {
        priceArea.setVisibility(GONE);
    }

    @Override
    public void priceShow() {
        priceArea.setVisibility(VISIBLE);
    }

    @Override
    public void setPriceContent(double price) {
        // For example, 12.5 formats to "12.50". The main view gets "12" and the cent view gets
        // ".50", with the dot included.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        String filesize = df.format(price);
        int index = filesize.indexOf(".");
        if (index >= 0 && index < filesize.length()) {
            priceMainTv.setText(filesize.substring(0, index));
            priceCentTv.setText(filesize.substring(index, filesize.length()));
        }
    }


    /**
     * The && binds first, so the long-image layout returns 307dp for every index. The single-image
     * and four-grid layouts return 307dp only for index 0. Every other case returns 98dp. The same
     * value is passed as both width and height.
     */
    private int getImgWidth(int index) {
        if (index == 0 && (layoutId == R.layout.share_template_card_layout_1 || layoutId == R.layout.share_template_card_layout_4)
                || layoutId == R.layout.share_template_card_layout_99) {
            return DisplayUtil.dipToPixel(307f);
        }
        return DisplayUtil.dipToPixel(98f);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.template_edit_title_btn) {
            showTitleEditDialog();
            DataTrack.getInstance().viewClick(null, "edit_title");

        }
    }

    /**
     * Empty input is ignored. This keeps the current title when the dialog returns nothing.
     */
    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            currTitle = title;
        }
    }

    private void hideEditBtn() {
        // The loop runs up to picUrls.size(), which never exceeds imgCount. Icons for empty slots
        // are therefore not touched and stay GONE.
        for (int i = 0; i < picUrls.size(); i++) {
            if (pickImgIcons[i] != null) {
                pickImgIcons[i].setVisibility(INVISIBLE);
            }
        }
        titleEditBtn.setVisibility(INVISIBLE);
    }

    private void showEditBtn() {
        for (int i = 0; i < picUrls.size(); i++) {
            if (pickImgIcons[i] != null) {
                pickImgIcons[i].setVisibility(VISIBLE);
            }
        }
        titleEditBtn.setVisibility(VISIBLE);
    }

    private void showTitleEditDialog() {
        // The cast requires the view's context to be an Activity. The dialog opens filled with the
        // title currently on screen.
        ShareEditDialog dialog = new ShareEditDialog((Activity) getContext(), "修改商品标题", " ",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String text) {
                setTitle(text);
            }
        });
        dialog.show(titleTv.getText().toString());
    }


    private PhotoPickedReceiver mReceiver;
    private int changePicIndex = -1;

    private void toPhotoPickActivity() {
        Intent intent = new Intent(getContext(), SharePhotoPickActivity.class);
        // Nothing happens when there is no picture list: no picker is opened and no receiver is
        // registered.
        if (shareContext.picUrls != null) {
            intent.putStringArrayListExtra("key_image_urls", (ArrayList<String>) shareContext.picUrls);
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", 1);
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", 0);
            getContext().startActivity(intent);
            UTLog.pageButtonClick("ShareTemplate_MainPic_ReplacePic");
            // One receiver per view is reused; it is registered on every picker start and
            // unregistered after a non-empty result or when the view is detached.
            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            // The receiver is unregistered before it is registered again, so repeated taps never
            // leave it registered twice.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered again on reattach only while a pick is pending, meaning
        // changePicIndex is 0 or more.
        if (mReceiver != null && changePicIndex >= 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public String getCardViewName() {
        return cardType;
    }

    @Override
    public View getCardView() {
        return this;
    }


    private class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {
        static {
            Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        }

        @Override
        public void onPickedImageArray(ArrayList<String> urlArrayList, boolean b) {
            // An empty result returns early. The receiver stays registered and the pending index
            // is kept, so a later result can still be handled.
            if (urlArrayList == null || urlArrayList.size() == 0) {
                return;
            }
            // Only the first picked URL is used, matching max_count 1. The bound check guards
            // against an index outside the current slot array.
            if (changePicIndex >= 0 && changePicIndex < imgs.length) {
                imageService.bindImage(imgs[changePicIndex], urlArrayList.get(0));
            }
            // Clearing the index and unregistering end the pending pick. After this,
            // onAttachedToWindow will not register the receiver again.
            changePicIndex = -1;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }
}
