/*
 * Shows a market membership card's growth levels. The Mtop request for the intent's siteId is
 * handed to the model, and bindings read its cardConfigList to fill the condition text, the
 * current grade, the rebate rating and a rights list for one level. selectedPosition starts from
 * the intent level and changes when the GrowUpView is tapped; it picks the config entry these
 * bindings read, and the value 5 always means the last entry of the list. selectedCardlevelData
 * caches that entry and is reloaded lazily when empty, so each tap clears it, repoints the rights
 * list XPath and refreshes the controller from the root.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.ioc.test.BaseRocActivity;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCShadowListModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.listener.OnItemClickListener;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.MarketCardGrowUpModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.GrowUpView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;

public class MarketCardGrowUpActivity extends  BaseRocActivity implements IROCListener{
    private static final String TAG = "MarketCardGrowUpActivity";

    /**
     * Parsed from the intent's "level" extra; Integer.parseInt throws if that extra is missing or
     * not numeric.
     */
    private int currentLevel;
    /**
     * Index into cardConfigList, except that 5 is a sentinel that every reader maps to
     * array.size() - 1.
     */
    private int selectedPosition ;//点击积分条时对应的position
    /**
     * An empty object means "not loaded yet": the condition and rebate bindings call initData to
     * fill it on their next read.
     */
    private JSONObject selectedCardlevelData = new JSONObject();//当前选中的growup项
    private ArrayList<Integer> growupNotContainLevelList = new ArrayList<Integer>();


    private int tradesCount;
    /**
     * Lets the visibility binding build the GrowUpView and its click listener only once; later
     * calls just return VISIBLE.
     */
    private boolean firstRun = true;

    private String name;
    private String mobile;
    private String phone;
    private String address;
    private String loginId;

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.listCardConfigs");
        String siteId = getIntent().getStringExtra("siteId");
        // Like "level", the "tradesCount" extra must be a numeric string or parseInt throws.
        currentLevel = Integer.parseInt( getIntent().getStringExtra("level")) ;

        tradesCount = Integer.parseInt( getIntent().getStringExtra("tradesCount")) ;

        api.put("siteId",siteId);

        // Levels of 5 and above map to the sentinel 5 (the last card); lower levels become
        // zero-based, e.g. level 3 gives position 2.
        if(5 == currentLevel || 5 < currentLevel){
            selectedPosition = 5;
        }else{
            selectedPosition = currentLevel -1;
        }
        //传到model的是MtopApi
        return new ROCController(this, R.layout.v5_myali_market_card_member_growup, new MarketCardGrowUpModel(api), binder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_market_card_growup_title_view);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        titleBarView.setTitle("会员成长");

        // Opens the market home page taken from the loaded model's siteInfo.mHome.
        findViewById(R.id.v5_myali_card_coupon_bottom_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mall = StringUtils.toString(controller.getModel().
                        getValue(new ROCXPath("model.siteInfo.mHome")));
                Uri uri = Uri.parse(mall);
                Nav.from(MarketCardGrowUpActivity.this).to(uri);
            }
        });
        // Contact details are kept only to be forwarded to CardMapActivity when the map view is
        // tapped.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        mobile = getIntent().getStringExtra("mobile");
        address = getIntent().getStringExtra("address");
        loginId = getIntent().getStringExtra("loginId");

    }



    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder mapper = new ROCViewBinder(this);
        //当前条件
        mapper.getAttributeBinder().bindByLogic(R.id.v5_myali_market_card_growup_condition, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("model.cardConfigList")) {
            @Override
            public Object getValue(IROCModel model, int row) {
                String statusText = "";
                // Lazy load: after a tap clears the cache, the first binding that reads it refills
                // it from the newly selected entry.
                if(selectedCardlevelData.isEmpty()){
                    initData(model,path);
                }
                // The sentinel (last card) has no GMV threshold to show, so fixed text is used
                // instead.
                if(5 == selectedPosition){
                    statusText = "联系站长获取";
                }else{
                    String requiredGMV = selectedCardlevelData.getString( "requiredGMV");
                    if(requiredGMV != null){
                        // Drops the fractional part, e.g. requiredGMV "10000.00" is shown as
                        // "10000".
                        String[] temp = requiredGMV.split("\\.");
                        if(temp[0] != null){
                            statusText = "在该市场内累计交易满" + temp[0] + "元可获得此卡";
                        }
                    }

                }
               return statusText;
            }
        });
        //当前等级
        mapper.getAttributeBinder().bindByLogic(R.id.card_market_growup_current_grade, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("model.cardConfigList")) {
            @Override
            public Object getValue(IROCModel model, int row) {
                // model.index is cast to String before parsing; an index outside the list leaves
                // the grade name empty.
                int currentIndex = Integer.parseInt( (String)model.getValue(new ROCXPath("model.index")) );
                String currentLevelString  = "";
                JSONArray cardList = (JSONArray)model.getValue(path);
                if(currentIndex >= 0 && currentIndex < cardList.size()){
                    JSONObject growData = (JSONObject) cardList.get(currentIndex);
                    currentLevelString = (String)growData.get("cardName");
                }
                return "当前等级："+ currentLevelString;
            }
        });

        //返点等级
        mapper.getAttributeBinder().bindByLogic(R.id.v5_myali_market_card_grow_up_rebate_level, ROCBindContext.ATTRIBUTE.RATE, new AbsROCModelLogic(new ROCXPath("model.cardConfigList")) {
            @Override
            public Object getValue(IROCModel model, int row) {

                Object level = 0;
                if(selectedCardlevelData.isEmpty()){
                    initData(model,path);
                }

                String rebateLevel = selectedCardlevelData.getString("rebateLevel");
                if(TextUtils.isEmpty( rebateLevel) ){
                    level = 0;
                }else{
                    // The rebate level is divided by 10 for the RATE attribute, e.g. "85" becomes
                    // 8.5; a missing value gives 0.
                    level = Float.valueOf( Float.valueOf( rebateLevel) / 10);
                }
                return level;
            }
        });



        //等级列表控制Grow_up界面的显示
        mapper.getAttributeBinder().bindByLogic(R.id.v5_myali_market_card_growup, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.cardConfigList")) {
            @Override
            public Object getValue(IROCModel model, int row) {
                // Later refreshes (e.g. after a tap) skip the set-up below, so the view and
                // listener are created only once.
                if(!firstRun)
                    return View.VISIBLE;
                firstRun = false;
                //根据网络获取到的数据，动态展示成长的布局，MArketCardGrouwActivity初始化的model
                final  JSONArray array = (JSONArray)model.getValue(path);
                // With no data yet, firstRun is already false here, so the set-up is not retried
                // on a later call.
                if(array == null)
                    return View.VISIBLE;

                GrowUpView growUpView = (GrowUpView)findViewById(R.id.card_market_grades);

                // The sentinel marks the last bar, so both the condition label and the view are
                // anchored at index size - 1.
                if(5 == selectedPosition){
                    setConditionPosition(array.size()-1,array.size());
                    growUpView.initView(array.size()-1,array.size());

                }else{
                    setConditionPosition(selectedPosition,array.size());
                    growUpView.initView(selectedPosition,array.size());

                }

                growUpView.setOnItemClicked(new OnItemClickListener() {
                    @Override
                    public void onClick(int pos) {
                        clearJSONObjecData();
                        //如果选中的是最后一个，则将index 置为5
                        if(pos == array.size() -1 ){
                            selectedPosition = 5;
                        }else{
                            selectedPosition = pos;
                        }
                        // The rights list is repointed before onChange so the refresh reads the
                        // new level's rights, and the cleared cache forces initData to reload.
                        updataListViewXPath();
                        controller.onChange(ROCXPath.ROOT);
                    }
                });
                return View.VISIBLE;
            }
        });

        //会员成长红色条件
        mapper.getAttributeBinder().bindByLogic(R.id.card_market_growup_condition, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
            @Override
            public Object getValue(IROCModel model, int row) {
                // model 为自身的model，不是growUpView
                int currentLevel =  Integer.parseInt( StringUtils.toString(model.getValue( new ROCXPath("model.currentLevel"))) );
                String gmv = StringUtils.toString(model.getValue( new ROCXPath("model.siteGMV")));
                String balance = StringUtils.toString(model.getValue( new ROCXPath("model.nextLevelBalance")));

                String result = "";
                if(TextUtils.isEmpty(gmv)){
                    gmv = "0";
                }
                // Example: siteGMV "1234.5" with nextLevelBalance "500" gives
                // "累计交易1234.50元，升级还需500.00元"; an empty GMV is shown as 0.00.
                if(currentLevel == 5){
                    result = "您已是最高等级会员";
                }else if(!TextUtils.isEmpty(balance)){
                    result = "累计交易"+ String.format("%.2f",Float.parseFloat(gmv)) +"元，升级还需" + String.format("%.2f",Float.parseFloat(balance)) +"元";
                }else {
                    result = "联系站长获取";
                }
                return result ;
            }
        });

        ROCViewBinder itemBinder = new ROCViewBinder(this);

        itemBinder.getAttributeBinder()
                .bindByLogic(R.id.v5_myali_card_right_name, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("name")) {
                    @Override
                    public Object getValue(IROCModel model, int row) {
                        // Prefixes each rights name with its one-based row number, e.g. row 0
                        // gives "1.<name>".
                        return row + 1 + "." + model.getValueOfRow(row, path);
                    }
                })
        ;

        // The list starts on entry 0's offlineRights; updataListViewXPath later shifts it to the
        // selected level.
        mapper.getAttributeBinder().
                bindAdapterView(R.id.v5_myali_card_detail_rights_list, R.layout.v5_myali_card_offline_rights_item,
                        "model.cardConfigList.0.offlineRights", itemBinder);

        return mapper;
    }

    @Override
    public void onLoadSuccess() {
        // Once data arrives, the rights list is moved from entry 0 to the level chosen from the
        // intent.
        updataListViewXPath();
    }

    /**
     * 根据selectedPosition，动态的设置权益条目对应的XPath
     */
    private void updataListViewXPath(){
        final JSONArray array = (JSONArray)controller.getModel().getValue(new ROCXPath("model.cardConfigList"));
        if(array != null){
            int index = 0;
            // Uses the same sentinel decoding as initData and the bindings, so the rights list and
            // the condition text show the same entry.
            if(5 == selectedPosition){
                index = array.size() -1;
            }else {
                index = selectedPosition ;
            }
            ROCController listSubController = controller.findListControllerBy(R.id.v5_myali_card_detail_rights_list);
            IROCModel listModel = listSubController.getModel();
            // Only a shadow list model supports shifting its XPath; any other model keeps its
            // current path.
            if(listModel instanceof ROCShadowListModel){
                ((ROCShadowListModel) listModel).shiftXPath(new ROCXPath("model.cardConfigList." + index +".offlineRights"));
            }

        }
    }

    private void initData(IROCModel model, ROCXPath path) {
        final JSONArray array = (JSONArray)model.getValue(path);
        if(array == null){
            return;
        }
        int index = 0;
        if(5 == selectedPosition){
            index = array.size() -1;
        }else {
            index = selectedPosition;
        }
        // An index past the end leaves the cache as it was, so the bindings fall back to empty
        // text and a rating of 0.
        if(array != null && index < array.size()){
            JSONObject growData = (JSONObject) array.get(index);
            selectedCardlevelData = growData;
        }
    }

    private void clearJSONObjecData(){
        selectedCardlevelData = null;
        selectedCardlevelData = new JSONObject();
    }



    @Override
    public boolean onPropertyListener(int id, ROCController controller, View view, int pos, Object... others) {
        // Handles taps routed through the ROC listener: the map view opens CardMapActivity with
        // the stored contact extras, the go-to-market view opens siteInfo.mHome, and any other id
        // returns false.
        switch (id){
            case R.id.v5_myali_card_detail_map:
                Intent intent = new Intent(MarketCardGrowUpActivity.this, CardMapActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("mobile", mobile);
                intent.putExtra("address", address);
                intent.putExtra("loginId", loginId);
                startActivity(intent);
                return true;

            case R.id.v5_myali_card_growup_go_to_market:
                String mall = StringUtils.toString(controller.getModel().
                        getValue(new ROCXPath("model.siteInfo.mHome")));
                Uri uri1 = Uri.parse(mall);
                Nav.from(MarketCardGrowUpActivity.this).to(uri1);
                return true;
        }
        return false;
    }

    /**
     * 根据growUp变化实现条件位置的变化
     */
    private void setConditionPosition(int index,int size ) {
        // Places the condition bubble under the current-grade text, next to the selected bar; the
        // screen width is split into size equal slots.
        TextView tv = (TextView) findViewById(R.id.card_market_growup_condition);
        int screenWidth = DisplayUtil.getScreenWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.card_market_growup_current_grade);
        // First bar, e.g. width 1080 and size 6: left margin is 180 minus 12dp in pixels, with the
        // right-pointing background.
        if (index == 0) {
            tv.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_right_ex);
            int left = screenWidth / size - DisplayUtil.dipToPixel(7 + 5);
            params.setMargins(left, Tools.dip2px(10), 0, 0);
        } else if (index == size -1) {
            int right = screenWidth / size / 2 - DisplayUtil.dipToPixel(7 + 5);
            tv.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_left_ex);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.card_market_growup_condition);
            params.setMargins(0, Tools.dip2px(10), right, 0);
        } else if (index < size/2) {
            tv.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_right_ex);
            int left = screenWidth / size * (index + 1) - DisplayUtil.dipToPixel(7 + 5);
            params.setMargins(left, Tools.dip2px(10), 0, 0);
        } else {
            // Bars in the right half align right with a margin of the slots after them, e.g. index
            // 4 of 6 gives 180 minus 12dp.
            int right = screenWidth / size * (size - index -1 ) - DisplayUtil.dipToPixel(7 + 5);
            tv.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_left_ex);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.card_market_growup_condition);
            params.setMargins(0, Tools.dip2px(10), right, 0);
        }
        tv.setLayoutParams(params);
    }
}
