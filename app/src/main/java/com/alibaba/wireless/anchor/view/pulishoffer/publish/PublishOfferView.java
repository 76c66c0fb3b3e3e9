/*
 * Builds the offer-entry form from offerdata_input_layout and connects its fields to the popups
 * that fill them. Tapping the category, Yunfei, ship-service or HunPi entries posts a PopShowEvent
 * on EventBus. Each event names PublishOfferPopUp as the start and the matching popup as the
 * target, and the close button posts a PopFinishEvent. Chosen values come back through the
 * setters, and the getters read the fields back, turning placeholder texts into empty strings.
 * Edits to the title, stock and price fields report to one OnEditChange listener. A soft-keyboard
 * listener, active only after setOnSoftKeyBoardChangeListener, lifts the whole view when the
 * keyboard would cover the stock field.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.pulishoffer.cateory.CateorySelectPopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.cateory.SoftKeyBoardListener;
import com.alibaba.wireless.anchor.view.pulishoffer.hunpi.HunPiPopup;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopShowEvent;
import com.alibaba.wireless.anchor.view.pulishoffer.shipservice.ShipServiceData;
import com.alibaba.wireless.anchor.view.pulishoffer.shipservice.ShipServicePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.shipservice.ShipServiceResponse;
import com.alibaba.wireless.anchor.view.pulishoffer.yunfei.YunfeiPopUp;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PublishOfferView extends LinearLayout {


    public static final String BRAND_DEFAULT="brandDefault";
    /**
     * Key under which the current category text is passed to CateorySelectPopUp as its default.
     */
    public static final String CATEORY_DEFAULT="cateorydefault";

    private View mInputLayout;
    private EditText mTitleEdit;
    private EditText mKucunEdit;
    private EditText mPriceEdit;
    private TextView mCateoryText;
    private TextView mBrandText;
    private TextView mSkuText;
    private TextView mYunfeiText;
    private TextView mShipInput;
    private TextView mKuCunDefault;
    private TextView mPriceDefault;
    private TextView mDanwei;
    private TextView qipiliang_numTv;
    private TextView qipiliang_num_danweiTv;
    private TextView mHunPiTv;
    private TextView mHunPiTv2;

    private LinearLayout mShipService;
    private View mPublih;

    private ImageView mCloseImg;
    private View mDockerView;
    private ImageView mImageView;
    private View mBrancInput;
    private RelativeLayout mSkuLayout;
    private View mSkuDivider;

    /**
     * Last URL given to setPhotoUrl, returned unchanged by getPhotoUrl.
     */
    private String photoUrl;
    /**
     * Bitmap handed over by showImage and recycled by destroy.
     */
    private Bitmap mOfferbitmap;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public PublishOfferView(Context context) {
        super(context);

        init(context);
    }

    public PublishOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublishOfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private  void init(Context context){
        inflate(context, R.layout.offerdata_input_layout, this);
        mInputLayout=findViewById(R.id.input_layout);
        mCloseImg=findViewById(R.id.close);
        mTitleEdit = findViewById(R.id.titleeditText);
        mKucunEdit = findViewById(R.id.kucun);
        mPriceEdit = findViewById(R.id.price);
        mCateoryText = findViewById(R.id.category);
        mBrandText = findViewById(R.id.brand);
        mBrancInput= findViewById(R.id.brand_input);
        mSkuText = findViewById(R.id.sku);
        mYunfeiText = findViewById(R.id.yunfei);
        mShipInput= findViewById(R.id.ship_input);
        mShipService=findViewById(R.id.ship_service);
        mPublih= findViewById(R.id.publish);
        mDockerView=findViewById(R.id.dockerview);
        mImageView=findViewById(R.id.img);
        mKuCunDefault=findViewById(R.id.default_num);
        mPriceDefault=findViewById(R.id.defult_price);
        mSkuLayout=findViewById(R.id.sku_layout);
        mSkuDivider=findViewById(R.id.divider);
        mDanwei=findViewById(R.id.danwei);
        qipiliang_numTv=findViewById(R.id.qipiliang_num);
        qipiliang_num_danweiTv=findViewById(R.id.qipiliang_num_danwei);
        mHunPiTv=findViewById(R.id.hunpi_tv);
        mHunPiTv2=findViewById(R.id.hunpi_tv2);

        // Starts with the SKU row and its divider gone. showSkuInput(true) or showSkuDefaultInput
        // brings them back, and getSku reports the hidden state with its own literal.
        showSkuInput(false);//先隐藏
        mCateoryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopShowEvent popShowEvent = new PopShowEvent();
                popShowEvent.setStart(PublishOfferPopUp.class.getCanonicalName());
                popShowEvent.setTarget(CateorySelectPopUp.class.getCanonicalName());

                // Sends the current text as the default under CATEORY_DEFAULT. When the text is
                // empty or equals the fixed literal, no params are set on the event.
                String canteoryS=mCateoryText.getText().toString();
                if(!TextUtils.isEmpty(canteoryS)&& !"直播".equals(canteoryS)){
                    HashMap<String,String> params=new HashMap<>();
                    params.put(CATEORY_DEFAULT,canteoryS);
                    popShowEvent.setParams(params);
                }
                EventBus.getDefault().post(popShowEvent);
            }
        });

        mCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopFinishEvent popShowEvent = new PopFinishEvent();
                popShowEvent.setFinish(PublishOfferPopUp.class.getCanonicalName());
                EventBus.getDefault().post(popShowEvent);
            }
        });

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other taps, this goes through LiveEventCenter rather than EventBus,
                // with a null payload.
                LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(50004,null));
            }
        });

        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty title reports onEditHasData and an empty one onEditNoData. Stock and
                // price do the same, so the listener learns only that some field changed state,
                // not which one.
                if(!TextUtils.isEmpty(s.toString())){
                    if(mOnEditChange!=null)
                    mOnEditChange.onEditHasData();
                }else {
                    if(mOnEditChange!=null)
                    mOnEditChange.onEditNoData();
                }
            }
        });

        mKucunEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    // INVISIBLE rather than GONE keeps the label's space, so the row does not
                    // shift when typing starts.
                    mKuCunDefault.setVisibility(View.INVISIBLE);
                    if(mOnEditChange!=null)
                    mOnEditChange.onEditHasData();
                }else {
                    mKuCunDefault.setVisibility(View.VISIBLE);
                    if(mOnEditChange!=null)
                    mOnEditChange.onEditNoData();

                }
            }
        });

        TextWatcher textWarcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips the sign this watcher adds itself, leaving the bare number; e.g. typing 5
                // after "¥12" gives "¥125" and price "125".
                String price=s.toString().replace("¥","");
                if(!TextUtils.isEmpty(price)){
                    mPriceDefault.setVisibility(View.INVISIBLE);
                    // The watcher detaches itself around setText, because setText would otherwise
                    // call afterTextChanged again and re-enter this method endlessly.
                    mPriceEdit.removeTextChangedListener(this);
                    mPriceEdit.setText("¥"+price);
                    // Puts the cursor after the last digit; for price "125" the text is "¥125" and
                    // the selection is 4.
                    mPriceEdit.setSelection((price).length()+1);
                    mPriceEdit.addTextChangedListener(this);
                    if(mOnEditChange!=null)
                        mOnEditChange.onEditHasData();
                }else {
                    // When only the sign is left or the field was cleared, the sign goes too, so
                    // the hint and the default label can show.
                    mPriceEdit.removeTextChangedListener(this);
                    mPriceEdit.setText("");
                    mPriceEdit.setSelection(0);
                    mPriceEdit.addTextChangedListener(this);

                    mPriceDefault.setVisibility(View.VISIBLE);
                    mPriceEdit.setHint("价格");
                    if(mOnEditChange!=null)
                        mOnEditChange.onEditNoData();
                }
            }
        };


        mPriceEdit.addTextChangedListener(textWarcher);
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i("","source="+source+",start="+start+",end="+end+",dest="+dest.toString()+",dstart="+dstart+",dend="+dend);
                // dest is the content before this edit; the sign is removed so only the number is
                // checked.
                String totalStr=dest.toString().replace("¥","");
                // A point typed into an empty field becomes "0.", and the watcher then turns it
                // into "¥0.", so the price never starts with a bare point.
                if(totalStr.length() == 0 && source.equals(".")){
                    return "0.";
                }
                String s = totalStr.toString();
                // Once the existing text has a point followed by two digits, every insertion is
                // refused with "", wherever the cursor is; e.g. with "¥3.50" nothing more can be
                // typed. Deletions have an empty source, so they still go through.
                String[] strings = s.split("\\.");
                if(strings.length>1&&strings[1].length()==2){
                        return "";
                }

                // null accepts the input unchanged.
                return null;
            }
        };

        mPriceEdit.setFilters(new InputFilter[]{filter});

        // The cast means this view can only be built with an Activity context. The listener is
        // only created here and acts once setOnSoftKeyBoardChangeListener registers it.
        mSoftKeyBoardListener=new SoftKeyBoardListener((Activity) context);
        mOnSoftKeyBoardChangeListener=new SoftKeyBoardListener.OnSoftKeyBoardChangeListener(){

             // Shift applied at the last keyboard show, kept so keyBoardHide can undo exactly that
             // amount.
             private int mDiff=0;

            @Override
            public void keyBoardShow(int height) {
                int[] screenXY=new int[2];
                mKucunEdit.getLocationOnScreen(screenXY);
                int x=screenXY[0];
                int y=screenXY[1];
                int h=mKucunEdit.getHeight();

                int bottomY2=y+h;

                int screenHeight=DisplayUtil.getScreenHeight();
                 // Room between the keyboard top and the stock field's bottom; e.g. screen 2000,
                 // keyboard 800 and field bottom 1400 give -200, so the view moves up by 200. A
                 // zero or positive value leaves the view where it is.
                 mDiff=screenHeight-(height)-bottomY2;
                if(mDiff<0){
                    PublishOfferView.this.setY(PublishOfferView.this.getY()+mDiff);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Only a negative offset was applied, so only that is reversed and cleared; a hide
                // with no earlier shift does nothing.
                if(mDiff<0){
                    PublishOfferView.this.setY(PublishOfferView.this.getY()-mDiff);
                    mDiff=0;
                }
            }
        };
        mYunfeiText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopShowEvent popShowEvent = new PopShowEvent();
                popShowEvent.setStart(PublishOfferPopUp.class.getCanonicalName());
                popShowEvent.setTarget(YunfeiPopUp.class.getCanonicalName());
                EventBus.getDefault().post(popShowEvent);
            }
        });

        mShipInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopShowEvent popShowEvent = new PopShowEvent();
                popShowEvent.setStart(PublishOfferPopUp.class.getCanonicalName());
                popShowEvent.setTarget(ShipServicePopUp.class.getCanonicalName());
                EventBus.getDefault().post(popShowEvent);
            }
        });

        // Both HunPi text views share this listener and open the same popup.
        OnClickListener hunPiOnclick=new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopShowEvent popShowEvent = new PopShowEvent();
                popShowEvent.setStart(PublishOfferPopUp.class.getCanonicalName());
                popShowEvent.setTarget(HunPiPopup.class.getCanonicalName());
                EventBus.getDefault().post(popShowEvent);
            }
        };

        mHunPiTv.setOnClickListener(hunPiOnclick);
        mHunPiTv2.setOnClickListener(hunPiOnclick);

    }

    /**
     * Each setter for a chosen value sets dark #333333 text, while the show...DefaultInput methods
     * set light #FFCCCCCC placeholders. The getters compare text only, never colour.
     */
    public void setCateory(String cateory){
        mCateoryText.setText(cateory);
        mCateoryText.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Shows the ship-service row only when the server returns a non-empty result for this
     * category. Missing live data, a missing feed model or an empty category id hides the row at
     * once, with no request.
     */
    public void setShowShipService(String cateoryId){
        AliLiveAnchorDetailData liveData=LiveDataManager.getInstance().getLiveData();
        if(liveData==null||liveData.feedModel==null||TextUtils.isEmpty(cateoryId)){
            if(mShipService!=null)
                mShipService.setVisibility(GONE);
            return;
        }
        String mainLoginId = liveData.feedModel.memberId;
        String loginId = liveData.feedModel.userId;
        // Reuses the COUPONS_LIST api definition, with cid and methodName selecting the operation.
        // The member id, user id and category id travel as one JSON string under params.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST, true, true);
        api.put("cid", "getOfferInfoProtection:getOfferInfoProtection");
        api.put("methodName", "execute");

        Map<String,String> params=new HashMap<>();

        params.put("memberId", mainLoginId);
        params.put("userId",loginId);
        params.put("catId",cateoryId);

        api.put("params",JSONObject.toJSONString(params));

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, ShipServiceResponse.class);
        // The callback does not change visibility directly; every visibility change is posted
        // through Handler_.
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult!=null&&netResult.getData()!=null){
                    ShipServiceResponse response = (ShipServiceResponse) netResult.getData();
                    ShipServiceData data=(ShipServiceData) response.getData();
                    // The row is shown only for a non-empty result. If data arrives with no
                    // result, the row is hidden.
                    if(data!=null&&data.result!=null&&data.result.size()>0) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mShipService != null)
                                    mShipService.setVisibility(VISIBLE);
                            }
                        });
                    }else {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mShipService != null)
                                    mShipService.setVisibility(GONE);
                            }
                        });
                    }
                }else {
                    // A null result, or a result without data, also hides the row.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mShipService != null)
                                mShipService.setVisibility(GONE);
                        }
                    });
                }
            }
        });

    }

    public void setCateoryHint(String hint){
        mCateoryText.setHint(hint);
    }

    public void setBrand(String brand){
        mBrandText.setText(brand);
        mBrandText.setTextColor(Color.parseColor("#333333"));
    }

    public String getTitle(){
        return mTitleEdit.getText().toString();
    }

    public String getCateory(){
        return mCateoryText.getText().toString();
    }

    /**
     * Returns "" while the row still shows the placeholder from showSkuDefaultInput, and the
     * chosen text otherwise. When the row is hidden it returns a fixed non-empty literal, so a
     * hidden row is never mistaken for an unchosen one.
     */
    public String getSku() {
        if(mSkuLayout.getVisibility()==View.VISIBLE) {
            if(mSkuText.getText().toString().equals("选择规格")){
                return "";
            }
            return mSkuText.getText().toString();
        }else {
            return "不需要";
        }

    }

    /**
     * The fixed literal counts as no choice and gives "". Any other text, including text set by
     * setYunfei, is returned as it stands.
     */
    public String getYunfei(){
        if(mYunfeiText.getText().toString().equals("选择运费")){
            return "";
        }
        return mYunfeiText.getText().toString();
    }

    public void showSkuInput(boolean isShow){
        if(isShow) {
            mSkuLayout.setVisibility(View.VISIBLE);
            mSkuDivider.setVisibility(View.VISIBLE);
        } else {
            mSkuLayout.setVisibility(View.GONE);
            mSkuDivider.setVisibility(View.GONE);
        }
    }

    public void showBrandInput(boolean isShow){
        if(isShow) {
            mBrancInput.setVisibility(View.VISIBLE);
        } else  {
            mBrancInput.setVisibility(View.GONE);
        }
    }

    /**
     * The text set here is the literal getSku maps to "", so the two must stay identical.
     */
    public void showSkuDefaultInput(){
        showSkuInput(true);
        mSkuText.setText("选择规格");
        mSkuText.setTextColor(Color.parseColor("#FFCCCCCC"));
    }

    /**
     * No getter here maps this placeholder to "". Callers reading the brand go through
     * getBrandText and see the placeholder text as it is.
     */
    public void showBrandDefaultInput(){
        showBrandInput(true);
        mBrandText.setText("请选择授权的品牌");
        mBrandText.setTextColor(Color.parseColor("#FFCCCCCC"));
    }

    /**
     * Exposes the view itself, so callers can read or change it beyond what the setters do.
     */
    public TextView getSkuText(){
        return mSkuText;

    }

    public TextView getBrandText(){
        return mBrandText;

    }

    /**
     * An empty field reads as 0. Other text goes to Long.parseLong, which throws
     * NumberFormatException for text it cannot parse.
     */
    public long getKucun(){
        if(TextUtils.isEmpty(mKucunEdit.getText().toString())){
            return 0;
        }
        return Long.parseLong(mKucunEdit.getText().toString());
    }

    /**
     * Returns the text without the currency sign; e.g. "¥3.5" gives "3.5", and an empty field
     * gives "".
     */
    public String getPrice(){

        String s=mPriceEdit.getText().toString();
        s=s.replace("¥","");
        return s;
    }

    public void setSku(String sku){
        mSkuText.setText(sku);
        mSkuText.setTextColor(Color.parseColor("#333333"));
    }

    public void setYunfei(String yunfei){
        mYunfeiText.setText(yunfei);
        mYunfeiText.setTextColor(Color.parseColor("#333333"));
    }

    public void setShipService(String shipService){
        mShipInput.setText(shipService);
        mShipInput.setTextColor(Color.parseColor("#333333"));
    }

    public void setHunPi2(String hunpi){
        mHunPiTv2.setText(hunpi);
        mHunPiTv2.setTextColor(Color.parseColor("#333333"));
    }

    public void setUnit(String unit){
        mDanwei.setText(unit);
    }
    public void setQipiliang(String qipiliang){
        qipiliang_numTv.setText(qipiliang);
    }

    public void setQipiliangUnit(String qipiliangUnit){
        qipiliang_num_danweiTv.setText(qipiliangUnit);
    }

    private SoftKeyBoardListener mSoftKeyBoardListener;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener;


    /**
     * Registers the keyboard listener built in init; until this is called the view never shifts.
     */
    public void setOnSoftKeyBoardChangeListener(){
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(mOnSoftKeyBoardChangeListener);
    }

    public void removeOnSoftKeyBoardChangeListener(){
        mSoftKeyBoardListener.removeOnSoftKeyBoardChangeListener();
    }

    /**
     * Screen height minus this view's height minus half the docker view's height, using integer
     * division; e.g. 2000, 800 and a docker height of 200 give 1100.
     */
    public int getTargetViewDownY(){
        return DisplayUtil.getScreenHeight()-this.getHeight()
                - mDockerView.getHeight() / 2;
    }
    /**
     * X that centres a width equal to the docker view's height across the screen; e.g. screen
     * width 1080 and docker height 200 give 440.
     */
    public int getTargetViewDownX(){

        int targetW=  mDockerView.getHeight();
        return ((DisplayUtil.getScreenWidth()
                - targetW) / 2);
    }

    public void setPublih(OnClickListener listener){
        mPublih.setOnClickListener(listener);
    }

    /**
     * Clickability and background change together, so the button's look always matches whether it
     * accepts taps.
     */
    public void setPublihClickAble(boolean isClickable){
        mPublih.setClickable(isClickable);
        if(isClickable){
            mPublih.setBackgroundResource(R.drawable.input_btn_bg_show);
        }else {
            mPublih.setBackgroundResource(R.drawable.input_btn_bg_unshow);
        }
    }

    /**
     * Recycles the bitmap last passed to showImage, so it must not be drawn again afterwards. A
     * missing or already recycled bitmap is skipped.
     */
    public void destroy(){
        if(mOfferbitmap!=null&&!mOfferbitmap.isRecycled()){
            mOfferbitmap.recycle();
        }
    }

    /**
     * Keeps the bitmap for destroy to recycle, so the caller hands over ownership; the docker view
     * holding the image is made visible.
     */
    public void showImage(Bitmap bitmap) {
        mOfferbitmap=bitmap;
        mImageView.setImageBitmap(mOfferbitmap);
        mDockerView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the URL even when empty, and binds the image only for a non-empty one. Binding is
     * posted through Handler_ and runs later, so the try block covers only the posting, not the
     * binding itself.
     */
    public void setPhotoUrl(String url){
        this.photoUrl =url;
        try{
            if(!TextUtils.isEmpty(url)){
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                        imageService.bindImage(mImageView, url);
                    }
                });
            }
        }catch (Throwable e){
            if(Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public String getPhotoUrl(){
        return photoUrl;
    }

    /**
     * One listener at most; it stays null until set, and every watcher checks for null before
     * calling it.
     */
    private OnEditChange mOnEditChange;
    public void setOnEditChange(OnEditChange onEditChange){
        this.mOnEditChange=onEditChange;
    }

    public interface OnEditChange{
        void onEditHasData();
        void onEditNoData();
    }
}
