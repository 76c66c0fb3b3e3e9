/*
 * Lets the user set a lower-price watch on one offer by entering a target price and a quantity.
 * onCreate reads the offer id and an optional record id from the intent and builds the views. It
 * then requests the offer's image, title and price range and, when a record id is present, a
 * second request that prefills both inputs. Input filters limit what each field accepts, and two
 * text watchers share the hasPriceEdit and hasNumberEdit flags so that save is enabled only when
 * both fields hold text. Saving first checks that app notifications are enabled, then sends the
 * typed strings and, on success, posts refresh events and opens the list page.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.util.NotificationsUtils;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.RefreshLowerListEvent;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.QueryEditInfoResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryEditInfoResult;
import com.alibaba.wireless.favorite.offer.mtop.QueryOfferInfoResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryOfferInfoResult;
import com.alibaba.wireless.favorite.offer.mtop.SaveEditInfoResponseData;
import com.alibaba.wireless.favorite.util.UIUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles its own cancel and save taps in onClick, and every network callback hands its view
 * updates to runOnUiThread so they run on the main thread whichever thread delivers the result.
 */
public class FavEditLowerPriceActivity extends AlibabaBaseLibActivity implements View.OnClickListener{

    private String offerId;
    /**
     * 0 when the intent has no usable "id" extra, which means there is no saved record to load and
     * the second query is skipped.
     */
    private long editId;
    /**
     * HTML markup rendered through Html.fromHtml in initView, so the font tag colours part of the
     * sentence instead of showing as literal text.
     */
    private static final String BOTTOM_TEXT="设置成功后，系统会每天为您寻找符合条件的最新同款低价货源，并通过<font color='#FF6000'>系统消息</font>向您传递商机";

    //service
    private ImageService imageService;

    //view
    private EditText numberEdit;
    private EditText priceEdit;
    private ImageView cancelBtn;
    private TextView saveBtn;
    private AlibabaImageView goodImage;
    private TextView goodTitle;
    private TextView goodPrice;
    private TextView bottomText;
    private TextView priceUnit;

    /**
     * Written by NumberTextWatcher and read by both watchers; together with hasPriceEdit it
     * decides whether save is enabled.
     */
    private boolean hasNumberEdit;
    private boolean hasPriceEdit;


    public FavEditLowerPriceActivity() {
        // Resolved in the constructor so it is ready before any onDataArrive callback binds the
        // offer image.
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_edit_lower_price);
        offerId=getIntent().getStringExtra("offerId");
        String id=getIntent().getStringExtra("id");
        // An empty or missing extra becomes 0; Long.valueOf throws NumberFormatException for text
        // that is not a decimal long, such as "12a".
        if(TextUtils.isEmpty(id)){
            editId=0;
        }else{
            editId=Long.valueOf(id);
        }
        // Views must exist before the requests below start, because their callbacks write to
        // goodImage, numberEdit and the other fields.
        initView();

        //query offerInfo
        FavoriteBO.asyncQueryOfferInfo(offerId, new NetDataListener() {
            @Override
            public void onProgress(String source, int progress, int total) {

            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                // Each level of the response is checked before use; a null at any level or an
                // empty result list leaves the header as laid out, with priceUnit still hidden.
                if(netResult.getData()!=null && netResult.getData() instanceof QueryOfferInfoResponseData &&
                        ((QueryOfferInfoResponseData) netResult.getData()).data!=null &&
                        ((QueryOfferInfoResponseData) netResult.getData()).data.rstModel!=null &&
                        ((QueryOfferInfoResponseData) netResult.getData()).data.rstModel.result!=null &&
                        !((QueryOfferInfoResponseData) netResult.getData()).data.rstModel.result.isEmpty()){
                    // Only the first entry of the result list is shown.
                    final QueryOfferInfoResult result= ((QueryOfferInfoResponseData) netResult.getData()).data.rstModel.result.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageService.bindImage(goodImage,result.getOfferPicUrl220());
                            goodTitle.setText(result.getSubject());
                            String priceRange=String.valueOf(result.getLowPrice())+"-"+String.valueOf(result.getHighPrice());
                            // The unit label is revealed only together with a loaded price, so it
                            // never sits beside an empty price text.
                            priceUnit.setVisibility(View.VISIBLE);
                            goodPrice.setText(priceRange);
                        }
                    });

                }
            }
        });

        //query editInfo
        if(editId!=0){
            FavoriteBO.asyncQueryOfferEditedInfo(editId, new NetDataListener() {
                @Override
                public void onProgress(String source, int progress, int total) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    if(netResult.getData()!=null && netResult.getData() instanceof QueryEditInfoResponseData){
                       final QueryEditInfoResponseData responseData = ((QueryEditInfoResponseData) netResult.getData());
                       if(responseData.data!=null && responseData.data.rstModel!=null && responseData.data.rstModel.result!=null){
                           final QueryEditInfoResult result=responseData.data.rstModel.result;
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   // setText runs the text through the filters set in initView and
                                   // fires the text watchers, so loaded values get the same checks
                                   // as typing and can enable save without the user editing
                                   // anything.
                                   numberEdit.setText(String.valueOf(result.getUserPlanNum()));
                                   priceEdit.setText(String.valueOf(result.getUserExpPrice()));
                               }
                           });
                       }
                    }
                }
            });
        }
    }


    private void initView(){
        cancelBtn=findViewById(R.id.bar_cancel);
        saveBtn=findViewById(R.id.bar_save);
        goodImage=findViewById(R.id.compare_good_img);
        goodTitle=findViewById(R.id.compare_good_title);
        goodPrice=findViewById(R.id.compare_good_price);
        priceEdit =findViewById(R.id.compare_below_price_input_edit);
        numberEdit =findViewById(R.id.compare_good_number_input_edit);
        bottomText=findViewById(R.id.compare_bottom_text1);
        priceUnit=findViewById(R.id.compare_good_price_unit);

        bottomText.setText(Html.fromHtml(BOTTOM_TEXT));
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Must come after setOnClickListener, which makes the view clickable again; disabling it
        // here keeps save off until both fields hold text.
        changeSaveBtn(false);

        // setFilters replaces any filters the layout defined, so each field ends up with exactly
        // this one filter.
        InputFilter[] priceFilter=new InputFilter[1];
        priceFilter[0]=new PriceInputFilter();
        priceEdit.setFilters(priceFilter);
        priceEdit.addTextChangedListener(new PriceTextWatcher());

        InputFilter[] numberFilter=new InputFilter[1];
        numberFilter[0]=new NumberInputFilter();
        numberEdit.setFilters(numberFilter);
        numberEdit.addTextChangedListener(new NumberTextWatcher());

        //弹出键盘
        UIUtil.showInputKeyboard(this, priceEdit);

    }

    /**
     * Clickable state and text colour always change together, so the colour shows whether a tap
     * will reach goToSave.
     */
    private void changeSaveBtn(boolean clickable){
        if(clickable){
            saveBtn.setClickable(true);
            saveBtn.setTextColor(getResources().getColor(R.color.fav_lower_price_orange_color));
        }else{
            saveBtn.setClickable(false);
            saveBtn.setTextColor(getResources().getColor(R.color.fav_lower_price_orange_unclickable));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bar_cancel){
            finish();
        }else if(v.getId()==R.id.bar_save){
            goToSave();
        }
    }


    private void goToSave(){
        FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceSetUp_SaveBtn");

        Application application= AppUtil.getApplication();
        boolean isEnable = NotificationManagerCompat.from(application).areNotificationsEnabled();
        // When notifications are off nothing is saved; the dialog only offers the system settings,
        // and the user must tap save again afterwards.
        if (!isEnable) { //通知栏通道未开启，提示去开启
            UTLog.viewExpose("Popup_OpenPush");
                NoticeDialog.ShowDialogWith2Btn(FavEditLowerPriceActivity.this, "您忘记开启了推送", "暂不打开", "立即开启", new NoticeDialog.CallbackFor2() {
                    @Override
                    public void onleftClick() {
                        FavoriteUTConstants.utClickWithViewSpmCnt("Popup_OpenPush_NoBtn");
                    }

                    @Override
                    public void onRightClick() {
                        FavoriteUTConstants.utClickWithViewSpmCnt("Popup_OpenPush_OkBtn");
                        NotificationsUtils.startAppSetting(FavEditLowerPriceActivity.this);
                    }
                });

        } else {
            // Sent as the raw field text; the input filters are the only format checks applied
            // before the request.
            String price=priceEdit.getText().toString();
            String number=numberEdit.getText().toString();
            FavoriteBO.asyncSaveEditInfo(offerId, price, number, new NetDataListener() {
                @Override
                public void onProgress(String source, int progress, int total) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    // A missing or mismatched payload, or a null data or rstModel, ends silently
                    // with no toast; only an explicit false result reports failure.
                    if(netResult.getData()!=null && netResult.getData() instanceof SaveEditInfoResponseData){
                        final SaveEditInfoResponseData responseData= (SaveEditInfoResponseData) netResult.getData();
                        if(responseData.data!=null && responseData.data.rstModel!=null){
                            if(responseData.data.rstModel.result){
                                //刷新列表
                                EventBus.getDefault().post(new RefreshLowerListEvent());
                                EventBus.getDefault().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
                                goToLowerList();
                            }else{
                                ToastUtil.show(getApplicationContext(),"保存失败");
                            }
                        }
                    }
                }
            });
        }

    }

    private void goToLowerList(){
        String url="https://lower-list.example/index.html";

        Nav.from(null).to(Uri.parse(url));
    }


    /**
     * Tracks whether the price field is non-empty and recomputes the save state on every change.
     */
    public class PriceTextWatcher implements TextWatcher{

        private PriceTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any character counts as input, so a field holding only "0." still enables save.
            if(s.toString().length()>0){
                hasPriceEdit=true;
            }else{
                hasPriceEdit=false;
            }
            // Both watchers repeat this check, so whichever field changes last decides the button
            // state.
            if(hasNumberEdit&&hasPriceEdit){
                changeSaveBtn(true);
            }else{
                changeSaveBtn(false);
            }
        }
    }

    public class NumberTextWatcher implements TextWatcher{

        private NumberTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.toString().length()>0){
                hasNumberEdit=true;
            }else{
                hasNumberEdit=false;
            }
            if(hasNumberEdit&&hasPriceEdit){
                changeSaveBtn(true);
            }else{
                changeSaveBtn(false);
            }
        }
    }

    /**
     * 输入框过滤器
     */
    public class PriceInputFilter implements InputFilter {
        private static final String POINTER = ".";
        public static final int POINTER_LENGTH = 2;
        /**
         * Matches any run of digits and dots, including several dots; the one-dot rule is enforced
         * separately below.
         */
        Pattern p = Pattern.compile("([0-9]|\\.)*");

        public PriceInputFilter() {
            super();
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // Deletions are accepted unchanged except in one case: deleting the first
                // character of text like "5.3" returns "0", giving "0.3" instead of ".3".
                if(dstart==0 && destText.indexOf(POINTER)==1){
                    return "0";
                }else{
                    return "";
                }
            }

            Matcher m = p.matcher(source);
            //已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!m.matches())
                    return "";
                else {
                    if (POINTER.equals(sourceText)) { //只能输入一个小数点
                        return "";
                    }

                    //验证小数点精度，保证小数点后只能输入两位
                    int index = destText.indexOf(POINTER);
                    // Counts the dot plus the digits after it: for "12.34" index is 2 and length
                    // is 3, so input after the dot is refused, while "12.3" gives 2 and allows one
                    // more digit.
                    int length = destText.trim().length() - index;
                    // dstart > index limits the cap to positions after the dot, so digits can
                    // still be added to the integer part.
                    if (length > POINTER_LENGTH && dstart > index) {
                        return "";
                    }
                }
            } else { //没有输入小数点的情况下，只能输入小数点和数字，但首位不能输入小数点和0
                if (!m.matches()) {
                    return "";
                } else {
                    // A dot typed at the first position becomes "0.", so an empty field becomes
                    // "0." and "5" becomes "0.5".
                    if (POINTER.equals(sourceText) && dstart == 0) {
                        return "0.";
                    }
                    // Blocks a leading zero, such as "0" before "5"; the value can start with zero
                    // only through the "0." case above.
                    if ("0".equals(sourceText) && dstart ==0) { //第一个数字不能为0
                        return "";
                    }
                }
            }

            return null;
        }


    }



    /**
     * Filter for the quantity field, which keeps it to whole numbers without a leading zero.
     */
    public class NumberInputFilter implements InputFilter {
        private static final String POINTER = ".";
        public static final int POINTER_LENGTH = 2;
        /**
         * Digits only, so a dot or any other character fails the match and is dropped.
         */
        Pattern p = Pattern.compile("([0-9])*");

        public NumberInputFilter() {
            super();
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // Same delete handling as the price filter: removals pass unchanged apart from the
                // leading-character case.
                if(dstart==0 && destText.indexOf(POINTER)==1){
                    return "0";
                }else{
                    return "";
                }
            }

            Matcher m = p.matcher(source);

            if (!m.matches()) {
                return "";
            } else {
                if (POINTER.equals(source) && dstart == 0) {
                    return "0";
                }
                // A zero at position 0 is refused, so "0" alone cannot be entered and "5" cannot
                // become "05"; zeros elsewhere, as in "50", are accepted.
                if ("0".equals(sourceText) && dstart ==0) { //第一个数字不能为0
                    return "";
                }
            }

            return null;
        }


    }

}
