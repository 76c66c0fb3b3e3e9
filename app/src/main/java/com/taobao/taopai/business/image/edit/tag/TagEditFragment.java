/*
 * Lets the user enter a text label for an image, or pick one from suggestions or a
 * product-selection page, and passes the result to a TagManager as a new or updated Tag. Suggested
 * tags come from preFetchTagData, which can run before the view exists. ToBindObserver holds back
 * binding of hints and suggestions until both the server data and the inflated views are ready,
 * whichever comes first. Typing sends throttled recommendation requests whose results switch the
 * list into a vertical suggestion mode. Completing first validates the text on the server, then
 * updates or adds the tag and closes. In goods mode, onViewCreated opens a selection page and a
 * local broadcast receiver brings the chosen product back into the edit field.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.utils.TPViewUtil;

import io.reactivex.functions.BiConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TagEditFragment extends Fragment {

    public static final String TAG = "TagEditFragment";
    /**
     * bizScene values starting with this prefix turn on the length counter and the flow-style tag
     * list, and make preFetchTagData skip its server request.
     */
    public static final String PREFIX_UNIPUBLISH = "unipublish_";
    /**
     * Argument keys for the position of a new tag; onComplete reads them with getInt, so a missing
     * key yields 0.
     */
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    private static final String ONION_SELECT_GOODS = "onion_select_goods";
    /**
     * Static and so shared by every instance; overwritten from the launching intent's "biz_scene"
     * query parameter each time onCreateView runs, and read by prefetch and by click and exposure
     * tracking.
     */
    public static String bizScene = "";
    /**
     * Argument key for the tag's position in the manager; the default of -1 means a new tag is
     * being created rather than an existing one edited.
     */
    public static final String TAG_INDEX = "index";
    public static final String TAG_TEXT = "text";
    /**
     * Local broadcast action that carries the product-selection result as a JSON string under
     * ITEM_SELECT_DATA.
     */
    public static final String BROADCAST_ITEM_SELECT_ACTION_NAME = "broadcast_item_select_action_name";
    public static final String ITEM_SELECT_DATA = "item_select_data";
    /**
     * -1 means onComplete calls addTag; any other value is set on the Tag and passed to updateTag.
     */
    private int index;
    /**
     * Goods parsed from the UGC extras in preFetchTagData; only the first entry's item id is sent
     * with the tag request.
     */
    private ArrayList<OnionSelectGood> onionSelectGoods;
    private TagManager tagManager;
    /**
     * Product chosen on the selection page, parsed from the broadcast; onComplete copies its
     * coverUrl and itemId into the new Tag, and onViewCreated resets it to null so a later session
     * starts without a product.
     */
    private JSONObject itemTagJsonObject;

    /**
     * Reports the flag set through show(); dismiss and newDismiss reset it to false.
     */
    public boolean isShow() {
        return mIsShow;
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    public void show(boolean b) {
        mIsShow = b;
    }

    /**
     * Static switch read in onViewCreated; when true the top bar gets a 5dp top margin, but only
     * if its layout params are LinearLayout params.
     */
    public static boolean isCutOut = false;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public interface fetchListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Settings for the "current/max" length counter; a negative maxTagLength makes
     * getTagLenHintStr return an empty string.
     */
    public static class TagEditModel implements Serializable {
        //标签输入框字数限制相关
        public boolean openTagLengthHint = true;
        public int maxTagLength = 10;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }
    }

    /**
     * Joins two asynchronous signals: views inflated and tag data fetched. Each setter records its
     * flag and calls check, so binding runs as soon as the second signal arrives, in either order,
     * and runs again on any later signal once both flags are true.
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

                //draw标签文本
                if (tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0 && tvRecommend != null) {
                    // The "recommended" label is visible only when the server returned at least
                    // one suggested text.
                    tvRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvRecommend.setVisibility(View.INVISIBLE);
                }

                if (tagModel != null) {

                    // The server tip becomes the hint only when exactly one tip is present;
                    // onCreateView instead uses the first tip whenever the list is non-empty.
                    if (tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() == 1) {
                        String anchorTipText = tagModel.anchorTipDOList.get(0).tip;
                        // When a default text was passed in, the hint is not set; the existing
                        // text takes precedence over the single server tip.
                        if (TextUtils.isEmpty(mDefaultText) && !TextUtils.isEmpty(anchorTipText)) {
                            editText.setHint(anchorTipText);
                        }
                    }

                    if (tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0) {
                        // TagRecommendAdapter reads tagModel directly, so a notify is enough to
                        // show the new suggestions.
                        refreshTag();
                    }
                }
            }

        }
    }

    /**
     * Both adapters live as long as the fragment; setGoodMode and onCreateView swap which one the
     * RecyclerView shows.
     */
    private TagRecommendAdapter tagRecommendAdapter = new TagRecommendAdapter();
    private InputRecommendAdapter inputRecommendAdapter = new InputRecommendAdapter();
    private TagEditModel tagEditModel = new TagEditModel();
    /**
     * Receives the UI-ready signal from onCreateView and the data-ready signal from
     * preFetchTagData's callback.
     */
    private ToBindObserver toBindObserver = new ToBindObserver();
    private RecyclerView allTagContainer;

    private FrameLayout flLoadingContainer;
    private RelativeLayout contentView;
    private EditText editText;
    private TextWatcher tagTextWatcher;
    private View loadingView;
    private TextView tvRecommend;
    private TagModel tagModel;
    private View btnComplete;
    private String imageName;

    /**
     * Gets the (model, error) pair of every tag request, after this fragment has stored the model.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;

    /**
     * Raw-typed setter; once a non-null consumer is stored, later calls are ignored.
     */
    public void setPreFetchDataConsumer(BiConsumer preFetchDataConsumer) {
        if (this.preFetchDataConsumer == null) {
            this.preFetchDataConsumer = preFetchDataConsumer;
        }
    }

    /**
     * Set to true when the tag request starts, and back to false only when it returns no model.
     */
    private boolean onRequestTagData;
    private boolean isGoodMode = false;
    /**
     * Set to true when a product-selection broadcast arrives, so that onViewCreated does not open
     * the selection page again when the view is recreated on return; reset in onDestroy.
     */
    private boolean goBackFromItemSelect = false;

    /**
     * Stores the mode even before the view exists, but applies layout only once allTagContainer
     * and a context are available. Goods mode shows the input suggestions in a vertical list and
     * hides the recommended label; otherwise the recommended tags are shown in a flow layout. The
     * text watcher calls this with true whenever recommendations arrive, so typing switches the
     * list to the vertical mode.
     */
    public void setGoodMode(boolean goodMode) {
        isGoodMode = goodMode;

        Context context = getContext();
        if (allTagContainer == null || context == null) return;

        if (isGoodMode && inputRecommendAdapter != null) {
            tvRecommend.setVisibility(View.GONE);

            allTagContainer.setAdapter(inputRecommendAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            allTagContainer.setLayoutManager(linearLayoutManager);
        } else if (!isGoodMode && tagRecommendAdapter != null) {
            tvRecommend.setVisibility(View.VISIBLE);

            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            allTagContainer.setAdapter(tagRecommendAdapter);
            allTagContainer.setLayoutManager(flowLayoutManager);
        }
    }

    private TaopaiParams mParams;
    private boolean mIsShow = false;
    private String mDefaultText = "";
    private View btnCancel;

    private TextView tvTagLenHint;
    private RelativeLayout rlTopBar;
    /**
     * Together with the contentView null check, this keeps the adapter, layout manager and item
     * decoration from being set more than once.
     */
    private boolean initFlag = false;//标识是否已初始化过allTagContainer相关布局信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs while the fragment is attached, so the activity's intent is available
        // here.
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            //查询参数 标签索引
            index = arguments.getInt(TAG_INDEX, -1);
            //标签原始文案
            mDefaultText = arguments.getString(TAG_TEXT);
            // Read again on each view creation; onViewCreated uses umiMissionId from it to choose
            // which selection page to open.
            mParams = (TaopaiParams) arguments.getSerializable("pissaro_taopai_param");
        }

        if (uri != null) {
            String param = uri.getQueryParameter("biz_scene");
            bizScene = Uri.decode(param);
        }

        // The inflated tree is cached in contentView and returned again on later view creations,
        // so views, listeners and the UI-ready signal are set up only once per fragment instance.
        if (contentView == null) {
            contentView = (RelativeLayout) inflater.inflate(R.layout.taopai_taopai_tag_edit_main, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            flLoadingContainer = contentView.findViewById(R.id.loadingView);
            rlTopBar = contentView.findViewById(R.id.rl_top_bar);
            imageName = intent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);
            tvRecommend = contentView.findViewById(R.id.tv_recommend);
            editText = contentView.findViewById(R.id.editText);
            tvTagLenHint = contentView.findViewById(R.id.tv_tag_len_hint);
            // With state saving off, the framework does not restore old text over the value set
            // below from the arguments.
            editText.setSaveEnabled(false);
            btnComplete = contentView.findViewById(R.id.btn_complete);
            btnCancel = contentView.findViewById(R.id.btn_cancel);

            btnCancel.setOnClickListener(v -> {
                dismiss();
            });

            btnComplete.setOnClickListener(v -> {
                onComplete(v);
            });

            allTagContainer = contentView.findViewById(R.id.suggest_container);

            rlTopBar = contentView.findViewById(R.id.rl_top_bar);

            if (!initFlag) {
                initFlag = true;
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                //针对统一发布处理标签适配
                if (!TextUtils.isEmpty(bizScene) && bizScene.startsWith(PREFIX_UNIPUBLISH)) {
                    if (tagRecommendAdapter == null) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    OnionLabel.maxTagLen = 10;
                    allTagContainer.setAdapter(tagRecommendAdapter);
                    tagEditModel.openTagLengthHint = true;
                    if (tagEditModel.openTagLengthHint) {
                        tvTagLenHint.setVisibility(View.VISIBLE);
                        String tagLen = "0/" + String.valueOf(tagEditModel.maxTagLength);
                        tvTagLenHint.setText(tagLen);
                    }
                } else {
                    if (inputRecommendAdapter == null) {
                        inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    allTagContainer.setAdapter(inputRecommendAdapter);
                }
                allTagContainer.setLayoutManager(flowLayoutManager);
                allTagContainer.addItemDecoration(new SpaceItemDecoration(TPViewUtil.dip2px(getContext(), 5)));
            }

            // If preFetchTagData has already delivered data, this call binds hints and suggestions
            // at once.
            toBindObserver.setUiPrepared();
        }

        // A tag's existing text takes precedence; otherwise the first server tip, or a fixed
        // fallback, becomes the hint. The text is set to "" because the cached EditText may still
        // hold text from the previous show.
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
        } else {
            if (tagModel != null && tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0) {
                String anchorTipText = tagModel.anchorTipDOList.get(0).tip;
                if (!TextUtils.isEmpty(anchorTipText)) {
                    editText.setHint(anchorTipText);
                } else {
                    editText.setHint("随便写点什么吧");
                }
                editText.setText("");
            } else {
                editText.setHint("随便写点什么吧");
                editText.setText("");
            }
        }

        // The edit text is reused across re-creations, so the previous watcher is removed before
        // a new one is added.
        if (tagTextWatcher != null) {
            editText.removeTextChangedListener(tagTextWatcher);
        }
        // Updates the counter on every change, then asks the server for suggestions matching the
        // text. Requests are throttled against the time of the last accepted request: with changes
        // at 0, 150 and 260 ms, the first is sent, the second is dropped, and the third is sent
        // because 260 - 0 > 200. A dropped change is not retried, so the shown suggestions match
        // the last accepted text.
        tagTextWatcher = new TextWatcher() {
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
                    SpannableStringBuilder tagLenStr = getTagLenHintStr();
                    tvTagLenHint.setText(tagLenStr);
                }

                // Clearing the field updates the counter but leaves the suggestions as they were.
                if (TextUtils.isEmpty(s)) return;

                String tag = s.toString();
                // 判断间隔时间
                long currTime = System.currentTimeMillis();
                if (lastTime == 0 || currTime - lastTime > TIME_GAP) {
                    lastTime = currTime;
                } else {
                    return;
                }

                // Only a non-null result is handled, and it switches the list into goods mode; the
                // error argument is ignored, so a failed request leaves the previous suggestions
                // in place.
                DataService.newInstance(getContext()).getRecommendTags(tag)
                        .subscribe((inputRecommendTagModel, exception) -> {

                            if (inputRecommendTagModel != null) {
                                setGoodMode(true);
                                inputRecommendAdapter.setData(inputRecommendTagModel.result);
                                inputRecommendAdapter.notifyDataSetChanged();
                            }
                        });
            }
        };
        editText.addTextChangedListener(tagTextWatcher);

        return contentView;
    }

    /**
     * Builds "current/max" and colours the current count red when it exceeds the limit. For
     * example, 12 characters with max 10 gives "12/10", holdIndex 2, and a red span over "12".
     */
    private SpannableStringBuilder getTagLenHintStr() {
        if (editText == null || tagEditModel == null || tagEditModel.maxTagLength < 0) {
            return new SpannableStringBuilder("");
        }

        int curLen = editText.getText().length();

        SpannableStringBuilder tagLenStr = new SpannableStringBuilder();
        tagLenStr.append(String.valueOf(curLen));

        int holdIndex = tagLenStr.length();

        tagLenStr.append("/");
        tagLenStr.append(String.valueOf(tagEditModel.maxTagLength));

        if (curLen > tagEditModel.maxTagLength) {
            tagLenStr.setSpan(new ForegroundColorSpan(0xffff0000), 0, holdIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return tagLenStr;
    }

    /**
     * Vertical list of plain string suggestions from the recommendation request; data is replaced
     * by setData and dropped by clearData in onViewCreated.
     */
    private class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> tags;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RelativeLayout inputItem = null;
            Context context = getContext();
            if (context != null) {
                inputItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.unipublish_input_recommend_item, null);
            }
            return inputItem != null ? new RecyclerView.ViewHolder(inputItem) {
            } : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (this.tags != null && position <= tags.size()) {
                String title = tags.get(position);
                RelativeLayout inputItem = (RelativeLayout) holder.itemView;
                TextView tv_input_recommend_label = inputItem.findViewById(R.id.tv_title);
                tv_input_recommend_label.setOnClickListener(inputItemClickListener);
                tv_input_recommend_label.setText(title);
            }
        }

        @Override
        public int getItemCount() {
            int size = 0;
            if (tags == null) {
                return size;
            }
            return tags.size();
        }

        public void setData(ArrayList<String> tags) {
            this.tags = tags;
        }

        public void clearData() {
            this.tags = null;
        }
    }


    /**
     * Picking an input suggestion fills the field and immediately clicks the complete button, so
     * the choice goes through onComplete's server check straight away.
     */
    private View.OnClickListener inputItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof TextView) {
                TextView tv = (TextView) v;
                String title = String.valueOf(tv.getText());
                if (editText != null) {
                    editText.setText(title);
                }

                if (btnComplete != null) {
                    btnComplete.performClick();
                }
            }
        }
    };

    /**
     * Builds each single-line chip in code and binds it straight from tagModel.anchorTextDOList,
     * so it always reflects the latest stored model.
     */
    private class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(getContext());
            tv.setLines(1);
            tv.setGravity(Gravity.CENTER);
            // 10dp horizontal and 5dp vertical padding.
            int padding = TPViewUtil.dip2px(getContext(), 10);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundResource(R.drawable.taopai_onion_tag_edit_bg);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            // The bounds check keeps binding safe if tagModel was replaced with a shorter list
            // before the adapter was notified.
            if (tv != null && tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > position) {
                String tag = tagModel.anchorTextDOList.get(position).text;
                if (!TextUtils.isEmpty(tag)) {
                    tv.setText(tag);
                    tv.setOnClickListener(itemClickListener);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (tagModel != null && tagModel.anchorTextDOList != null) {
                return tagModel.anchorTextDOList.size();
            }
            return 0;
        }
    }

    /**
     * Unlike inputItemClickListener, a recommended tag only fills the field; the user still has to
     * press complete. The click is recorded for tracking.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof TextView) {
                TextView tv = (TextView) v;
                String tag = String.valueOf(tv.getText());
                if (editText != null) {
                    editText.setText(tag);
                }

                //埋点
                HashMap<String, String> param = new HashMap<>();
                param.put("biz_scene", TagEditFragment.bizScene);
                AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagBest", param);
            }
        }
    };

    private void refreshTag() {
        if (tagRecommendAdapter != null) {
            tagRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Business name sent with both the tag-suggestion request and the validation request.
     */
    private final String TAG_BIZ_NAME = "comment";

    /**
     * An empty field just closes the page. Otherwise the text is sent to getKfc for validation
     * while the loading view is shown. A valid result becomes a Tag, and then an updateTag for an
     * existing index or an addTag at the argument position, before the keyboard is hidden and the
     * page closed. An invalid result shows the server tip or a default message, and a request
     * error shows a network message; in both cases the page stays open.
     */
    public void onComplete(View v) {
        String inputTag = String.valueOf(editText.getText());

        if (TextUtils.isEmpty(inputTag)) {
            dismiss();
            return;
        }
        DataService dataService = DataService.newInstance(v.getContext());

        ArrayList<String> tags = new ArrayList<>();
        tags.add(inputTag);

        showLoading();

        dataService.getKfc(TAG_BIZ_NAME, tags).subscribe(model -> {
            hideLoading();
            if (model.valid) {
                Tag tag = new Tag();
                tag.setTagName(inputTag);

                // Carries the product chosen on the selection page into the tag.
                if (itemTagJsonObject != null) {
                    tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                    tag.setItemId(itemTagJsonObject.getString("itemId"));
                }

                // Without a manager the tag is dropped and the page stays open, because dismiss
                // below is not reached.
                if (tagManager == null) {
                    return;
                }

                if (-1 != index) {
                    Log.d("Edit", "updateTag: " + index + " " + tag.getTagName());
                    tag.setIndex(index);
                    tagManager.updateTag(imageName, tag);
                } else {
                    tag.setDirection("right");
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        // The coordinates are stored as ints in the arguments and widened here;
                        // with no arguments at all, the tag is centred with relative positions of
                        // 0.5 instead.
                        float x = bundle.getInt(KEY_X);
                        float y = bundle.getInt(KEY_Y);
                        tag.setRealX(x);
                        tag.setRealY(y);
                    } else {
                        tag.setPosX(0.5f);
                        tag.setPosY(0.5f);
                    }
                    Log.d("Edit", "updateTag: " + index + " " + tag.getTagName());
                    tagManager.addTag(null, tag);
                }

                hideSoftKeyboard();
                dismiss();
            } else {
                Context ctx = getContext();
                String resultTip = model.resultTip;
                if (TextUtils.isEmpty(resultTip)) {
                    resultTip = "标签中含有不合法的信息!";
                }
                if (ctx != null) {
                    Toast.makeText(ctx, resultTip, Toast.LENGTH_LONG).show();
                }
            }
        }, (e) -> {
            Context ctx = getContext();
            if (ctx != null) {
                Toast.makeText(ctx, "网络有问题，请稍后再试~", Toast.LENGTH_LONG).show();
            }
            hideLoading();
            String.valueOf(e);
        });

        //埋点
        HashMap<String, String> param = new HashMap<>();
        param.put("biz_scene", TagEditFragment.bizScene);
        AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagDone", param);
    }

    /**
     * Can run before the view exists. It parses selected goods from the UGC extras only when
     * params are non-null, then requests suggested tags for the first good's item id, or "" when
     * there is none. A returned model is stored and marks the data as ready for ToBindObserver.
     * Every result, including failure, is passed on to preFetchDataConsumer.
     */
    public void preFetchTagData(TaopaiParams params) {
        onionSelectGoods = new ArrayList<>(8);

        if (params != null) {
            String onionSelectGoodsStr = UgcExtraUtils.getValue(ONION_SELECT_GOODS);
            if (!TextUtils.isEmpty(onionSelectGoodsStr)) {
                JSONArray goods = JSON.parseArray(onionSelectGoodsStr);
                if (goods != null && goods.size() > 0) {
                    for (int i = 0; i < goods.size(); i++) {
                        Object good = goods.get(i);
                        if (good != null) {
                            OnionSelectGood onionSelectGood = JSON.parseObject(good.toString(), OnionSelectGood.class);
                            onionSelectGoods.add(onionSelectGood);
                        }
                    }
                }
            }
        }

        // bizScene is static, so this check sees the value from the most recent onCreateView of
        // any instance, or "" if none has run yet.
        if (bizScene == null || bizScene.startsWith(TagEditFragment.PREFIX_UNIPUBLISH)) return;
        String itemId = "";
        if (onionSelectGoods.size() > 0 && !TextUtils.isEmpty(onionSelectGoods.get(0).getItemId())) {
            itemId = onionSelectGoods.get(0).getItemId();
        }
        onRequestTagData = true;
        DataService dataService = DataService.newInstance(getContext());
        dataService.getTags(TAG_BIZ_NAME, itemId).subscribe((model, e) -> {
            String.valueOf(model);
            if (model != null) {
                //保存预请求的标签，延迟到ui线程处理
                tagModel = model;
                /**
                 * bind ui
                 */
                toBindObserver.setDataPrepared();
            } else {
                onRequestTagData = false;
                if (e != null) {
                    String msg = String.valueOf(e);
                }
            }

            if (preFetchDataConsumer != null) {
                preFetchDataConsumer.accept(model, e);
            }
        });
    }

    /**
     * Closing is handed to the activity's back handling; the shown flag is cleared afterwards.
     */
    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        show(false);
    }

    /**
     * Slide-in from the bottom on enter, and slide-out to the bottom on exit.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.taopai_pissarro_fragment_in_bottom);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.taopai_pissarro_fragment_out_bottom);
        }
    }

    /**
     * The loading view is created lazily on first use and reused afterwards.
     */
    private void showLoading() {
        if (flLoadingContainer == null)
            return;

        initLoadingView();
        flLoadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs its body only once per fragment, because loadingView is cached after the first call.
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
        if (flLoadingContainer == null)
            return;
        flLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Unregisters the selection receiver so that no broadcast is handled after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Allows a new instance's flow to open the selection page again.
        goBackFromItemSelect = false;
    }

    /**
     * Resets per-show state: old input suggestions and the previously chosen product are cleared,
     * and an exposure is recorded. In goods mode, unless returning from selection, it registers
     * the receiver and opens the product-selection page for result.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * 拼接uri以启动商品选择webview
         */
        FragmentActivity activity = getActivity();
        if (isCutOut) {
            ViewGroup.LayoutParams params = rlTopBar.getLayoutParams();
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                int topMargin = TPViewUtil.dip2px(activity, 5);
                linearLayoutParams.setMargins(0, topMargin, 0, 0);
            }
        }

        if (inputRecommendAdapter != null) {
            inputRecommendAdapter.clearData();
        }

        itemTagJsonObject = null;

        //tag页面曝光
        HashMap<String, String> param = new HashMap<>();
        param.put("biz_scene", bizScene);
        AliMediaTrackUtils.exposureTrack("Page_TaoAlbumEdit", "TagPage", param);

        Context context = getContext();
        if (isGoodMode) {
            if (!goBackFromItemSelect && context != null) {
                // Without a mission id the selection page is described by an ItemSelectModel
                // serialised into the URL; with one, the launching URI's query is forwarded to the
                // goods page instead.
                if (TextUtils.isEmpty(mParams.umiMissionId)) {
                    setBroadcastReceiver();
                    ItemSelectModel pageInput = new ItemSelectModel();
                    // A host package matching either of the two listed names gets three tabs
                    // (favourites, footprints, resource library); any other host gets a shop tab
                    // with a category filter backed by a config API, plus a resource tab.
                    boolean isTaobao = "com.taobao.taobao".equals(context.getPackageName()) || "com.taobao.taopai.demo.taobao".equals(context.getPackageName());
                    if (isTaobao) {
                        pageInput.title = "商品标签";

                        pageInput.tabs = new ArrayList<>();

                        ItemSelectModel.ItemSelectTab shopTab = new ItemSelectModel.ItemSelectTab();
                        shopTab.name = "收藏";
                        shopTab.type = "Star";
                        shopTab.searchBarEnable = "1";
                        pageInput.tabs.add(shopTab);

                        ItemSelectModel.ItemSelectTab footTab = new ItemSelectModel.ItemSelectTab();
                        footTab.name = "足迹";
                        footTab.type = "Foot";
                        footTab.searchBarEnable = "1";
                        pageInput.tabs.add(footTab);

                        ItemSelectModel.ItemSelectTab resourceTab = new ItemSelectModel.ItemSelectTab();
                        resourceTab.name = "商品库";
                        resourceTab.type = "Resource";
                        resourceTab.searchBarEnable = "1";
                        resourceTab.filterTabs = new ArrayList<>();

                        pageInput.tabs.add(resourceTab);
                    } else {
                        pageInput.title = "商品锚点";
                        pageInput.tabs = new ArrayList<>();

                        ItemSelectModel.ItemSelectTab shopTab = new ItemSelectModel.ItemSelectTab();
                        shopTab.name = "全店宝贝";
                        shopTab.type = "Shop";
                        shopTab.searchBarEnable = "1";

                        shopTab.filterTabs = new ArrayList<>();
                        ItemSelectModel.FilterTab filterTab = new ItemSelectModel.FilterTab();
                        filterTab.name = "全部类目";
                        filterTab.type = "category";
                        filterTab.value = "";
                        shopTab.filterTabs.add(filterTab);

                        shopTab.filterBusinessModel = new ItemSelectModel.BusinessModel();
                        shopTab.filterBusinessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                        shopTab.filterBusinessModel.apiVersion = "1.0";
                        shopTab.filterBusinessModel.params = new HashMap<>();
                        shopTab.filterBusinessModel.params.put("pluginCode", "item");

                        pageInput.tabs.add(shopTab);

                        ItemSelectModel.ItemSelectTab resourceTab = new ItemSelectModel.ItemSelectTab();
                        resourceTab.name = "商品库";
                        resourceTab.type = "Resource";
                        resourceTab.searchBarEnable = "1";
                        pageInput.tabs.add(resourceTab);
                    }

                    // The whole page configuration travels as JSON in the page_input query
                    // parameter.
                    Uri uri = new Uri.Builder().scheme("http").authority("h5.m.taobao.com")
                            .path("/unipublish/item_select.html").appendQueryParameter("page_input", JSON.toJSONString(pageInput)).build();

                    if (activity != null) {
                        NavSupport.openPageForResult(activity, uri.toString(), ITEM_SELECT_CODE);
                    }
                } else {
                    setBroadcastReceiver();
                    TaopaiParams params = mParams;
                    if (params == null) return;
                    android.net.Uri preUri = android.net.Uri.parse(params.uri);
                    android.net.Uri.Builder builder = android.net.Uri.parse(PageUrlConstants.UNIPUBLISH_WEEX_GOODS).buildUpon();
                    // Copies the launching URI's encoded query unchanged onto the goods page URL.
                    builder.encodedQuery(preUri.getEncodedQuery());
                    Uri uri = builder.build();
                    if (activity != null) {
                        NavSupport.openPageForResult(activity, uri.toString(), ITEM_SELECT_CODE);
                    }
                }
            }
        }

    }

    /**
     * Request code for the selection page; its result arrives through the local broadcast, and
     * onActivityResult only calls super.
     */
    private static final int ITEM_SELECT_CODE = 0x01;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Removes this fragment directly, with state loss allowed so it can be called from a broadcast
     * callback even after the activity has saved its state.
     */
    public void newDismiss() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(TagEditFragment.this);
        transaction.commitAllowingStateLoss();
        show(false);
    }


    /**
     * Variant receiver that turns the selected product into a Tag and applies it to the TagManager
     * on arrival, without the server text check, then closes the page.
     */
    private void setNewBroadcastReceiver() {
        Context context = getContext();
        if (context == null) return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //埋点
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();

                // One-shot: the receiver unregisters itself on the first broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;
                String data = intent.getStringExtra(ITEM_SELECT_DATA);

                if (!TextUtils.isEmpty(data)) {
                    itemTagJsonObject = JSONObject.parseObject(data);
                }

                if (itemTagJsonObject != null) {
                    //如果给出了result参数且非成功调用的情况，直接关闭当前页面
                    if (itemTagJsonObject.containsKey("result")) {
                        if (!"success".equals(itemTagJsonObject.getString("result"))) {
                            newDismiss();
                            return;
                        }
                    }

                    String inputTag = itemTagJsonObject.getString("title");
                    if (inputTag != null) {
                        Tag tag = new Tag();
                        tag.setTagName(inputTag);

                        if (itemTagJsonObject != null) {
                            tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                            tag.setItemId(itemTagJsonObject.getString("itemId"));
                        }

                        if (tagManager == null) {
                            return;
                        }

                        if (-1 != index) {
                            Log.d("Edit", "updateTag: " + index + " " + tag.getTagName());
                            tag.setIndex(index);
                            tagManager.updateTag(imageName, tag);
                        } else {
                            tag.setDirection("right");
                            Bundle bundle = getArguments();
                            if (bundle != null) {
                                float x = bundle.getInt(KEY_X);
                                float y = bundle.getInt(KEY_Y);
                                tag.setRealX(x);
                                tag.setRealY(y);
                            } else {
                                tag.setPosX(0.5f);
                                tag.setPosY(0.5f);
                            }
                            Log.d("Edit", "updateTag: " + index + " " + tag.getTagName());
                            tagManager.addTag(null, tag);
                        }

                    }
                    hideSoftKeyboard();
                    newDismiss();

                }


            }
        };

        // Only one receiver stays registered, because the previous one is removed first;
        // registration errors are reported instead of thrown.
        try {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        } catch (final Throwable e) {
            Trackers.sendError(0, e);
        }

        // Recorded even if registration threw, so clearBroadcastReceiver can still unregister it
        // later.
        lastReceiver = broadcastReceiver;
    }

    private BroadcastReceiver lastReceiver = null;

    /**
     * Receiver used by onViewCreated. It only writes the selected product's title into the field
     * and keeps the parsed JSON in itemTagJsonObject, so the product's cover and id are attached
     * when the user later completes through onComplete.
     */
    private void setBroadcastReceiver() {
        Context context = getContext();
        if (context == null) return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //埋点
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();

                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;
                String data = intent.getStringExtra(ITEM_SELECT_DATA);

                if (!TextUtils.isEmpty(data)) {
                    itemTagJsonObject = JSONObject.parseObject(data);
                }

                if (itemTagJsonObject != null) {
                    //如果给出了result参数且非成功调用的情况，直接关闭当前页面
                    if (itemTagJsonObject.containsKey("result")) {
                        if (!"success".equals(itemTagJsonObject.getString("result"))) {
                            newDismiss();
                            return;
                        }
                    }
                    String inputTag = itemTagJsonObject.getString("title");
                    if (editText != null && inputTag != null) {
                        editText.setText(inputTag);
                    }
                }

            }
        };

        try {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        } catch (final Throwable e) {
            Trackers.sendError(0, e);
        }

        lastReceiver = broadcastReceiver;
    }

    /**
     * Called from onDestroyView; with no context the reference is kept.
     */
    private void clearBroadcastReceiver() {
        Context context = getContext();
        if (context != null) {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
        }
    }

    /**
     * Uses the cached root view's window token, so it does nothing before the view has been
     * inflated.
     */
    private void hideSoftKeyboard() {
        Context context = getContext();
        if (context == null || contentView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }
}
