/*
 * Custom ConstraintLayout for an AI search box: an edit field, back, clear and search controls,
 * and a horizontal row of preference chips whose selection follows the typed text. Tapping a chip
 * appends or strips its keyword in the text, and every text change passes through
 * afterTextChanged, which reports to the OnSearchInputListener and recomputes chip selection by
 * substring match. setInputKeyword fills the text and chip list and posts the fade-and-scale entry
 * animation, since every control starts fully transparent. Each method first asks InstrumentAPI
 * whether its string id is supported; if so, it hands its arguments to surgeon$dispatch and skips
 * its own body.
 */
package com.alibaba.wireless.aisearch.input;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.aisearch.view.input.AISearchCustomEditText;
import com.alibaba.wireless.aisearch.view.input.AISearchInputPreferenceAdapter;
import com.alibaba.wireless.common.DpConstants;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.KeyboardHelper;
import com.taobao.application.common.ActivityTracker;

import inputmethod.InputMethodUtil;

import java.util.ArrayList;
import java.util.List;

public class AiSearchInputView extends ConstraintLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Receives search, text-change and clear events; may be null, and most callbacks are skipped
     * while it is.
     */
    protected OnSearchInputListener mOnSearchInputListener;
    private ConstraintLayout aiInputRootView;
    private ImageView aiInputReturnIv;
    private AISearchCustomEditText aiInputEt;
    private ImageView aiInputClearIv;
    private TextView aiInputSearchBtn;
    private RecyclerView aiInputPreferenceRecyclerView;
    private AISearchInputPreferenceAdapter mAdapter;
    /**
     * Chip labels; its size drives the selection loop, so it must stay the same list the adapter
     * was last given.
     */
    private List<String> preferences;
    /**
     * Checked on entry to every method; when InstrumentAPI reports an id as supported, the call is
     * forwarded here instead.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

public AiSearchInputView(Context context) {
        this(context, new ArrayList<>());
    }

/**
 * preferences must be assigned before initView, because initView builds the adapter from it.
 */
public AiSearchInputView(Context context, List<String> preferences) {
        super(context);
        this.preferences = preferences;
        initView();
    }

/**
 * Inflates the layout into this view, wires the listeners and builds the chip row; it must run
 * once, from a constructor, before any other method touches the child fields.
 */
public void initView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.ai_search_input_view, this);
        aiInputRootView = findViewById(R.id.ai_search_input_root_view);
        mAdapter = new AISearchInputPreferenceAdapter(preferences);
        aiInputReturnIv = findViewById(R.id.ai_search_back_iv);
        expandTouchArea(aiInputReturnIv, DpConstants.Companion.getTouchExpandSize());
        aiInputReturnIv.setOnClickListener(this);
        // The back, edit, clear and search controls start at alpha 0 and stay invisible until
        // plaAnimation fades them in.
        aiInputReturnIv.setAlpha(0);

        aiInputEt = findViewById(R.id.ai_search_et);
        aiInputEt.setOnEditorActionListener(this);
        aiInputEt.addTextChangedListener(this);
        aiInputEt.setMaxLines(2);
        aiInputEt.setAlpha(0);

        aiInputClearIv = findViewById(R.id.ai_search_clear_iv);
        aiInputClearIv.setOnClickListener(this);
        aiInputClearIv.setAlpha(0);

        aiInputSearchBtn = findViewById(R.id.ai_search_button);
        aiInputSearchBtn.setOnClickListener(this);
        aiInputSearchBtn.setAlpha(0.f);

        aiInputPreferenceRecyclerView = findViewById(R.id.ai_product_preference_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        aiInputPreferenceRecyclerView.setLayoutManager(layoutManager);
        aiInputPreferenceRecyclerView.setAdapter(mAdapter);
        // A chip that becomes selected appends its keyword to the text; a chip that becomes
        // deselected removes every occurrence of it.
        mAdapter.setOnItemClickListener(new AISearchInputPreferenceAdapter.OnItemClickListener() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            @Override
            public final void onItemClick(int position, boolean isSelected, String keyword) {
                if (!InstrumentAPI.support($surgeonFlag, "1")) {
                    if (isSelected) {
                        updateInputText(keyword);
                    } else {
                        removeInputText(keyword);
                    }
                } else {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(isSelected), keyword});
                }
            }
        });

    }

    /**
     * Truncates toward zero: 5 dp at density 2.75 gives 13.75, returned as 13.
     */
    private int dpToPx(int dp) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Number) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(dp)})).intValue();
        }
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }

    /**
     * The enlargement is posted to the parent so the hit rectangle is read after layout; a null
     * view is ignored, and the parent must be a View or the cast throws.
     */
    private void expandTouchArea(View view, int offset) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            if (view != null) {
                final View parentView = (View) view.getParent();
                parentView.post(new TouchAreaExpander(view, offset, parentView));
            }
        } else {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, Integer.valueOf(offset)});
        }
    }

    /**
     * Entry animation: the root grows from 95% width and 73% height to full size while the
     * children fade from 0 to 1.
     */
    private void plaAnimation() {
        int defaultAnimationDelay = 20;
        int slowAnimationDelay = 130;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // 在这里执行放大操作
        aiInputRootView.setPivotX(aiInputRootView.getWidth() / 2f);
        aiInputRootView.setPivotY(0);
        // The chip row is made visible at alpha 0 so it can fade in, even if afterTextChanged hid
        // it for empty text.
        aiInputPreferenceRecyclerView.setVisibility(View.VISIBLE);
        aiInputPreferenceRecyclerView.setAlpha(0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(aiInputRootView, View.SCALE_X, 0.95f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(aiInputRootView, View.SCALE_Y, 0.73f, 1f);
        Animator aiInputEtAlpha = ObjectAnimator.ofFloat(aiInputEt, "alpha", 0f, 1f);
        Animator aiInputClearIvAlpha = ObjectAnimator.ofFloat(aiInputClearIv, "alpha", 0f, 1f);
        Animator aiInputReturnIvAlpha = ObjectAnimator.ofFloat(aiInputReturnIv, "alpha", 0f, 1f);
        Animator aiPreferencesRecyclerViewAlpha = ObjectAnimator.ofFloat(aiInputPreferenceRecyclerView, "alpha", 0f, 1f);
        Animator aiInputSearchBtnAlpha = ObjectAnimator.ofFloat(aiInputSearchBtn, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator);
        AnimatorSet rootAnimatorSet = new AnimatorSet();
        rootAnimatorSet.play(set);
        // With the shared 300 ms duration, the edit, clear and back fades run from 20 to 320 ms
        // and the chip row and search button from 130 to 430 ms.
        aiInputEtAlpha.setStartDelay(defaultAnimationDelay);
        aiInputClearIvAlpha.setStartDelay(defaultAnimationDelay);
        aiInputReturnIvAlpha.setStartDelay(defaultAnimationDelay);
        aiPreferencesRecyclerViewAlpha.setStartDelay(slowAnimationDelay);
        aiInputSearchBtnAlpha.setStartDelay(slowAnimationDelay);
        rootAnimatorSet.play(aiPreferencesRecyclerViewAlpha).
                with(aiInputSearchBtnAlpha).
                with(aiInputClearIvAlpha).
                with(aiInputEtAlpha).
                with(aiInputReturnIvAlpha);
        // Setting the duration on the outer set overrides each child's duration, so the scale and
        // every fade last 300 ms; start delays are kept.
        rootAnimatorSet.setDuration(300);
        rootAnimatorSet.start();
    }

    /**
     * Removes every occurrence of text, trims, and collapses whitespace runs, so removing "shoes"
     * from "red shoes cotton" gives "red  cotton", then "red cotton".
     */
    private void removeInputText(String text) {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            String inputText = aiInputEt.getText().toString();
            inputText = inputText.replace(text, "").trim();
            inputText = inputText.replaceAll("\\s+", " ");
            aiInputEt.setText(inputText);
            // Keeps the cursor at the end; setText above has already fired afterTextChanged, so
            // chip selection is recomputed twice.
            aiInputEt.setSelection(inputText.length());
            updatePreferenceSelections(inputText);
        } else {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, text});
        }
    }

    /**
     * Appends with a leading space even on empty input, so adding "red" to "" gives " red"; the
     * cursor moves to the end.
     */
    private void updateInputText(String text) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            String inputText = aiInputEt.getText().toString() + " " + text;
            aiInputEt.setText(inputText);
            aiInputEt.setSelection(inputText.length());
        } else {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, text});
        }
    }

    /**
     * Marks each chip selected when its label occurs anywhere in inputText: with labels ["red",
     * "cotton"] and text "red shoes", index 0 becomes selected and index 1 deselected.
     */
    private void updatePreferenceSelections(String inputText) {
        if (!InstrumentAPI.support($surgeonFlag, "12")) {
            if (mAdapter == null) {
                return;
            }
            for (int i = 0; i < preferences.size(); i++) {
                // This is a substring test, so a label "red" also counts as selected in "reddish".
                boolean isSelected = inputText.contains(preferences.get(i));
                mAdapter.setSelected(i, isSelected);
            }
            // 通知适配器数据变化
            mAdapter.notifyDataSetChanged();
        } else {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, inputText});
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!InstrumentAPI.support($surgeonFlag, "15")) {
            if (mOnSearchInputListener != null) {
                mOnSearchInputListener.onTextChange(editable.toString());
                updatePreferenceSelections(editable.toString());
                // Empty text hides the chip row but keeps its space in the layout (INVISIBLE, not
                // GONE).
                if (TextUtils.isEmpty(editable.toString())) {
                    aiInputPreferenceRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, editable});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
        }
    }

    /**
     * Resolves the hosting Activity: a PageContext is first unwrapped to its base context, then
     * the global top activity is tried, and null is returned if neither is an Activity.
     */
    public Activity getActivity() {
        if (!InstrumentAPI.support($surgeonFlag, "17")) {
            Context context = getContext();
            if (context instanceof PageContext) {
                context = ((PageContext) context).getBaseContext();
            }
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (ActivityTracker.getTopActivity() instanceof Activity) {
                return ActivityTracker.getTopActivity();
            }
            return null;
        }
        return (Activity) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
    }

    @Override
    public void onClick(View v) {
        if (!InstrumentAPI.support($surgeonFlag, "16")) {
            if (v.getId() == R.id.ai_search_back_iv) {
                KeyboardHelper.hideKeyboard(aiInputEt);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (v.getId() == R.id.ai_search_clear_iv) {
                mAdapter.clearSelections();
                if (mOnSearchInputListener != null) {
                    mOnSearchInputListener.onClearClick();
                }
                aiInputPreferenceRecyclerView.setVisibility(View.INVISIBLE);
                aiInputEt.setText("");
            } else if (v.getId() == R.id.ai_search_button) {
                // The search button sends the text untrimmed, and an empty string if the editable
                // is null.
                String keyword = "";
                if (aiInputEt.getText() != null) {
                    keyword = aiInputEt.getText().toString();
                }
                if (mOnSearchInputListener != null) {
                    mOnSearchInputListener.onSearchClick(keyword, null);
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, v});
        }
    }

    public AiSearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same empty-list setup as the one-argument constructor, done before initView needs it.
        preferences = new ArrayList<>();
        initView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!InstrumentAPI.support($surgeonFlag, "18")) {
            if (mOnSearchInputListener != null) {
                String keyword = " ";
                if (aiInputEt.getText() != null) {
                    keyword = aiInputEt.getText().toString().trim();
                }
                mOnSearchInputListener.onSearchClick(keyword, null);
            }
            return true;
        }
        return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, v, Integer.valueOf(actionId), event})).booleanValue();
    }

    /**
     * Delegates to the adapter, whose selection state updatePreferenceSelections keeps in step
     * with the text.
     */
    public List<String> getSelectedPreference() {
        if (!InstrumentAPI.support($surgeonFlag, "19")) {
            return mAdapter.getSelectedItems();
        }
        return (List)$surgeonFlag.surgeon$dispatch("19", new Object[]{this});
    }

    public String getInputKeyword() {
        if (!InstrumentAPI.support($surgeonFlag, "20")) {
            // Returns the raw, untrimmed text, or "" if the field or its editable is null.
            return aiInputEt != null && aiInputEt.getText() != null ? aiInputEt.getText().toString() : "";
        }
        return (String)$surgeonFlag.surgeon$dispatch("20", new Object[]{this});
    }

    public void removeOnSearchInputListener() {
        if (!InstrumentAPI.support($surgeonFlag, "10")) {
            mOnSearchInputListener = null;
        } else {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
    }

    /**
     * Sets the text and the chip list, then lets the posted entry animation run on a later frame.
     */
    public void setInputKeyword(String keyword, List<String> list) {
        if (!InstrumentAPI.support($surgeonFlag, "7")) {
            // Posted, so it runs after the setText and updatePreferences below and after layout;
            // it therefore makes the chip row visible even if an empty keyword just hid it.
            post(new Runnable() {
                private static transient /* synthetic */ ISurgeon $surgeonFlag;
                @Override
                public void run() {
                    if (!InstrumentAPI.support($surgeonFlag, "1")) {
                        plaAnimation();
                    } else {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
            if (aiInputEt != null) {
                // A null keyword leaves the current text untouched; otherwise the cursor goes to
                // the end.
                if (keyword != null) {
                    aiInputEt.setText(keyword);
                    int length = keyword.length();
                    aiInputEt.setSelection(length);
                }
            }
            updatePreferences(list);
        } else {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, keyword, list});
        }
    }

    public void setOnSearchInputListener(OnSearchInputListener mOnSearchInputListener) {
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            this.mOnSearchInputListener = mOnSearchInputListener;
        } else {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, mOnSearchInputListener});
        }
    }

    public void showKeyboard(boolean show) {
        if (!InstrumentAPI.support($surgeonFlag, "11")) {
            if (getContext() != null) {
                if (show) {
                    InputMethodUtil.showSoftInput(getContext(), aiInputEt);
                } else {
                    InputMethodUtil.hideSoftInput(getContext(), aiInputEt);
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(show)});
        }
    }

    /**
     * A null list becomes an empty one; the field and the adapter get the same list object, and
     * selection is then recomputed against the current text.
     */
    public void updatePreferences(List<String> list) {
        if (!InstrumentAPI.support($surgeonFlag, "8")) {
            if (list == null) {
                list = new ArrayList<>();
            }
            preferences = list;
            if (mAdapter != null) {
                mAdapter.setItems(list);
                updatePreferenceSelections(aiInputEt.getText().toString());
            }
        } else {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, list});
        }
    }
}
