/*
 * Captures the current live video frame, shows it in a publish form, and runs a staged flow that
 * uploads the image, publishes an offer with the form values, then shares that offer into the live
 * room. Form choices are read from and written to LiveAnchorSp on AliThreadPool threads, and view
 * updates are posted back through Handler_. Selections from other popups arrive in the map passed
 * to onResume, and those popups are opened by posting a PopShowEvent on EventBus. Each publish
 * step is sent through sendMessage to mDispatcher, which records the step in mPublishStage. Every
 * step's callback either sends the next step or calls stageFail, so pressing publish again resumes
 * at the step that failed.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendData;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.imvideo.utils.StringUtil;
import com.alibaba.wireless.anchor.view.pulishoffer.LiveAnchorSp;
import com.alibaba.wireless.anchor.view.pulishoffer.brand.BrandSelectPopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.cateory.CateoryResponse;
import com.alibaba.wireless.anchor.view.pulishoffer.hunpi.HunPiData;
import com.alibaba.wireless.anchor.view.pulishoffer.hunpi.HunPiPopup;
import com.alibaba.wireless.anchor.view.pulishoffer.offerimage.OfferCaptureView;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopShowEvent;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopUpView;
import com.alibaba.wireless.anchor.view.pulishoffer.shipservice.ShipServiceData;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuInfoFetch;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuInfoResponse;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuSelectData;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuSelectPopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.util.ImageUtil;
import com.alibaba.wireless.anchor.view.pulishoffer.yunfei.YunfeiData;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Uses the inherited mActvity as the host activity and mPopUp as the animated container that show
 * and down drive.
 */
public class PublishOfferPopUp extends BasePopUp {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Same object as mActvity; used as the Context for ImageUtil.saveImage.
     */
    private Context mContext;
    /**
     * The form view: it holds every user input that checkData and publish read, and it is the
     * popup's content.
     */
    private PublishOfferView mPublishOfferView;
    private OfferCaptureView mOfferCaptureView;
    private ProgressDialogUtils mProgressDialogUtils;
    /**
     * Set true after the capture animation has run once; while true, startUp returns before adding
     * the capture view again.
     */
    private boolean mIsFirst;
    /**
     * These values are both Message.what codes for mDispatcher and the values kept in
     * mPublishStage. The BEGIN_OR_FAIL names mark a step that is dispatched fresh and is also
     * where a retry resumes after that step fails.
     */
    public static final int STAGE_BEGIN = 1;//开始
    public static final int STAGE_BEGIN_OR_FAIL_UPLOAD_IMG = 2;//上传图片阶段
    public static final int STAGE_BEGIN_OR_FAIL_PUBLISH_OFFER = 3;//发布商品阶段
    public static final int STAGE_BEGIN_OR_FAIL_SHARE_OFFER = 4;//分享商品阶段
    public static final int STAGE_SUCESS = 5;//成功
    /**
     * The step that the next publish press with no photo URL dispatches; sendMessage and stageFail
     * overwrite it, and onResume or an edited field resets it to STAGE_BEGIN.
     */
    private int mPublishStage = STAGE_BEGIN;
    /**
     * One-element array passed as the service codes of publishOffer; only the publish stage fills
     * its single slot.
     */
    private String[] spsCodeList = new String[1];
    /**
     * Overwritten by every sendMessage call, so after STAGE_SUCESS it holds null.
     */
    private Object mLastPublishData;//如果只是分享商品，或者只是上传图片，保存两个信息

    /**
     * Set from the "sku" entry in onResume and cleared by checkSku; formatSku reads it and
     * publishOffer sends it.
     */
    private SkuSelectData mSkuSelectData;
    private List<Integer> mSku1Select;//本地内存保留
    private List<Integer> mSku2Select;//本地内存保留
    private YunfeiData.TemplateListBean mYunfei;
    /**
     * Set from the SKU info callback; the unit and start amount shown in the form come from it,
     * and it is sent with the offer.
     */
    private SkuInfoResponse.DataBean.PriceUnitData mPriceUnitData;
    /**
     * Current category; checkSku fetches SKU info for its catId, and only resetCateory replaces
     * it.
     */
    private CateoryResponse.DataBean.CateoryItemData mCateoryItemData;
    /**
     * Chosen brand; publish requires it only when mBrandInfoOriginal is non-empty.
     */
    private SkuInfoResponse.DataBean.BrandInfoData mBrandInfoData;
    private HunPiData mHunPi;
    /**
     * File path returned by ImageUtil.saveImage; every upload attempt sends this path, not the
     * bitmap.
     */
    private String mBitmappath;
    /**
     * Frame copied by captureScreenshot; null when no TextureView is found, and then the popup is
     * not shown.
     */
    private Bitmap mBitmap;
    private ShipServiceData.Result mShipService;

    /**
     * 本地记录，免得切页面之后就又都刷新一遍
     */
    private String mTitle;
    /**
     * mTitle, mKunCun and mPrice hold the form values of the last publish press; publish compares
     * the current form against them to decide whether to restart from STAGE_BEGIN.
     */
    private long mKunCun;
    private String mPrice;
    /**
     * Failed uploads in the current upload cycle; uploadimg clears it on success and when it gives
     * up.
     */
    private int mUploadImgTryTimes;
    /**
     * SKU definitions of the current category, or null when it has none; checkData requires SKU
     * text only when this is non-null.
     */
    private List<SkuInfoResponse.DataBean.SkuItemData> mSkuOriginal;
    /**
     * Brand options of the current category; publish requires a chosen brand only when this list
     * is non-empty.
     */
    private List<SkuInfoResponse.DataBean.BrandInfoData> mBrandInfoOriginal;

    /**
     * Every stage runs on this handler, so network callbacks that call sendMessage hand their
     * result back to the thread the handler was created on before the next step starts.
     */
    private Handler mDispatcher = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the stage set by sendMessage; values outside the five constants fall
            // through and do nothing.
            switch (msg.what) {
                // A failed upload and a fresh start both re-upload the saved screenshot; each
                // stage first swaps the progress dialog text.
                case STAGE_BEGIN_OR_FAIL_UPLOAD_IMG:
                    mProgressDialogUtils.dismissProgressDialog();
                    mProgressDialogUtils.showProgressDialog(mActvity, "上传图片中");
                    uploadimg();
                    break;
                case STAGE_BEGIN:
                    mProgressDialogUtils.dismissProgressDialog();
                    mProgressDialogUtils.showProgressDialog(mActvity, "上传图片中");
                    uploadimg();
                    break;
                case STAGE_BEGIN_OR_FAIL_PUBLISH_OFFER:
                    mProgressDialogUtils.dismissProgressDialog();
                    mProgressDialogUtils.showProgressDialog(mActvity, "发布商品中");
                    // Either the URL returned by a successful upload or the photo URL that publish
                    // read from the form.
                    String imgurl = (String) msg.obj;
                    // The stored ship service is read at publish time; when none is stored,
                    // spsCodeList keeps whatever code it held before, which starts out null.
                    String shipservice = LiveAnchorSp.getInstance().getShipservice();
                    if (!TextUtils.isEmpty(shipservice)) {
                        mShipService = JSON.parseObject(shipservice, ShipServiceData.Result.class);
                        spsCodeList[0] = mShipService.serviceCode;
                    }
                    startPublishRequest(imgurl, spsCodeList);
                    break;
                case STAGE_BEGIN_OR_FAIL_SHARE_OFFER:
                    mProgressDialogUtils.dismissProgressDialog();
                    mProgressDialogUtils.showProgressDialog(mActvity, "分享商品中");
                    // PublishData built by the publish callback; it is kept in mLastPublishData so
                    // a retry of this stage resends the same offer.
                    PublishData publishData = (PublishData) msg.obj;
                    mLastPublishData = publishData;
                    shareOffer(publishData.title, publishData.price, publishData.pictureurl, publishData.offerid);
                    break;
                case STAGE_SUCESS:
                    mProgressDialogUtils.dismissProgressDialog();
                    ToastUtil.showToast("快速发布商品成功");
                    // Reset so the next publish from this popup starts a full new cycle.
                    mPublishStage = STAGE_BEGIN;
                    // Posts a finish event for this popup; the flow does not close the popup
                    // directly.
                    closeSelf();
                    break;
            }
        }
    };

    /**
     * Reads persisted yunfei, category, brand and hunpi choices in the background so the form is
     * prefilled, and clears any stored ship service so it must be chosen again for each popup
     * instance.
     */
    public PublishOfferPopUp(Activity activity) {
        // BasePopUp sets mActvity and mPopUp, which the following lines need.
        super(activity);
        mContext = activity;
        mPublishOfferView = new PublishOfferView(mActvity);
        setContentView(mPublishOfferView);
        // Created once and attached to the activity content only for the duration of the capture
        // animation.
        mOfferCaptureView = new OfferCaptureView(mActvity);
        mPopUp.setAnimatorListener(new PopUpView.AnimatorListener() {
            @Override
            public void startDown() {
            }

            @Override
            public void endDown() {
            }

            @Override
            public void startUp() {
                // Coordinates are read before the mIsFirst check; the capture animation runs from
                // 50 px above the target point down to it.
                int x = mPublishOfferView.getTargetViewDownX();
                int y = mPublishOfferView.getTargetViewDownY();
                if (mIsFirst) {
                    return;
                }
                // android.R.id.content is the activity's content root; adding the capture view
                // there draws it over the activity's content.
                FrameLayout contentView = (FrameLayout) mActvity.findViewById(android.R.id.content);
                contentView.addView(mOfferCaptureView);
                // For example, a target at (300, 800) gives a start point of (300, 750).
                mOfferCaptureView.setStart(x, y - 50);
                mOfferCaptureView.setTartget(x, y);
                mOfferCaptureView.startAnimation();
                mIsFirst = true;
            }

            @Override
            public void endUp() {
                // Once the popup is fully up, the screenshot is shown in the form and the
                // temporary animation view is detached from the activity content.
                mPublishOfferView.showImage(mBitmap);
                mOfferCaptureView.setVisibility(View.INVISIBLE);
                FrameLayout contentView = (FrameLayout) mActvity.findViewById(android.R.id.content);
                if (contentView != null) {
                    contentView.removeView(mOfferCaptureView);
                }
            }
        });
        // Each load runs on a pool thread and posts its view update, so they can finish in any
        // order; getCateory also starts the SKU fetch for the loaded category.
        getYunfei();
        getCateory();
        getBrand();
        getHunPi();
        getShipservice();
        // Both callbacks keep the publish button in step with the form; onEditHasData re-runs
        // every condition in checkData instead of simply enabling the button.
        mPublishOfferView.setOnEditChange(new PublishOfferView.OnEditChange() {
            @Override
            public void onEditHasData() {
                changePublishButtonToOk();
            }

            @Override
            public void onEditNoData() {
                mPublishOfferView.setPublihClickAble(false);
            }
        });
        mPublishOfferView.setPublih(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo URL is whatever setPhotoUrl last passed to the view; when it is empty,
                // publish falls back to the screenshot upload flow.
                String imgurl = mPublishOfferView.getPhotoUrl();
                publish(imgurl);
            }
        });
        // The handler uses this only once a message is sent, which happens after construction.
        mProgressDialogUtils = new ProgressDialogUtils();
    }

    /**
     * Only captures the frame and possibly shows the popup; nothing is published until the button
     * is pressed.
     */
    public void startCaptureAndPublishOffer() {
        captureScreenshot();
    }

    /**
     * The popup is attached to the activity before it is shown, and showing it triggers the
     * startUp and endUp animator callbacks.
     */
    private void show() {
        mPopUp.addToActivity(mActvity);
        mPopUp.show();
    }

    /**
     * The button becomes clickable only when checkData passes; otherwise it is disabled.
     */
    private void changePublishButtonToOk() {
        if (checkData()) {
            mPublishOfferView.setPublihClickAble(true);
        } else {
            mPublishOfferView.setPublihClickAble(false);
        }
    }

    /**
     * 发布所需要的条件，是否都已经ok
     *
     * @return 返回true说明OK
     */
    private boolean checkData() {
        // Same order as publish, but without the emoji and brand checks and without messages; it
        // only decides the button state.
        if (TextUtils.isEmpty(mPublishOfferView.getTitle())) {
            return false;
        }
        // A stock of 0 is treated as not entered.
        if (mPublishOfferView.getKucun() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(mPublishOfferView.getPrice())) {
            return false;
        }
        // SKU text is required only when the current category returned SKU definitions.
        if (mSkuOriginal != null && TextUtils.isEmpty(mPublishOfferView.getSku())) {
            return false;   //存在sku信息但是用户没填写
        }
        if (TextUtils.isEmpty(mPublishOfferView.getCateory())) {
            return false;
        }
        if (TextUtils.isEmpty(mPublishOfferView.getYunfei())) {
            return false;
        }
        return true;
    }


    /**
     * Joins each SKU entry's first one or two spec values with a slash and separates entries with
     * commas. For example, entries [Red, L] and [Blue] give "Red/L,Blue". Spec values after the
     * second are dropped, and each entry needs at least one.
     */
    private String formatSku() {
        List<SkuSelectData.DataBean> sku = mSkuSelectData.getData();
        StringBuilder p = new StringBuilder();
        if (!CollectionUtil.isEmpty(sku)) {
            for (int i = 0; i < sku.size(); i++) {
                p.append(sku.get(i).getSpecAttr().get(0));
                if (sku.get(i).getSpecAttr().size() > 1) {
                    p.append("/");
                    p.append(sku.get(i).getSpecAttr().get(1));
                }
                if (i != sku.size() - 1) {
                    p.append(",");
                }
            }
        }
        return p.toString();
    }

    @Override
    public void onResume(HashMap inputparams) {
        super.onResume(inputparams);
        mPublishOfferView.setOnSoftKeyBoardChangeListener();
        if (inputparams != null) {
            mPublishStage = STAGE_BEGIN;//重来
            if (inputparams.containsKey("sku")) {
                // The two selection lists are kept so the SKU popup can restore them the next time
                // it opens.
                mSkuSelectData = (SkuSelectData) inputparams.get("sku");
                mSku1Select = (List<Integer>) inputparams.get("select1_sku");
                mSku2Select = (List<Integer>) inputparams.get("select2_sku");
                // An empty result leaves the SKU text already shown unchanged.
                String p = formatSku();
                if (!TextUtils.isEmpty(p)) {
                    mPublishOfferView.setSku(p);
                }
                changePublishButtonToOk();
            }
            if (inputparams.containsKey("yunfei")) {
                mYunfei = ((YunfeiData.TemplateListBean) inputparams.get("yunfei"));
                // The new template is shown, persisted for later popups, and then counted in the
                // button state.
                mPublishOfferView.setYunfei(mYunfei.getTemplateName());
                saveYunfei();
                changePublishButtonToOk();
            }
            if (inputparams.containsKey("shipservice")) {
                mShipService = (ShipServiceData.Result) inputparams.get("shipservice");
                // Only the service name is displayed; the publish stage reads the service back
                // from storage to get its code.
                mPublishOfferView.setShipService(mShipService.serviceName);
                saveShipservice();
                changePublishButtonToOk();
            }
            // A new category is persisted and then applied, which may clear and refetch SKU data.
            if (inputparams.containsKey("cateory")) {
                CateoryResponse.DataBean.CateoryItemData data = (CateoryResponse.DataBean.CateoryItemData) inputparams.get("cateory");
                saveCateory(data);
                resetCateory(data);
            }
            if (inputparams.containsKey("brand")) {
                SkuInfoResponse.DataBean.BrandInfoData data = (SkuInfoResponse.DataBean.BrandInfoData) inputparams.get("brand");
                saveBrand(data);
                resetBrand(data);
            }
            // The hunpi entry is saved and shown only when its text is non-empty; otherwise mHunPi
            // still holds what was passed.
            if (inputparams.containsKey(HunPiPopup.HUN_PI)) {
                mHunPi = (HunPiData) inputparams.get(HunPiPopup.HUN_PI);
                if (mHunPi != null && !TextUtils.isEmpty(mHunPi.str)) {
                    mPublishOfferView.setHunPi2(mHunPi.str);
                    saveHunPi();
                }
            }
        } else {
            changePublishButtonToOk();
        }
    }

    /**
     * Posted because callers run on pool threads or inside network callbacks, and the view must be
     * changed on the Handler_ thread.
     */
    private void hideSku() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mPublishOfferView.showSkuInput(false);
            }
        });
    }

    /**
     * Clears the SKU state first so selections from the previous category are never sent with the
     * new one. With no category, the SKU input is hidden and no request is made.
     */
    private void checkSku() {
        mSkuOriginal = null;
        mSkuSelectData = null;
        mSku1Select = null;
        mSku2Select = null;
        if (mCateoryItemData == null) {
            hideSku();
            return;
        }
        // Requests the SKU definitions, price unit data and brand options for this category id.
        SkuInfoFetch.getSkuInfo(mCateoryItemData.getCatId(), new SkuInfoFetch.SkuCallBack() {

            @Override
            public void onReceiveData(final List<SkuInfoResponse.DataBean.SkuItemData> skulist, SkuInfoResponse.DataBean.PriceUnitData unitList,
                                      final List<SkuInfoResponse.DataBean.BrandInfoData> brandInfo) {
                // Without unit data, the SKU input is hidden and a toast is shown; mPriceUnitData
                // keeps its old value.
                if (unitList == null) {
                    hideSku();
                    ToastUtil.showToast("商品规格或者单位错误");
                    return;
                } else if (CollectionUtil.isEmpty(skulist) && (TextUtils.isEmpty(unitList.getPricePropId()) || "0".equals(unitList.getPricePropId()))) {
                    hideSku();
                    ToastUtil.showToast("商品规格错误");
                    return;
                }
                // Stored before posting, since the posted runnable reads the field, not the
                // callback argument.
                mPriceUnitData = unitList;
                // Shows the first unit value as both the price unit and the start amount unit,
                // along with the start amount.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.isEmpty(mPriceUnitData.getUnitValues())) {
                            mPublishOfferView.setUnit(mPriceUnitData.getUnitValues().get(0));
                        }
                        mPublishOfferView.setQipiliang(mPriceUnitData.getBeginAmount());
                        if (!CollectionUtil.isEmpty(mPriceUnitData.getUnitValues())) {
                            mPublishOfferView.setQipiliangUnit(mPriceUnitData.getUnitValues().get(0));
                        }
                    }
                });
                // This runs after the unit update, since both are posted to the same handler in
                // order.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.isEmpty(skulist)) {
                            mSkuOriginal = skulist;
                            mPublishOfferView.showSkuDefaultInput();
                            // The click handler passes the current selections so the SKU popup can
                            // restore them.
                            mPublishOfferView.getSkuText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PopShowEvent event = new PopShowEvent();
                                    HashMap inputParams = new HashMap();
                                    // The listener captures skulist from this callback, so the SKU
                                    // popup always receives the list of the category that set the
                                    // listener.
                                    inputParams.put("skuinfo", skulist);
                                    inputParams.put("select1_sku", mSku1Select);
                                    inputParams.put("select2_sku", mSku2Select);
                                    event.setParams(inputParams);
                                    event.setStart(PublishOfferPopUp.class.getCanonicalName());
                                    event.setTarget(SkuSelectPopUp.class.getCanonicalName());
                                    EventBus.getDefault().post(event);
                                }
                            });
                        } else {
                            mPublishOfferView.showSkuInput(false);
                        }
                        if (!CollectionUtil.isEmpty(brandInfo)) {
                            // The brand popup gets the options of this category; its choice
                            // returns through the "brand" key in onResume.
                            final List<SkuInfoResponse.DataBean.BrandInfoData> finalBrandInfo = brandInfo;
                            mBrandInfoOriginal = brandInfo;
                            mPublishOfferView.showBrandDefaultInput();
                            mPublishOfferView.getBrandText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PopShowEvent event = new PopShowEvent();
                                    HashMap inputParams = new HashMap();
                                    inputParams.put("brandInfo", finalBrandInfo);
                                    event.setParams(inputParams);
                                    event.setStart(PublishOfferPopUp.class.getCanonicalName());
                                    event.setTarget(BrandSelectPopUp.class.getCanonicalName());
                                    EventBus.getDefault().post(event);
                                }
                            });
                        } else {
                            mPublishOfferView.showBrandInput(false);
                        }
                        // SKU and brand requirements may have changed, so the button state is
                        // recomputed.
                        changePublishButtonToOk();
                    }
                });
            }
        });
    }


    /**
     * Persists on a pool thread; a null category would fail on getCatId.
     */
    private void saveCateory(final CateoryResponse.DataBean.CateoryItemData cateoryItemData) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Both the full JSON and the bare category id are stored.
                LiveAnchorSp.getInstance().setCateory(JSON.toJSONString(cateoryItemData));
                LiveAnchorSp.getInstance().setCateoryId(cateoryItemData.getCatId());
            }
        });
    }

    /**
     * A stored category takes precedence. When none is stored, an isPm user gets only a hint and
     * no category, and any other user gets the default speed-offer category.
     */
    private void getCateory() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                CateoryResponse.DataBean.CateoryItemData current = null;
                String cateory = LiveAnchorSp.getInstance().getCateory();
                if (!TextUtils.isEmpty(cateory)) {
                    current = JSON.parseObject(cateory, CateoryResponse.DataBean.CateoryItemData.class);
                } else {
                    if (LiveDataManager.getInstance().isPm()) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mPublishOfferView.setCateoryHint("请输入授权类目");
                            }
                        });
                    } else {
                        current = LiveUtil.speedOfferDefaultCategory();
                    }
                }
                // Runs on the pool thread; resetCateory posts its own view work, except for the
                // null case.
                resetCateory(current);
            }
        });
    }

    /**
     * A null category clears the SKU state and the ship service display. Otherwise, on the
     * Handler_ thread, the new category replaces the current one only if one of six fields
     * differs, and only a replacement refetches SKU info.
     */
    private void resetCateory(final CateoryResponse.DataBean.CateoryItemData finalCurrent) {
        if (finalCurrent == null) {
            checkSku();
            if (mPublishOfferView != null) {
                mPublishOfferView.setShowShipService("");
            }
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The first category ever applied is always taken and triggers the SKU fetch.
                if (mCateoryItemData == null) {
                    mCateoryItemData = finalCurrent;
                    checkSku();
                } else if (mCateoryItemData.getCatId().equals(finalCurrent.getCatId())
                        && mCateoryItemData.getCatIdPath().equals(finalCurrent.getCatIdPath())
                        && mCateoryItemData.getDistribCat().equals(finalCurrent.getDistribCat())
                        && mCateoryItemData.getPath().equals(finalCurrent.getPath())
                        && mCateoryItemData.getShortName().equals(finalCurrent.getShortName())
                        && mCateoryItemData.getTradeType().equals(finalCurrent.getTradeType())) {
                } else {
                    mCateoryItemData = finalCurrent;
                    checkSku();
                }
                // The labels are refreshed even when the category is unchanged; the ship service
                // display is keyed by the category id.
                if (mCateoryItemData != null) {
                    mPublishOfferView.setCateory(mCateoryItemData.getShortName());
                    mPublishOfferView.setShowShipService(mCateoryItemData.getCatId());
                }
            }
        });
    }


    /**
     * Serialized on a pool thread; nothing is read back until a later getBrand.
     */
    private void saveBrand(final SkuInfoResponse.DataBean.BrandInfoData brandInfoData) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                LiveAnchorSp.getInstance().setBrand(JSON.toJSONString(brandInfoData));
            }
        });
    }

    /**
     * With no stored brand, resetBrand receives null and the brand label stays as it is.
     */
    private void getBrand() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                SkuInfoResponse.DataBean.BrandInfoData current = null;
                String brand = LiveAnchorSp.getInstance().getBrand();
                if (!TextUtils.isEmpty(brand)) {
                    current = JSON.parseObject(brand, SkuInfoResponse.DataBean.BrandInfoData.class);
                }
                resetBrand(current);
            }
        });
    }

    /**
     * A null brand is ignored. A brand with the same id and name keeps the existing object, and
     * any other brand replaces it. The label is then set from whichever object is kept.
     */
    private void resetBrand(final SkuInfoResponse.DataBean.BrandInfoData finalCurrent) {
        if (finalCurrent == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mBrandInfoData == null) {
                    mBrandInfoData = finalCurrent;
                } else if (!TextUtils.isEmpty(mBrandInfoData.id) && mBrandInfoData.id.equals(finalCurrent.id)
                        && !TextUtils.isEmpty(mBrandInfoData.name) && mBrandInfoData.name.equals(finalCurrent.name)) {
                } else {
                    mBrandInfoData = finalCurrent;
                }
                mPublishOfferView.setBrand(mBrandInfoData.name);
            }
        });
    }


    /**
     * Serializes the field when the task runs, not when it is scheduled.
     */
    private void saveYunfei() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                LiveAnchorSp.getInstance().setYunfei(JSON.toJSONString(mYunfei));
            }
        });
    }

    private void saveShipservice() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                LiveAnchorSp.getInstance().setShipservice(JSON.toJSONString(mShipService));
            }
        });
    }

    /**
     * Despite the name, this clears the stored ship service, so the publish stage finds nothing
     * until a service is chosen again in this popup.
     */
    private void getShipservice() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                LiveAnchorSp.getInstance().setShipservice("");
            }
        });
    }

    /**
     * The JSON is read on a pool thread but parsed and shown on the Handler_ thread, so mYunfei is
     * only written on that thread.
     */
    private void getYunfei() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final String yunfei = LiveAnchorSp.getInstance().getYunfei();
                if (!TextUtils.isEmpty(yunfei)) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mYunfei = JSON.parseObject(yunfei, YunfeiData.TemplateListBean.class);
                            mPublishOfferView.setYunfei(mYunfei.getTemplateName());
                        }
                    });
                }
            }
        });
    }


    /**
     * A null mHunPi writes nothing, so the previously stored value stays.
     */
    private void saveHunPi() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mHunPi != null) {
                    LiveAnchorSp.getInstance().setHunPi(JSON.toJSONString(mHunPi));
                }
            }
        });
    }

    /**
     * Restores the hunpi text only when the stored entry parses and has non-empty text.
     */
    private void getHunPi() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final String hunPi = LiveAnchorSp.getInstance().getHunPi();
                if (!TextUtils.isEmpty(hunPi)) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mHunPi = JSON.parseObject(hunPi, HunPiData.class);
                            if (mHunPi != null && !TextUtils.isEmpty(mHunPi.str)) {
                                mPublishOfferView.setHunPi2(mHunPi.str);
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        mPublishOfferView.removeOnSoftKeyBoardChangeListener();
    }

    /**
     * 深度优先查找视图树中的第一个TextureView
     */
    public View findVideoTextureView(View view) {
        // Searches depth-first and returns the first TextureView in child order, or null when
        // there is none. If view itself is a TextureView, it is returned without looking further.
        if (view instanceof TextureView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCounts = vg.getChildCount();
            for (int i = 0; i < childCounts; i++) {
                View found = findVideoTextureView(vg.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the private player view from the activity's VideoFrame by reflection and copies the
     * current frame out of its TextureView. The popup is shown only when a frame was captured and
     * live data with a feed model exists. This assumes the host activity is AsstArtcLiveActivity.
     */
    private void captureScreenshot() {
        // The cast means the host activity must be AsstArtcLiveActivity.
        VideoFrame videoFrame = ((AsstArtcLiveActivity) mActvity).mVideoFrame;
        // The reflected field name must match the private field of VideoFrame that holds the
        // player view.
        MediaPlayViewProxy mediaPlayViewProxy = (MediaPlayViewProxy) AliReflect.fieldGet(VideoFrame.class, videoFrame, "mTaoVideoView");
        View video = mediaPlayViewProxy.getView();

        View textureView = findVideoTextureView(video);
        if (textureView == null) {
            mBitmap = null;
        } else {
            // getBitmap copies the frame currently shown on the TextureView.
            mBitmap = ((TextureView) textureView).getBitmap();
        }
        // The saved file path is what uploadimg sends; the bitmap itself is only shown in the
        // form.
        mBitmappath = ImageUtil.saveImage(mBitmap, mContext);
        AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
        // When any condition fails, nothing is shown and the saved path is kept.
        if(data !=null && data.feedModel!=null && mBitmap!=null) {
            show();
        }
    }

    /**
     * Checks each required field in order and shows a message for the first one missing. A brand
     * is required only when the category returned brand options.
     */
    private void publish(String imgurl) {
        // Each failed check shows its own toast and stops, so only the first missing field is
        // reported.
        if (TextUtils.isEmpty(mPublishOfferView.getTitle())) {
            ToastUtil.showToast("请输入商品名");
            return;
        }
        // An emoji in the title blocks publishing, a check that checkData does not make.
        if (StringUtil.isContainsEmoji(mPublishOfferView.getTitle())) {
            ToastUtil.showToast("商品名含有特殊字符");
            return;
        }
        if (mPublishOfferView.getKucun() == 0) {
            ToastUtil.showToast("请输入库存");
            return;
        }
        if (TextUtils.isEmpty(mPublishOfferView.getPrice())) {
            ToastUtil.showToast("请输入价格");
            return;
        }
        if (TextUtils.isEmpty(mPublishOfferView.getCateory())) {
            ToastUtil.showToast("请输入类目");
            return;
        }
        // A brand is required only when the category returned brand options.
        if(mBrandInfoOriginal!=null && !mBrandInfoOriginal.isEmpty() && mBrandInfoData==null){
            ToastUtil.showToast("请选择品牌");
            return;
        }
        if (TextUtils.isEmpty(mPublishOfferView.getYunfei())) {
            ToastUtil.showToast("请输入运费模版");
            return;
        }
        // Any change to title, stock or price since the last attempt restarts from image upload,
        // so an offer already published with old values is not shared again as if it were the new
        // one.
        if (!mPublishOfferView.getTitle().equals(mTitle)) {
            mPublishStage = STAGE_BEGIN;
        }
        // Stock is a long, so it is compared by value; title and price are compared as strings.
        if (mPublishOfferView.getKucun() != mKunCun) {
            mPublishStage = STAGE_BEGIN;
        }
        if (!mPublishOfferView.getPrice().equals(mPrice)) {
            mPublishStage = STAGE_BEGIN;
        }
        mTitle = mPublishOfferView.getTitle();
        mKunCun = mPublishOfferView.getKucun();
        mPrice = mPublishOfferView.getPrice();
        // With no photo URL from the view, the flow resumes at the stored stage with the stored
        // payload; with a URL, image upload is skipped and publishing starts directly.
        if (TextUtils.isEmpty(imgurl)) {
            sendMessage(mPublishStage, mLastPublishData);
        } else {
            sendMessage(STAGE_BEGIN_OR_FAIL_PUBLISH_OFFER, imgurl);
        }
    }

    @Override
    public void createAndUp(HashMap inputparams) {
        // The input map is ignored; the popup is shown only if captureScreenshot succeeds.
        startCaptureAndPublishOffer();
    }

    @Override
    public void destroy() {
        // Dismisses any progress dialog left by a running step before the form view is destroyed.
        super.destroy();
        mProgressDialogUtils.dismissProgressDialog();
        mPublishOfferView.destroy();
    }

    @Override
    public void down() {
        // Only hides the popup; the stage and form state are kept.
        mPopUp.unShow();
    }


    private void sendMessage(int msg, Object obj) {
        // The stage is recorded before dispatch, so if a later step fails, stageFail overwrites it
        // with that step and the next publish resumes there instead of redoing finished steps.
        Message message = mDispatcher.obtainMessage();
        mPublishStage = msg;
        message.what = mPublishStage;
        message.obj = obj;
        // Keeping the payload lets a retry with no image URL resend the same object, for example
        // the PublishData of an offer that was already published but not yet shared.
        mLastPublishData = obj;
        mDispatcher.sendMessage(message);
    }

    /**
     * The progress dialog is dismissed and the stage is kept, so the user can press publish again
     * to resume from this step.
     */
    private void stageFail(int stage) {
        // Only the stage and the dialog change; the stored payload stays in mLastPublishData for
        // the retry.
        mPublishStage = stage;
        mProgressDialogUtils.dismissProgressDialog();
    }

    /**
     * Retries a failed upload by reusing the same callback. The counter allows the first attempt
     * plus 5 retries (6 in total) before giving up; it is reset on success and on final failure.
     */
    private void uploadimg() {
        // The callback passes itself to the next upload, so every retry runs through the same
        // counter.
        ImageUtil.BitmapUploadCallback imgCallBach = new ImageUtil.BitmapUploadCallback() {
            @Override
            public void onFinish(boolean success, String lUrlString) {
                if (success && !TextUtils.isEmpty(lUrlString)) {
                    mUploadImgTryTimes = 0;
                    sendMessage(STAGE_BEGIN_OR_FAIL_PUBLISH_OFFER, lUrlString);
                } else {
                    mUploadImgTryTimes += 1;
                    if (mUploadImgTryTimes > 5) {
                        mUploadImgTryTimes = 0;
                        ToastUtil.showToast("上传图片失败");
                        stageFail(STAGE_BEGIN_OR_FAIL_UPLOAD_IMG);
                    } else {
                        // Each retry uploads the same saved file again.
                        ImageUtil.uploadImg(mActvity, mBitmappath, this);
                    }
                }
            }
        };
        ImageUtil.uploadImg(mActvity, mBitmappath, imgCallBach);
    }

    /**
     * Success moves on to sharing with the returned title, price, picture and offer id. Failure
     * shows the server message when there is one and stays at the publish stage.
     */
    private void startPublishRequest(String url, final String[] spsCodes) {
        // The returned title, price, picture and offer id are copied into PublishData, which is
        // what the share stage sends.
        PublishOfferNet.PublishOfferCallBack callBack = new PublishOfferNet.PublishOfferCallBack() {
            @Override
            public void callback(boolean success, String title, long kucun, String price, String pictureurl, YunfeiData.TemplateListBean yunfei, SkuSelectData skuSelectData, CateoryResponse.DataBean.CateoryItemData cateoryItemData, SkuInfoResponse.DataBean.PriceUnitData priceUnitData, String offerid, String errorMsg) {
                if (success) {
                    PublishData publishData = new PublishData();
                    publishData.title = title;
                    publishData.price = price;
                    publishData.pictureurl = pictureurl;
                    publishData.offerid = offerid;
                    sendMessage(STAGE_BEGIN_OR_FAIL_SHARE_OFFER, publishData);
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToast(errorMsg);
                } else {
                    ToastUtil.showToast("发布商品失败");
                }
                stageFail(STAGE_BEGIN_OR_FAIL_PUBLISH_OFFER);
            }
        };
        // Title, stock and price are read from the form again when the request is made; category,
        // price unit, brand, hunpi and yunfei come from the fields.
        PublishOfferNet.publishOffer(mPublishOfferView.getTitle(), mPublishOfferView.getKucun(), mPublishOfferView.getPrice(), url,
                mYunfei, mSkuSelectData, mCateoryItemData, mPriceUnitData, mBrandInfoData, mHunPi, spsCodes, callBack);
    }

    /**
     * Without live feed data the share step fails at once and stays at the share stage. Success
     * finishes the whole flow.
     */
    private void shareOffer(String title, String price, String pictureUrl, String offerId) {
        // The offer id is put into a detail page address that is sent along with the share.
        String detailUrl = String.format("http://detail.m.1688.com/page/index.html?offerId=%s", offerId);
        AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
        if (data == null || data.feedModel == null) {
            ToastUtil.showToast("分享商品失败");
            stageFail(STAGE_BEGIN_OR_FAIL_SHARE_OFFER);
            return;
        }
        ILiveNetworkListener<AliLiveSendData> listener = new ILiveNetworkListener<AliLiveSendData>() {
            @Override
            public void onError(AliLiveSendData aliLiveSendData) {
                // A missing result model gives the plain failure toast; otherwise the server error
                // text is added to it.
                if (aliLiveSendData.resultModel == null) {
                    ToastUtil.showToast("分享商品失败");
                } else {
                    ToastUtil.showToast("分享商品失败 " + aliLiveSendData.resultModel.errorMsg);
                }
                stageFail(STAGE_BEGIN_OR_FAIL_SHARE_OFFER);
            }

            @Override
            public void onSuccess(AliLiveSendData aliLiveSendData) {
                sendMessage(STAGE_SUCESS, null);
            }
        };

        // The live id and topic come from LiveDataManager, and the login id comes from the feed
        // model checked above.
        AnchorBusiness.asstSendOffer("asst_speed", data.feedModel.loginId, LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getTopic(),
                title, pictureUrl, detailUrl, String.valueOf(offerId), price, listener);
    }

    /**
     * Holds the fields of a published offer, so sharing can be retried without publishing it
     * again.
     */
    protected static class PublishData {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        /**
         * Values are those the publish response returned, not the form values.
         */
        public String title;
        public String price;
        public String pictureurl;
        public String offerid;
    }

    @Override
    public void setPhotoUrl(String url) {
        // With a photo URL set, the next publish press sends that URL straight to the publish
        // stage and skips the upload.
        if (mPublishOfferView != null) {
            mPublishOfferView.setPhotoUrl(url);
        }
    }

    /**
     * Asks the popup host, through EventBus, to finish this popup by its class name.
     */
    private void closeSelf() {
        // The event carries this class's canonical name, which identifies the popup to finish.
        PopFinishEvent event = new PopFinishEvent();
        event.setFinish(PublishOfferPopUp.class.getCanonicalName());
        EventBus.getDefault().post(event);
    }
}
