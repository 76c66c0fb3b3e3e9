/*
 * Shows an editable share-link card for an offer, with a title, share text, price and up to three
 * thumbnails, filled from shareContext.offerData in init. Edits from dialogs, regenerated text,
 * the photo picker and price callbacks update the local fields and set hasChange. Before sharing
 * or previewing, createOrUpdatePreView sends those fields to the server, creating a link the first
 * time and updating it by hashKey afterwards, and then runs the share or preview step. When
 * setExtraInfo marks the card not editable, sharing skips the server and uses the link already
 * held in originData.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.privatedomain.distribute.activity.SharePhotoPickActivity;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.model.ShareContentRebuildResponse;
import com.alibaba.wireless.privatedomain.distribute.model.ShareContentRebuildResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareImgResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareLinkCreateResponse;
import com.alibaba.wireless.privatedomain.distribute.model.ShareLinkCreateResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareLinkUpdateResponse;
import com.alibaba.wireless.privatedomain.distribute.model.ShareOfferResponseData;
import com.alibaba.wireless.privatedomain.distribute.view.dialog.ShareEditDialog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import app.nav2.NavRouter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class LinkCardView extends BasePriceCardView {
    private TextView titleText;
    private TextView picCount;
    private TextView priceText;
    private TextView content;
    private AlibabaImageView pic1;
    private AlibabaImageView pic2;
    private AlibabaImageView pic3;

    /**
     * Image URLs sent as mainImages and details. They are seeded from offerData in init and
     * rebuilt from each picker result.
     */
    private List<String> mainPic = new ArrayList<>();
    private List<String> contentPic = new ArrayList<>();

    /**
     * The current title, share text and formatted price sent with every create or update request.
     * They are kept in step with the dialogs and price callbacks, not read back from the
     * TextViews.
     */
    private String title;
    private String description;
    private String price;

    private PhotoPickedReceiver mReceiver;

    /**
     * Server key of the created link. It stays null until the first create succeeds, after which
     * requests switch to update and linkUrl ends with this key.
     */
    private String hashKey = null;

    /**
     * Starts true, so the first share or preview always contacts the server. It is cleared only
     * after a create or update succeeds and is set again by any edit, so an unchanged card reuses
     * its existing link.
     */
    private boolean hasChange = true;

    /**
     * Set only by setExtraInfo. False switches to the alternate layout, disables text
     * regeneration, lowers the shown price and makes sharing use originData's link.
     */
    private boolean editable = true;

    /**
     * Read once in init, so setExtraInfo must run before init for the layout choice to apply.
     */
    private int layoutResID = R.layout.share_template_link_layout;

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        return "分享链接";
    }

    public LinkCardView(@NonNull Context context) {
        super(context);
    }

    public LinkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks the server to generate new share text for the offer. The TextView is updated through a
     * Runnable posted to Handler_. The success toast depends only on the API result, so it also
     * appears when the returned text is empty and nothing changes.
     */
    private void contentRebuild() {

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wl.microsupply.forward.gentext";
        NetRequest request = MtopRequestBuilder.build(api, "offerId", shareContext.offerId, api, ShareContentRebuildResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result.isSuccess() && result.isApiSuccess()) {
                    ShareContentRebuildResponseData data = ((ShareContentRebuildResponse) result.getData()).getData();
                    if (!TextUtils.isEmpty(data.result)) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                editContent(data.result);
                                hasChange = true;
                            }
                        });
                    }
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "更换成功",false);
                } else {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "更换失败", false);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Runs the given step directly when nothing has changed since the last successful request.
     * Otherwise it shows a loading dialog and sends all current fields, choosing create when no
     * hashKey exists and update otherwise. The step runs only after the server confirms, so a
     * failed request shows the error text and never shares or previews.
     */
    private void createOrUpdatePreView(final Runnable runnable) {
        if (!hasChange) {
            runnable.run();
            return;
        }
        // getContext must be an Activity here, because the dialog and the isDestroyed checks below
        // cast it.
        final LoadingDialog loadingDialog = LoadingDialog.show((Activity) getContext(),"请稍后。。。",true);

        MtopApi api;
        NetRequest request;
        NetDataListener listener;
        if (TextUtils.isEmpty(hashKey)) {
            api = new MtopApi();
            api.API_NAME = "mtop.1688.wl.microsupply.forward.create";
            request = new NetRequest(api, ShareLinkCreateResponse.class);
            listener = new NetDataListener() {
                @Override
                public void onDataArrive(NetResult result) {
                    if (result.isSuccess() && result.isApiSuccess()) {
                        ShareLinkCreateResponseData data = ((ShareLinkCreateResponse) result.getData()).getData();
                        // An empty key counts as neither success nor error: no step runs, no toast
                        // appears and hasChange stays true, so the next attempt creates again.
                        if (!TextUtils.isEmpty(data.result)) {
                            hashKey = data.result;
                            // The link is the offer's base URL with the key appended as is. The
                            // update branch leaves linkUrl untouched because the key stays the
                            // same.
                            shareContext.linkUrl = shareContext.offerData.url + hashKey;
                            runnable.run();
                            hasChange = false;
                        }
                    } else {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, result.errDescription, false);
                    }
                    // The dialog is not dismissed once the activity is destroyed, because
                    // dismissing a dialog of a destroyed window can throw.
                    if (!((Activity)getContext()).isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            };
        } else {
            api = new MtopApi();
            api.API_NAME = "mtop.1688.wl.microsupply.forward.update";
            request = MtopRequestBuilder.build(api, "hashKey", hashKey, api, ShareLinkUpdateResponse.class);
            listener = new NetDataListener() {
                @Override
                public void onDataArrive(NetResult result) {
                    if (result.isSuccess() && result.isApiSuccess()) {
                        // The update response carries only a boolean. False behaves like the
                        // empty-key case, with no step and no message.
                        boolean data = ((ShareLinkUpdateResponse) result.getData()).getData().result;
                        if (data) {
                            runnable.run();
                            hasChange = false;
                        }
                    } else {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, result.errDescription, false);
                    }
                    if (!((Activity)getContext()).isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            };
        }
        // Parameters go into api after the request object is built and before it is sent. Both
        // branches send the same six fields, and the update branch also carries hashKey.
        api.put("offerId",shareContext.offerId);
        api.put("title", title);
        api.put("description", description);
        api.put("mainImages", mainPic);
        api.put("details", contentPic);
        api.put("price", price);

        request.setMethodPost(true);

        ServiceLocator.get(NetService.class).asynConnect(request, listener);

    }

    /**
     * Keeps the shown text and description together. Both the edit dialog and regeneration go
     * through here.
     */
    private void editContent(String s) {
        content.setText(s);
        description = s;
    }

    /**
     * Opens the picker with main and detail images in separate groups, and every image
     * pre-selected. The receiver is registered only when offerData exists. It is the same instance
     * each time and is unregistered before it is registered again.
     */
    private void gotoPicSelect() {
        Intent intent = new Intent(getContext(), SharePhotoPickActivity.class);
        ShareOfferResponseData data = shareContext.offerData;
        if (data != null) {
            intent.putStringArrayListExtra("key_image_urls", data.mainImages);
            intent.putStringArrayListExtra("select_only", shareContext.offerData.detailImages);
            intent.putExtra("key_name", "商品主图：");
            intent.putExtra("subname", "详情介绍图片：");
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", shareContext.offerData.allImageCount());
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", shareContext.offerData.allImageCount());
            IntentPackageAdapter.startActivity(getContext(),intent);
            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            // The picker answers with an "ACTION_ADD_ARRAY" local broadcast, which
            // PhotoPickedReceiver handles.
            IntentFilter intentFilter = new IntentFilter("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,intentFilter);
        }

    }

    /**
     * Unregisters the receiver so that a picker result sent after the card leaves the window is no
     * longer delivered to it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Prefills the dialog with the text currently shown, and only a confirmed edit changes
     * description. onClick sets hasChange as soon as the dialog opens, so even a cancelled edit
     * makes the next share resend.
     */
    private void showContentEditDialog() {
        ShareEditDialog dialog = new ShareEditDialog((Activity) getContext(), "修改分享文案", " ", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String editStr) {
                editContent(editStr);
            }
        });
        dialog.show(content.getText().toString());
    }

    /**
     * Same flow as the content dialog but for the title. The title TextView and the title field
     * are changed together.
     */
    private void showTitleEditDialog() {
        ShareEditDialog dialog = new ShareEditDialog((Activity) getContext(), "修改商品名称", " ", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String editStr) {
                titleText.setText(editStr);
                title = editStr;
            }
        });
        dialog.show(titleText.getText().toString());
    }

    /**
     * Must run before any method that touches views, since every view field is looked up here
     * after inflating layoutResID. Without offerData the views stay empty and the local fields
     * keep their defaults.
     */
    @Override
    public void init(String key, ShareContext context) {
        super.init(key, context);
        View.inflate(getContext(), layoutResID, this);

        titleText = (TextView) findViewById(R.id.share_title);

        content = (TextView) findViewById(R.id.share_content);

        picCount = (TextView)findViewById(R.id.pic_num);

        priceText = (TextView)findViewById(R.id.share_price);

        pic1 = (AlibabaImageView) findViewById(R.id.pic_1);
        pic2 = (AlibabaImageView) findViewById(R.id.pic_2);
        pic3 = (AlibabaImageView) findViewById(R.id.pic_3);

        findViewById(R.id.title_edit).setOnClickListener(this);
        findViewById(R.id.pic_num).setOnClickListener(this);
        findViewById(R.id.content_retry).setOnClickListener(this);
        findViewById(R.id.content_edit).setOnClickListener(this);
        findViewById(R.id.share_preview).setOnClickListener(this);

        initPriceView();

        ShareOfferResponseData data = context.offerData;
        if (data != null) {
            titleText.setText(data.title);

            content.setText(context.offerData.description);

            picCount.setText("共" + context.offerData.allImageCount() + "张");

            ImageService imageService = ServiceLocator.get(ImageService.class);
            // Up to three thumbnails are bound. An index the offer lacks leaves that view empty.
            if (context.offerData.getImageUrlByIndex(0) != null) {
                imageService.bindImage(pic1, context.offerData.getImageUrlByIndex(0));
            }
            if (context.offerData.getImageUrlByIndex(1) != null) {
                imageService.bindImage(pic2, context.offerData.getImageUrlByIndex(1));
            }
            if (context.offerData.getImageUrlByIndex(2) != null) {
                imageService.bindImage(pic3, context.offerData.getImageUrlByIndex(2));
            }

            // The URLs are copied into this card's own lists, so picker results can replace them
            // without changing offerData's lists.
            mainPic.addAll(context.offerData.mainImages);
            contentPic.addAll(context.offerData.detailImages);

            title = context.offerData.title;
            description = context.offerData.description;

            initPriceData();
        }
    }

    /**
     * Fills shareContext for a link share (type 3) and posts ShareToChannelEvent. Both linkTitle
     * and content receive the title, and linkContent receives the share text. The first thumbnail
     * becomes linkPic only when it has a URL; otherwise any earlier linkPic stays. Editable cards
     * first create or update the link, while others copy originData.linkUrl when present and share
     * immediately.
     */
    @Override
    public void onChannelClick(String channelName) {
        final String cName = channelName;

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                shareContext.type = 3;
                shareContext.linkTitle = title;
                shareContext.content = title;
                shareContext.linkContent = description;
                if (!TextUtils.isEmpty(pic1.getImageUrl())) {
                    shareContext.linkPic = pic1.getImageUrl();
                }
                shareContext.selectUrls = shareContext.picUrls;
                EventBus.getDefault().post(new ShareToChannelEvent(cName));
            }
        };

        if (editable) {
            createOrUpdatePreView(runnable);
        } else {
            ShareImgResponseData data = shareContext.originData;
            if (data != null) {
                shareContext.linkUrl = data.linkUrl;
            }
            runnable.run();
        }
    }

    /**
     * Every editing action marks the card changed at once, before any dialog result or network
     * reply. Regeneration is offered only on editable cards. Preview uses the same
     * create-or-update path as sharing and then opens linkUrl.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.title_edit) {
            showTitleEditDialog();
            hasChange = true;
        } else if (view.getId() == R.id.content_edit) {
            showContentEditDialog();
            hasChange = true;
        } else if (view.getId() == R.id.content_retry) {
            if (editable) {
                contentRebuild();
                hasChange = true;
            }
        } else if (view.getId() == R.id.pic_num) {
            gotoPicSelect();
            hasChange = true;
        } else if (view.getId() == R.id.share_preview) {
            createOrUpdatePreView(new Runnable() {
                @Override
                public void run() {
                    NavRouter.create(null).navigate(Uri.parse(shareContext.linkUrl));
                }
            });
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space. The empty price is what later requests
     * send.
     */
    @Override
    public void priceGone() {
        priceText.setVisibility(View.INVISIBLE);
        price = "";
        hasChange = true;
    }

    /**
     * Does not restore price, which holds whatever setPriceContent last stored, or an empty string
     * after priceGone.
     */
    @Override
    public void priceShow() {
        priceText.setVisibility(View.VISIBLE);
        hasChange = true;
    }

    /**
     * A null object leaves both editable and the layout unchanged.
     */
    public void setExtraInfo(JSONObject extraInfo) {
        if (extraInfo != null) {
            // An absent "editable" entry leaves the card editable.
            editable = !Boolean.FALSE.equals(extraInfo.getBoolean("editable"));
            if (editable) {
                layoutResID = R.layout.share_template_link_layout;
            } else {
                layoutResID = R.layout.share_template_link_koc_layout;
            }
        }
    }

    /**
     * Formats the price to two decimals, dividing by 1.3 first on non-editable cards: 13.0 becomes
     * "10.00" and is shown as "￥10.00 起". DecimalFormat uses the default locale, so where the
     * decimal separator is not a period the "." check fails and nothing is shown or stored.
     */
    @Override
    public void setPriceContent(double json) {
        if (!editable) {
            json = json / 1.3;
        }
        DecimalFormat format = new DecimalFormat("0.00");
        String fPrice = format.format(json);
        int index = fPrice.indexOf(".");
        if (index >= 0 && index < fPrice.length()) {
            priceText.setText( String.format("￥%s 起", fPrice));
            price = fPrice;
            hasChange = true;
        }
    }

    /**
     * Handles one picker result and then unregisters itself, so each launch from gotoPicSelect
     * yields at most one update.
     */
    public class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {
        private PhotoPickedReceiver() {

        }

        @Override
        public void onPickedImageArray(ArrayList<String> arrayList, boolean b) {
            // An empty result keeps the current images and lists.
            if (arrayList == null || arrayList.size() == 0) {
                return;
            }
            ImageService imageService = ServiceLocator.get(ImageService.class);
            if (arrayList.size() > 0 && arrayList.get(0) != null) {
                imageService.bindImage(pic1, arrayList.get(0));
            }
            if (arrayList.size() > 1 && arrayList.get(1) != null) {
                imageService.bindImage(pic2, arrayList.get(1));
            }
            if (arrayList.size() > 2 && arrayList.get(2) != null) {
                imageService.bindImage(pic3, arrayList.get(2));
            }

            mainPic.clear();
            contentPic.clear();

            // Copies of the offer lists are consumed as URLs match, so a URL picked more often
            // than it occurs in a list is not counted beyond that. URLs found in neither list are
            // shown in the thumbnails but left out of the request.
            ArrayList<String> main = new ArrayList<>(shareContext.offerData.mainImages);
            ArrayList<String> detail = new ArrayList<>(shareContext.offerData.detailImages);

            // Example: main [a, b], detail [c] and picked [b, c, x] give mainPic [b], contentPic
            // [c], thumbnails b, c, x and the label "共2张".
            for (String s : arrayList) {
                if (main.contains(s)) {
                    main.remove(s);
                    mainPic.add(s);
                } else if (detail.contains(s)) {
                    detail.remove(s);
                    contentPic.add(s);
                }
            }
            int mainCount = mainPic.size();
            // This holds the total of main and detail images, not the detail count alone.
            int detailCount = contentPic.size()+mainCount;
            picCount.setText("共" + detailCount + "张");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }
}
