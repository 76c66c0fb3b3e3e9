/*
 * Shows a tag-editing panel for one image and saves the entered tag to the module group. The panel
 * has an input field over a recommendation list, and the list switches between anchor texts from a
 * prefetched TagModel (flow layout) and server suggestions fetched while typing (vertical list).
 * preFetchTagData loads the TagModel, and the private ToBindObserver binds it only after
 * onCreateView has also built the views, in either order. In good mode onViewCreated opens an
 * item-selection page, whose selection comes back through a local broadcast that fills the field
 * and itemTagJsonObject. onComplete validates the text with a server call, then adds or updates
 * the Tag keyed by imageName and closes the panel through PluginCompat.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.tag.FlowLayoutManager;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.OnionLabel;
import com.taobao.taopai.business.image.edit.tag.SpaceItemDecoration;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.utils.TPViewUtil;

import io.reactivex.functions.BiConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TagPanelFragment extends CustomFragment<TagPanelModule> {
    public static final String TAG = "TagPanelFragment";
    public static final String TAG_TEXT = "text";
    public static final String TAG_GOOD_MODE = "good_mode";
    /**
     * Static, so it is shared by every instance; onCreateView overwrites it from the activity
     * URI's biz_scene parameter, and preFetchTagData and the tracking calls read whatever value
     * was stored last.
     */
    public static String bizScene = "";
    /**
     * Static flag read only in onViewCreated, where true adds a 5dp top margin to the top bar.
     */
    public static boolean isCutOut = false;
    /**
     * A bizScene starting with this prefix gets the flow list of anchor texts with a length hint,
     * and preFetchTagData sends no getTags request for it.
     */
    public static final String PREFIX_UNIPUBLISH = "unipublish_";

    /**
     * Local broadcast action that the receiver built in setBroadcastReceiver listens for to get
     * the item-selection result.
     */
    public static final String BROADCAST_ITEM_SELECT_ACTION_NAME = "broadcast_item_select_action_name";

    /**
     * Intent extra on that broadcast carrying the selection as a JSON string, parsed into
     * itemTagJsonObject.
     */
    public static final String ITEM_SELECT_DATA = "item_select_data";

    /**
     * Request code passed to NavSupport.openPageForResult when the item picker opens.
     */
    private static final int ITEM_SELECT_CODE = 0x01;

    /**
     * Key into TaopaiParams.ugcExtraMap whose value is a JSON array of goods, read by
     * preFetchTagData.
     */
    private static final String ONION_SELECT_GOODS = "onion_select_goods";
    /**
     * Business name passed as the first argument of getTags in preFetchTagData.
     */
    private String TAG_BIZ_NAME = "comment";

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private FrameLayout flLoadingContainer;
    /**
     * Set only by a non-null getTags result; both adapters and ToBindObserver read it directly,
     * anchorTextDOList for the list items and anchorTipDOList for the input hint.
     */
    private TagModel tagModel;
    /**
     * Selection from the item picker; reset to null in onViewCreated, and when still non-null at
     * completion its coverUrl and itemId are copied onto the saved Tag.
     */
    private JSONObject itemTagJsonObject;
    private View loadingView;
    private RelativeLayout contentView;
    private RecyclerView allTagContainer;
    private EditText editText;
    private String imageName;
    private RelativeLayout rlTopBar;
    private TextView tvRecommend;
    /**
     * Root view from onViewCreated; it carries the back-key listener, so onResume gives it focus
     * and onPause takes it away.
     */
    private View mView;//本地view

    private ToBindObserver toBindObserver = new ToBindObserver();
    private boolean isGoodMode = false;
    /**
     * Set to true by the item-select receiver and back to false at the start of onCreateView;
     * onViewCreated opens the picker only while it is false.
     */
    private boolean goBackFromItemSelect = false;
    private boolean mIsShow = false;
    /**
     * Set to true when a getTags request starts and back to false only when that request returns
     * no model.
     */
    private boolean onRequestTagData;
    /**
     * Comes from the TAG_TEXT argument; when non-empty it becomes the initial field text and makes
     * ToBindObserver skip the tip hint.
     */
    private String mDefaultText = "";
    /**
     * Guards the one-time adapter, layout manager and item decoration setup, because decorations
     * added twice would double the spacing.
     */
    private boolean initFlag = false;
    private ArrayList<OnionSelectGood> onionSelectGoods;//锚点推荐商品

    private TextView tvTagLenHint;//商品标签长度提示
    private TagEditModel tagEditModel = new TagEditModel();//商品标签模型

    /**
     * Receives every getTags result and error from preFetchTagData; setPreFetchDataConsumer keeps
     * only the first one set.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;

    /**
     * Kept so the next onCreateView can remove this watcher before it adds a new one.
     */
    private TextWatcher tagTextWatcher;

    public boolean isShow() {
        return mIsShow;
    }

    public void show(boolean isShow) {
        mIsShow = isShow;
    }

    /**
     * Created eagerly and reused across openings; it reads tagModel directly, so it has no data of
     * its own to clear.
     */
    private TagRecommendAdapter tagRecommendAdapter = new TagRecommendAdapter();

    private View btnCancel;

    private View btnComplete;

    /**
     * Holds the server suggestions for the typed text; onViewCreated clears it at each opening.
     */
    private InputRecommendAdapter inputRecommendAdapter = new InputRecommendAdapter();


    /**
     * Tapping a server suggestion copies its text into the field and clicks the complete button at
     * once, so the tag is validated and saved without another tap.
     */
    private View.OnClickListener inputItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            if (v instanceof TextView) {
                String keyword = String.valueOf(((TextView) v).getText());
                if (editText != null) {
                    editText.setText(keyword);
                }
                if (btnComplete != null) {
                    btnComplete.performClick();
                }
            }
        }
    };
    /**
     * Tapping an anchor text only fills the field, so the user still has to press complete; each
     * tap sends a TagBest click event with bizScene.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            if (v instanceof TextView) {
                String keyword = String.valueOf(((TextView) v).getText());
                if (editText != null) {
                    editText.setText(keyword);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("biz_scene", bizScene);
                AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagBest", params);
            }
        }
    };

    /**
     * Builds "current/max" for the length hint and colors only the current count red once it
     * exceeds the maximum. Example: 12 characters with max 10 gives "12/10" with "12" red. When
     * editText or the model is null, or max is negative, the result is an empty builder.
     */
    private SpannableStringBuilder getTagLenHintStr() {
        if (editText != null && tagEditModel != null && tagEditModel.maxTagLength >= 0) {
        } else {
            return new SpannableStringBuilder("");
        }

        int currentTagLength = editText.getText().length();
        SpannableStringBuilder tagLenStr = new SpannableStringBuilder();
        tagLenStr.append(String.valueOf(currentTagLength));
        // Marks where the count digits end, so the red span covers the count and not the slash or
        // the maximum.
        int bgColorEndIndex = tagLenStr.length();
        tagLenStr.append("/");
        tagLenStr.append(String.valueOf(tagEditModel.maxTagLength));

        if (currentTagLength > tagEditModel.maxTagLength) {
            ForegroundColorSpan fontBg = new ForegroundColorSpan(Color.RED);
            tagLenStr.setSpan(fontBg, 0, bgColorEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return tagLenStr;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        goBackFromItemSelect = false;
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDefaultText = bundle.getString(TAG_TEXT);
            isGoodMode = bundle.getBoolean(TAG_GOOD_MODE);
        }

        if (uri != null) {
            bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        }
        // The inflated layout is kept in a field, so the views below keep their state and
        // listeners when the panel opens again.
        if (contentView == null) {
            contentView = (RelativeLayout) inflater.inflate(R.layout.taopai_taopai_tag_edit_main, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            flLoadingContainer = contentView.findViewById(R.id.loadingView);
            rlTopBar = contentView.findViewById(R.id.rl_top_bar);

            imageName = intent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);
            tvRecommend = contentView.findViewById(R.id.tv_recommend);
            editText = (EditText) contentView.findViewById(R.id.editText);
            //初始化标签提示
            tvTagLenHint = contentView.findViewById(R.id.tv_tag_len_hint);
            // Stops the framework from restoring old field text on recreation; the text is set
            // explicitly further down instead.
            editText.setSaveEnabled(false);
            btnComplete = contentView.findViewById(R.id.btn_complete);
            btnCancel = contentView.findViewById(R.id.btn_cancel);

            // Cancel closes the panel without saving; only complete goes through validation and
            // saving.
            btnCancel.setOnClickListener(v -> dismiss());
            btnComplete.setOnClickListener(this::onComplete);
            allTagContainer = contentView.findViewById(R.id.suggest_container);
            rlTopBar = contentView.findViewById(R.id.rl_top_bar);
            if (!initFlag) {
                initFlag = true;
                FlowLayoutManager layoutManager = new FlowLayoutManager();


                // Scenes with the prefix show anchor texts and a length hint. OnionLabel.maxTagLen
                // is static, so setting it here applies outside this fragment too.
                if (!TextUtils.isEmpty(bizScene) && bizScene.startsWith(PREFIX_UNIPUBLISH)) {
                    if (tagRecommendAdapter == null) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    OnionLabel.maxTagLen = 10;
                    allTagContainer.setAdapter(tagRecommendAdapter);

                    tagEditModel.openTagLengthHint = true;
                    if (tagEditModel.openTagLengthHint) {
                        tvTagLenHint.setVisibility(View.VISIBLE);
                        // With the default maxTagLength of 10 the hint reads "0/10" before any
                        // typing; after that the watcher replaces it with getTagLenHintStr.
                        String lenHintStr = "0/" + String.valueOf(tagEditModel.maxTagLength);
                        tvTagLenHint.setText(lenHintStr);
                    }

                } else {
                    if (inputRecommendAdapter == null) {
                        inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    // Other scenes start with the suggestion adapter, which stays empty until the
                    // first suggestion request returns.
                    allTagContainer.setAdapter(inputRecommendAdapter);
                }
                allTagContainer.setLayoutManager(layoutManager);

                // Adds 5dp spacing between items, converted to pixels for the current screen
                // density.
                allTagContainer.addItemDecoration(new SpaceItemDecoration(TPViewUtil.dip2px(getContext(), 5)));
            }

            // Marks the UI as ready; if preFetchTagData has already delivered data, the binding
            // runs right away.
            toBindObserver.setUiPrepared();
        }
        // The initial text follows a priority order: the default text first, then the first anchor
        // tip as a hint with the field emptied, then a fixed hint.
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
        } else if (tagModel != null && tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0
                && !TextUtils.isEmpty(tagModel.anchorTipDOList.get(0).tip)) {
            editText.setHint(tagModel.anchorTipDOList.get(0).tip);
            editText.setText("");//清空之前残留
        } else {
            editText.setHint("随便写点什么吧");
            editText.setText("");//清空之前残留
        }

        // contentView is reused across view recreations, so the watcher from an earlier
        // onCreateView is removed before a new one is added.
        if (tagTextWatcher != null) {
            editText.removeTextChangedListener(tagTextWatcher);
        }
        tagTextWatcher = new TextWatcher() {
            // Belongs to this watcher instance, so the throttle restarts with each onCreateView.
            private long lastTime = 0;
            private static final long TIME_GAP = 200;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tvTagLenHint != null) {
                    tvTagLenHint.setText(getTagLenHintStr());
                }
                // Clearing the text returns early after the length hint update, so the
                // recommendation list does not update for an empty field.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                String key = s.toString();
                long currentTime = System.currentTimeMillis();
                // 间隔超过TIME_GAP才请求推荐标签
                if (lastTime == 0 || (currentTime - lastTime) > TIME_GAP) {
                    lastTime = currentTime;
                    // Only a non-null model is used and the throwable is ignored, so a failed
                    // request leaves the current list unchanged.
                    DataService.newInstance(getContext()).getRecommendTags(key).subscribe((recommendTagModel, throwable) -> {
                        if (recommendTagModel != null) {
                            // The first result switches the list to the vertical suggestion
                            // layout, even in a scene that started with anchor texts.
                            setGoodMode(true);
                            inputRecommendAdapter.setData(recommendTagModel.result);
                            inputRecommendAdapter.notifyDataSetChanged();
                        }

                    });
                }
            }
        };
        editText.addTextChangedListener(tagTextWatcher);


        return contentView;


    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mView != null) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    /**
     * The first non-null consumer stays; later calls are ignored while one is set.
     */
    public void setPreFetchDataConsumer(BiConsumer preFetchDataConsumer) {
        if (this.preFetchDataConsumer == null) {
            this.preFetchDataConsumer = preFetchDataConsumer;
        }
    }

    /**
     * Stores the mode even before the views exist, but changes the layout only once the list and a
     * context are there. True shows suggestions in a vertical list and hides the recommend label;
     * false shows anchor texts in a flow layout with the label visible.
     */
    public void setGoodMode(boolean goodMode) {
        isGoodMode = goodMode;
        Context context = getContext();
        if (allTagContainer == null || context == null) {
            return;
        }
        if (isGoodMode && inputRecommendAdapter != null) {
            tvRecommend.setVisibility(View.GONE);


            allTagContainer.setAdapter(inputRecommendAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            allTagContainer.setLayoutManager(linearLayoutManager);
        } else if (!isGoodMode && tagRecommendAdapter != null) {
            tvRecommend.setVisibility(View.VISIBLE);


            FlowLayoutManager layoutManager = new FlowLayoutManager();
            allTagContainer.setAdapter(tagRecommendAdapter);
            allTagContainer.setLayoutManager(layoutManager);
        }


    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press close the panel once, not once for
                // the down event and again for the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        FragmentActivity activity = getActivity();

        if (isCutOut) {
            ViewGroup.LayoutParams layoutParams = rlTopBar.getLayoutParams();
            if (layoutParams != null) {
                // The margin is applied only when the top bar sits in a LinearLayout; other parent
                // layouts keep their params.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).setMargins(0, TPViewUtil.dip2px(activity, 5), 0, 0);
                }
            }
        }
        if (inputRecommendAdapter != null) {
            //每次进来之前清空数据
            inputRecommendAdapter.clearData();
        }
        // The receiver is registered before the picker opens, so it is ready when the selection
        // broadcast comes back.
        setBroadcastReceiver();
        // Reset so a tag saved in this opening does not pick up the cover and item id from an
        // earlier selection.
        itemTagJsonObject = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_scene", bizScene);
        AliMediaTrackUtils.exposureTrack("Page_TaoAlbumEdit", "TagPage", params);
        // 判断是否是淘宝APP
        Context context = getContext();
        // The picker page is described by an ItemSelectModel serialized to JSON, and the page is
        // opened for result with that JSON as a query parameter.
        if (isGoodMode && !goBackFromItemSelect && context != null) {
            ItemSelectModel model = new ItemSelectModel();
            // Two hard-coded host package names get three tabs of types Resource, Star and Foot;
            // any other package gets a Shop tab with a category filter and a Resource tab.
            if ("com.taobao.taobao".equals(context.getPackageName()) || "com.taobao.taopai.demo.taobao".equals(context.getPackageName())) {
                // 淘宝APP，打开商品标签
                model.title = "商品标签";
                model.tabs = new ArrayList<>();
                ItemSelectModel.ItemSelectTab tab1 = new ItemSelectModel.ItemSelectTab();
                tab1.name = "商品库";
                tab1.type = "Resource";
                tab1.searchBarEnable = "1";
                tab1.filterTabs = new ArrayList<>();
                model.tabs.add(tab1);
                ItemSelectModel.ItemSelectTab tab2 = new ItemSelectModel.ItemSelectTab();
                tab2.name = "收藏";
                tab2.type = "Star";
                tab2.searchBarEnable = "1";
                model.tabs.add(tab2);
                ItemSelectModel.ItemSelectTab tab3 = new ItemSelectModel.ItemSelectTab();
                tab3.name = "足迹";
                tab3.type = "Foot";
                tab3.searchBarEnable = "1";
                model.tabs.add(tab3);

            } else {
                // 非淘宝APP，打开商品锚点
                model.title = "商品锚点";
                model.tabs = new ArrayList<>();
                ItemSelectModel.ItemSelectTab itemSelectTab = new ItemSelectModel.ItemSelectTab();
                itemSelectTab.name = "全店宝贝";
                itemSelectTab.type = "Shop";
                itemSelectTab.searchBarEnable = "1";
                itemSelectTab.filterTabs = new ArrayList<>();
                ItemSelectModel.FilterTab filterTab = new ItemSelectModel.FilterTab();
                filterTab.name = "全部类目";
                filterTab.type = "category";
                filterTab.value = "";
                itemSelectTab.filterTabs.add(filterTab);
                // Describes the API call the picker makes to load the category filter, with a
                // single pluginCode parameter.
                itemSelectTab.filterBusinessModel = new ItemSelectModel.BusinessModel();
                itemSelectTab.filterBusinessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                itemSelectTab.filterBusinessModel.apiVersion = "1.0";
                itemSelectTab.filterBusinessModel.params = new HashMap<>();
                itemSelectTab.filterBusinessModel.params.put("pluginCode", "item");
                model.tabs.add(itemSelectTab);

                ItemSelectModel.ItemSelectTab tab2 = new ItemSelectModel.ItemSelectTab();
                tab2.name = "商品库";
                tab2.type = "Resource";
                tab2.searchBarEnable = "1";
                model.tabs.add(tab2);

            }
            // fastjson serializes the model, and appendQueryParameter encodes the JSON for use in
            // the query string.
            String inputModel = JSON.toJSONString(model);
            Uri uri = new Uri.Builder().scheme("http").authority("h5.m.taobao.com").path("/unipublish/item_select.html")
                    .appendQueryParameter("page_input", inputModel).build();
            if (activity != null) {
                // onActivityResult here only calls super; the selection is read from the local
                // broadcast handled in setBroadcastReceiver.
                NavSupport.openPageForResult(activity, uri.toString(), ITEM_SELECT_CODE);
            }
        }
    }

    /**
     * 界面和数据都就绪后再绑定数据
     */
    private class ToBindObserver {
        private boolean uiPrepared;
        private boolean dataPrepared;

        public void setUiPrepared() {
            uiPrepared = true;
            check();
        }

        public void setDataPrepared() {
            dataPrepared = true;
            check();

        }

        public void check() {
            if (uiPrepared && dataPrepared) {
                // The recommend label is shown only when there are anchor texts; otherwise it
                // stays INVISIBLE, keeping its space in the layout.
                if (tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0 &&
                        tvRecommend != null) {
                    tvRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvRecommend.setVisibility(View.INVISIBLE);
                }
                if (tagModel != null) {
                    // A tip becomes the hint only when there is exactly one. If a default text is
                    // set, check returns here, leaving the hint as is and skipping the refresh
                    // below.
                    if (tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() == 1) {
                        String tip = tagModel.anchorTipDOList.get(0).tip;
                        if (!TextUtils.isEmpty(mDefaultText)) {
                            return;
                        } else if (!TextUtils.isEmpty(tip)) {
                            editText.setHint(tip);
                        }

                    }
                    if (tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0) {

                        refreshTag();
                    }
                }
            }
        }
    }

    /**
     * A notify is enough to redraw the anchor texts, because the adapter reads tagModel on every
     * bind.
     */
    private void refreshTag() {
        if (tagRecommendAdapter != null) {
            tagRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty field closes the panel without saving. Otherwise the name is checked by getKfc
     * while the loading view shows; a valid name is saved and the panel closes, an invalid one
     * shows the server tip or a default toast, and a failed request shows a network toast.
     */
    public void onComplete(View view) {
        String tagName = String.valueOf(editText.getText());

        if (TextUtils.isEmpty(tagName)) {
            dismiss();
            return;
        }

        DataService tagService = DataService.newInstance(view.getContext());
        ArrayList<String> tagNames = new ArrayList<>();
        tagNames.add(tagName);
        showLoading();
        tagService.getKfc("comment", tagNames).subscribe(model -> {
            hideLoading();
            if (model.valid) {
                Tag tag = new Tag();
                tag.setTagName(tagName);
                if (itemTagJsonObject != null) {
                    tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                    tag.setItemId(itemTagJsonObject.getString("itemId"));
                }

                // Tags are keyed by imageName, which onCreateView read from the activity intent
                // extra.
                getModule().getModuleGroup().addorUpdateTag(imageName, tag);
                hideSoftKeyboard();
                dismiss();
            } else {
                Context context = getContext();
                String errorMsg = model.resultTip;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "标签中含有不合法的信息!";
                }
                if (context != null) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        }, throwable -> {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, "网络有问题，请稍后再试~", Toast.LENGTH_LONG).show();
            }

            hideLoading();

        });

        // The TagDone click is tracked right after the request is sent, whether or not the name
        // later turns out to be valid.
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_scene", bizScene);
        AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagDone", params);
    }

    /**
     * Parses the preselected goods from the params, then, for scenes without the prefix, requests
     * tag data for the first good's item id, or an empty id when there is none. A non-null result
     * becomes tagModel and marks the data as ready; the consumer gets every result or error.
     */
    public void preFetchTagData(TaopaiParams params) {
        // Replaced on every call, so goods from an earlier call do not build up; 8 is only the
        // initial capacity.
        onionSelectGoods = new ArrayList<>(8);
        if (params != null) {
            String goodsJson = params.ugcExtraMap.get(ONION_SELECT_GOODS);
            if (!TextUtils.isEmpty(goodsJson)) {
                JSONArray goodsArray = JSON.parseArray(goodsJson);
                if (goodsArray != null && goodsArray.size() > 0) {
                    for (int i = 0; i < goodsArray.size(); i++) {
                        Object goodObj = goodsArray.get(i);
                        if (goodObj != null) {
                            // Each array element is written back to JSON text and parsed into an
                            // OnionSelectGood; null elements are skipped.
                            OnionSelectGood good = JSON.parseObject(goodObj.toString(), OnionSelectGood.class);
                            onionSelectGoods.add(good);
                        }
                    }
                }
            }
        }
        String scene = bizScene;
        // Scenes with the prefix send no request here, so tagModel keeps any value it already had.
        if (scene != null && !scene.startsWith(PREFIX_UNIPUBLISH)) {
            // 目前只取第一个商品
            String itemId = onionSelectGoods.size() > 0 && !TextUtils.isEmpty(onionSelectGoods.get(0).getItemId())
                    ? onionSelectGoods.get(0).getItemId() : "";
            onRequestTagData = true;
            DataService.newInstance(getContext()).getTags(TAG_BIZ_NAME, itemId).subscribe((result, throwable) -> {
                if (result != null) {
                    tagModel = result;
                    toBindObserver.setDataPrepared();
                } else {
                    onRequestTagData = false;
                }
                if (preFetchDataConsumer != null) {
                    preFetchDataConsumer.accept(result, throwable);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        PluginCompat pluginCompat = new PluginCompat(getModule().getEditorSession());
        pluginCompat.closeImagePanelModule("Tag");
    }

    /**
     * The loading view is created on the first call and reused after that; showing and hiding only
     * toggle the container's visibility.
     */
    private void showLoading() {
        if (flLoadingContainer == null) {
            return;
        }

        initLoadingView();

        flLoadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the loading view from TPViewProvider once, when a wrapper and a context exist, and
     * adds it to the container.
     */
    private void initLoadingView() {
        if (loadingView != null) {
            return;
        }

        TPViewProvider viewProvider = new TPViewProvider();
        ViewWrapper loadingViewWrapper = viewProvider.getLoadingViewWrapper();
        Context context = getContext();

        if (loadingViewWrapper != null && context != null) {
            loadingView = loadingViewWrapper.getView(context);
        }

        flLoadingContainer.addView(loadingView);
    }

    private void hideLoading() {
        if (flLoadingContainer == null) {
            return;
        }

        flLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the item-select receiver so a broadcast sent after the view is gone is not
        // handled.
        super.onDestroyView();
        // The item click listener is kept, because the content view and adapter are reused when
        // the panel opens again.
        clearBroadcastReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the panel the same way as dismiss; the receiver calls it when the selection result is
     * not success.
     */
    public void newDismiss() {
        PluginCompat pluginCompat = new PluginCompat(getModule().getEditorSession());
        pluginCompat.closeImagePanelModule("Tag");
    }

    /**
     * The one receiver this fragment currently has registered; each setBroadcastReceiver call
     * replaces it and clearBroadcastReceiver unregisters it.
     */
    private BroadcastReceiver lastReceiver = null;

    /**
     * Builds a one-shot receiver that unregisters itself on the first broadcast, marks the return
     * from the picker and parses the selection. A "result" other than "success" closes the panel;
     * otherwise the selection's title fills the field.
     */
    private void setBroadcastReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context1, Intent intent) {
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;

                String json = intent.getStringExtra(ITEM_SELECT_DATA);

                // An empty extra leaves itemTagJsonObject unchanged, and it is null after
                // onViewCreated, so the receiver then returns.
                if (!TextUtils.isEmpty(json)) {
                    itemTagJsonObject = JSONObject.parseObject(json);
                }
                if (itemTagJsonObject == null) {
                    return;
                }

                if (itemTagJsonObject.containsKey("result")) {
                    // A selection with no "result" key counts as success and goes on to use its
                    // title.
                    if (!"success".equals(itemTagJsonObject.getString("result"))) {
                        newDismiss();
                        return;
                    }
                }
                String title = itemTagJsonObject.getString("title");

                if (editText != null && title != null) {
                    // Setting the title fires the text watcher, so it also updates the length hint
                    // and requests suggestions for the title.
                    editText.setText(title);
                }
            }
        };
        // The previous receiver is unregistered first so only one is registered at a time; any
        // throwable is reported through Trackers.sendError instead of being thrown.
        try {
            if (null != lastReceiver) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }
        lastReceiver = receiver;
    }

    private void clearBroadcastReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (null != lastReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
            lastReceiver = null;
        }
    }

    /**
     * Uses the window token of the content view, which is attached while the panel is shown.
     */
    private void hideSoftKeyboard() {
        Context context = getContext();
        if (context != null && contentView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows tagModel.anchorTextDOList as single-line tappable chips; its count and texts come
     * straight from tagModel, so refreshTag needs no data handoff.
     */
    private class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(TagPanelFragment.this.getContext());
            textView.setLines(1);
            textView.setGravity(Gravity.CENTER);
            int padding = TPViewUtil.dip2px(TagPanelFragment.this.getContext(), 10);
            // Padding is 10dp left and right and half of that top and bottom, so 5dp vertically.
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.taopai_onion_tag_edit_bg);

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView childView = (TextView) holder.itemView;
            // Positions beyond the list and entries with empty text are left unbound.
            if (childView != null && tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > position) {
                String tagStr = tagModel.anchorTextDOList.get(position).text;
                if (!TextUtils.isEmpty(tagStr)) {
                    childView.setText(tagStr);
                    childView.setOnClickListener(itemClickListener);

                }
            }
        }

        @Override
        public int getItemCount() {
            if (tagModel != null && tagModel.anchorTextDOList != null) {
                return tagModel.anchorTextDOList.size();
            } else {
                return 0;
            }
        }


    }

    /**
     * Shows the server suggestions for the typed text; setData keeps the given list reference and
     * clearData sets it to null, which makes the count zero.
     */
    private class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> tags;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RelativeLayout childView = null;
            Context context = TagPanelFragment.this.getContext();
            if (context != null) {
                childView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.unipublish_input_recommend_item, null);
            }

            if (childView != null) {
                return new RecyclerView.ViewHolder(childView) {
                };
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (tags == null || position > tags.size()) {
                return;
            }
            String itemStr = tags.get(position);
            RelativeLayout childView = (RelativeLayout) holder.itemView;
            TextView textView = childView.findViewById(R.id.tv_title);
            textView.setOnClickListener(inputItemClickListener);
            textView.setText(itemStr);

        }

        @Override
        public int getItemCount() {
            return tags == null ? 0 : tags.size();
        }

        /**
         * Callers must notify the adapter after this, as the text watcher does.
         */
        public void setData(ArrayList<String> arrayList) {
            tags = arrayList;
        }

        public void clearData() {
            tags = null;
        }
    }

    public interface fetchListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Holds the length-hint settings; maxTagLength defaults to 10, the same value onCreateView
     * sets as OnionLabel.maxTagLen, and a negative value turns the hint text empty.
     */
    public static class TagEditModel implements Serializable {
        public boolean openTagLengthHint = true;//是否开启标签长度提醒
        public int maxTagLength = 10;//标签最大长度

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }
    }

}
