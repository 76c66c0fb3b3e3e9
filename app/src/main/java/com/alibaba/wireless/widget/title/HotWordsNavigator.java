/*
 * Lays out a single horizontal row of hot-word tags that fits the view's width and reports which
 * words were shown. setWord stores the JSON array and builds one TextView per entry that has a
 * word, measuring each and caching its width, but does not attach them. A layout listener later
 * passes the real width to setDistance, which attaches tags from the first until the next would
 * overflow, reports each attached word once and marks the row as filled. Tag clicks reach the
 * registered OnTagClickListener with the entry's array index and its JSON object.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotWordsNavigator extends LinearLayout {

    protected JSONArray mWords;
    /**
     * Tag views in array order, filled by createTextView; only a leading run of them is ever
     * attached to the layout.
     */
    protected List<View> mAllTagView;
    /**
     * Natural width of each tag view, measured before it has a parent and keyed by the view.
     */
    protected HashMap<View, Integer> mAllViewWidth;
    /**
     * Both paddings are added to the width budget in setDistance; they stay 0 unless a subclass
     * sets them.
     */
    protected int paddingStart;
    protected int paddingEnd;
    protected float mTagSpace;

    public interface OnTagClickListener {
        void onTagClick(int position, JSONObject target);
    }

    private OnTagClickListener mTagClickListener;
    /**
     * True once setDistance has filled the row; it keeps later layout passes from adding tags
     * again until initViews clears it.
     */
    private boolean isSet;

    /**
     * Words attached in the last fill, handed to exposeAllWords afterwards.
     */
    private List<JSONObject> exposeWords;

    public HotWordsNavigator(Context context) {
        super(context);
        init(null);
    }

    public HotWordsNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HotWordsNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void exposeAllWords(List<JSONObject> words) {

    }

    public void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HotWordsNavigator);
            mTagSpace = array.getDimension(R.styleable.HotWordsNavigator_hot_words_tag_space, DensityUtil2.dp2px(4.0F));
            array.recycle();
        }
        mTagSpace = DensityUtil2.dp2px(9.0F);

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero width, as before the first measure, leaves room for no tag, so the fill
                // waits for a layout with real width. The call is posted so that children are
                // added after the current layout pass rather than from inside it.
                if (right - left > 0) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            setDistance(right - left);
                        }
                    });
                }
            }
        });

        mAllTagView = new ArrayList<>();
        mAllViewWidth = new HashMap<>();
        exposeWords = new ArrayList<>();

        // Leaves room for the 24dp tags even before any tag is attached.
        setMinimumHeight(DensityUtil2.dp2px(28.0F));
    }

    public void setMaxLine(int maxLine) {
        // Rebuilds the tags from the current words in the default non-white style; setWord must
        // have run first, because initViews reads mWords.
        initViews(false);
    }

    public void setTagClickListener(OnTagClickListener mTagClickListener) {
        this.mTagClickListener = mTagClickListener;
    }

    public void setWord(JSONArray words, int maxLine, boolean finalWhiteStyle) {
        mWords = words;
        initViews(finalWhiteStyle);
    }

    private void initViews(boolean isWhiteStyle) {
        // Clearing isSet and both caches lets the next layout callback fill the row from the new
        // tags, and removing the views ensures none remain from the previous words.
        isSet = false;
        removeAllViews();
        mAllTagView.clear();
        mAllViewWidth.clear();
        int length = mWords.size();

        for (int index = 0; index < length; index++) {
            JSONObject target = mWords.getJSONObject(index);
            if (target == null)
                continue;
            final JSONObject word = target;

            View tagView = createTextView(target, isWhiteStyle);
            if (tagView == null)
                continue;
            tagView.setTag(word);
            // position is the array index, so entries skipped as null or wordless leave gaps, and
            // the listener may see indices that differ from on-screen order.
            final int position = index;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(position, word);
                    }
                }
            });
        }
    }

    public View createTextView(JSONObject target, boolean isWhiteStyle) {
        // Entries without a word key return null and are skipped by initViews, so they never reach
        // mAllTagView.
        if (target != null && target.containsKey("word")) {
            TextView textView = new TextView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(24.0F));
            textView.setLayoutParams(params);
            if (isWhiteStyle) {
                textView.setBackground(getResources().getDrawable(R.drawable.home_hot_words_btn_bg_white));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.home_hot_words_btn_bg));
            }

            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setText(target.getString("word"));
            int padding = DensityUtil2.dp2px(10.0F);
            textView.setPadding(padding, 0, padding, 0);

            if (isWhiteStyle) {
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setTextColor(Color.parseColor("#555555"));
            }
            textView.setSingleLine(true);
            textView.setMaxLines(5);

            // Measured with unspecified specs because the view has no parent yet; this yields the
            // full single-line width, including the 10dp side padding, that setDistance budgets
            // with.
            textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = textView.getMeasuredWidth();
            mAllTagView.add(textView);
            mAllViewWidth.put(textView, width);

            return textView;
        }

        return null;
    }

    private void setDistance(int measureWidth) {
        if (isSet) {
            return;
        }
        int length = mAllTagView.size();
        if (length <= 0) {
            return;
        }

        exposeWords.clear();

        // The budget is the tag widths plus one tag space per gap before the current tag. Example
        // with width 300, spacing 27 and tag widths 80, 90, 100: 80 fits, then 170+27=197 fits,
        // then 270+54=324 reaches 300, so the third tag and every later one are dropped, even a
        // narrower one.
        int innerWidth = paddingStart;
        innerWidth += paddingEnd;
        for (int i = 0; i < length; i++) {
            View view = mAllTagView.get(i);
            innerWidth += mAllViewWidth.get(view);
            if (innerWidth + (int) (mTagSpace * i) >= measureWidth) {
                break;
            }
            LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            view.setLayoutParams(params);

            if (i > 0) {

                // Only tags after the first get the left margin, matching the one space per gap
                // counted in the check above.
                params.leftMargin = (int) mTagSpace;
            }
            addView(view);
            // The word is taken from the tag view itself, so skipped words do not shift it.
            JSONObject target = (JSONObject) view.getTag();
            exposeWords.add(target);
            commitEvent(target);
        }
        // Set only after a fill has run; an empty tag list returns earlier and leaves isSet false,
        // so a later layout can still try.
        isSet = true;
        exposeAllWords(exposeWords);
    }

    //上报热词曝光
    public void commitEvent(JSONObject word) {
        try {

            // The isTracked flag is written into the caller's JSON object, so the same word object
            // is reported only once, even when the row is rebuilt from the same array.
            if ((word != null) && (!word.getBooleanValue("isTracked"))) {
                word.put("isTracked", true);
                HashMap<String, String> map = new HashMap();
                // trackInfo and its fields are optional; without them an exposure is still sent
                // with an empty map.
                if (word.containsKey("trackInfo")) {
                    JSONObject trackInfo = word
                            .getJSONObject("trackInfo");
                    if (trackInfo.containsKey("expoData")) {
                        map.put("expo_data", trackInfo.getString("expoData"));
                    }
                    if (trackInfo.containsKey("spmd")) {
                        map.put("spm-cnt", trackInfo.getString("spmd"));
                    }
                }

                UTLog.viewExpose("hotWordsExpose", map);
            }
        } catch (Exception ex) {
            // Any exception while reading the track data or logging is printed and swallowed, so
            // setDistance goes on to the next tag; isTracked is already set, so that word is not
            // retried.
            ex.printStackTrace();
        }
    }
}
