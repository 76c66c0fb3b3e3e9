/*
 * A search input bar that combines an editable query field with a horizontal row of preference
 * chips, plus back, clear and search controls. Chip taps add words to or remove them from the
 * query text, and every text change re-marks the chips whose words appear in the query. Text
 * changes, searches and clears are reported to the registered AISearchInputListener. All controls
 * start fully transparent, and setInputKeyword runs the entry animation that scales the bar in and
 * fades them in.
 */
package com.alibaba.wireless.aisearch.view.input;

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

import com.alibaba.wireless.R;
import com.alibaba.wireless.aisearch.interfaces.AISearchInputListener;
import com.alibaba.wireless.common.DpConstants;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.KeyboardUtil;

import keyboard.SoftKeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class AISearchInputView extends ConstraintLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    private ImageView aiInputReturnIv;
    private AISearchCustomEditText aiInputEt;
    private ImageView aiInputClearIv;
    private TextView aiInputSearchBtn;
    private RecyclerView aiInputPreferenceRecyclerView;
    private ConstraintLayout aiInputRootView;
    private List<String> preferences;
    protected AISearchInputListener mOnSearchInputListener;
    private AISearchInputPreferenceAdapter mAdapter;

    public AISearchInputView(Context context) {
        // An empty list means no chips are shown until updatePreferences supplies some.
        this(context, new ArrayList<>());
    }

    public AISearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AISearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must come before initView, because the adapter is built from this list.
        this.preferences = new ArrayList<>();
        initView();
    }

    public AISearchInputView(Context context, List<String> preferences) {
        super(context);
        this.preferences = preferences;
        initView();
    }

    /**
     * A null list is replaced by an empty one, and chip selection is then recomputed against the
     * text already in the field.
     */
    public void updatePreferences(List<String> preferences) {
        if (preferences == null) {
            preferences = new ArrayList<>();
        }
        this.preferences = preferences;
        if (mAdapter != null) {
            this.mAdapter.setItems(preferences);
            //重新设置选中状态
            updatePreferenceSelections(aiInputEt.getText().toString());
        }
    }

    /**
     * Builds the child views and wires their listeners; each constructor calls it once, after
     * preferences is set.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ai_search_input_view, this);
        aiInputRootView = (ConstraintLayout) findViewById(R.id.ai_search_input_root_view);
        mAdapter = new AISearchInputPreferenceAdapter(preferences);
        aiInputReturnIv = (ImageView) findViewById(R.id.ai_search_back_iv);
        expandTouchArea(aiInputReturnIv, DpConstants.Companion.getTouchExpandSize());
        aiInputReturnIv.setOnClickListener(this);
        // The back, text, clear and search views stay invisible until plaAnimation fades them in.
        aiInputReturnIv.setAlpha(0f);
        aiInputEt = (AISearchCustomEditText) findViewById(R.id.ai_search_et);        //输入框
        aiInputEt.setOnEditorActionListener(this);
        aiInputEt.addTextChangedListener(this);
        aiInputEt.setMaxLines(2);
        aiInputEt.setAlpha(0f);

        aiInputClearIv = (ImageView) findViewById(R.id.ai_search_clear_iv);//清空内容按钮
        aiInputClearIv.setOnClickListener(this);
        aiInputClearIv.setAlpha(0f);

        aiInputSearchBtn = (TextView) findViewById(R.id.ai_search_button);//搜索
        aiInputSearchBtn.setOnClickListener(this);
        aiInputSearchBtn.setAlpha(0f);

        //自定义流式偏好
        aiInputPreferenceRecyclerView = (RecyclerView) findViewById(R.id.ai_product_preference_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        aiInputPreferenceRecyclerView.setLayoutManager(layoutManager);
        aiInputPreferenceRecyclerView.setAdapter(mAdapter);
        // A chip that becomes selected appends its word to the query, and one that becomes
        // deselected removes it.
        mAdapter.setOnItemClickListener((position, isSelected, itemName) -> {
            if (isSelected) {
                updateInputText(itemName);
            } else {
                removeInputText(itemName);
            }
        });
    }

    public void setOnSearchInputListener(AISearchInputListener listener) {
        this.mOnSearchInputListener = listener;
    }

    public void removeOnSearchInputListener() {
        this.mOnSearchInputListener = null;
    }

    public void setInputKeyword(String keyword, List<String> inspirations) {
        // Posted so that it runs after layout, when the root's width is known for the pivot.
        this.post(() -> plaAnimation());
        if (aiInputEt != null && keyword != null) {
            aiInputEt.setText(keyword);
            // Puts the cursor at the end of the preset keyword.
            aiInputEt.setSelection(keyword.length());
        }
        updatePreferences(inspirations);
    }

    /**
     * Scales the bar from its top-centre pivot, from 95% to 100% wide and from 73% to 100% tall,
     * so it grows downward. At the same time it fades in the field, clear icon and back icon after
     * 20 ms, and the chips and search button after 130 ms.
     */
    private void plaAnimation() {
        aiInputRootView.setPivotX(aiInputRootView.getWidth() / 2.0f);
        aiInputRootView.setPivotY(0);
        aiInputPreferenceRecyclerView.setVisibility(View.VISIBLE);
        // The row is made visible but kept transparent, so the fade below can reveal it.
        aiInputPreferenceRecyclerView.setAlpha(0);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(aiInputRootView, View.SCALE_X, 0.95f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(aiInputRootView, View.SCALE_Y, 0.73f, 1.0f);
        final Animator textAnimator1 = ObjectAnimator.ofFloat(aiInputEt, "alpha", 0, 1);
        final Animator imageViewAnimator1 = ObjectAnimator.ofFloat(aiInputClearIv, "alpha", 0, 1);
        final Animator backViewAnimator2 = ObjectAnimator.ofFloat(aiInputReturnIv, "alpha", 0, 1);

        final Animator recyclerViewAnimator2 = ObjectAnimator.ofFloat(aiInputPreferenceRecyclerView, "alpha", 0, 1);
        final Animator buttonAnimator2 = ObjectAnimator.ofFloat(aiInputSearchBtn, "alpha", 0, 1);


        AnimatorSet s = new AnimatorSet();
        s.playTogether(scaleX, scaleY);
        AnimatorSet s1 = new AnimatorSet();
        s1.play(s);
        textAnimator1.setStartDelay(20);
        imageViewAnimator1.setStartDelay(20);
        backViewAnimator2.setStartDelay(20);
        recyclerViewAnimator2.setStartDelay(130);
        buttonAnimator2.setStartDelay(130);
        s1.play(recyclerViewAnimator2).with(buttonAnimator2).with(imageViewAnimator1).with(textAnimator1).with(backViewAnimator2);
        // This duration applies to every child animation, so the later fades end at about 430 ms.
        s1.setDuration(300);
        s1.start();

    }

    public List<String> getSelectedPreference() {
        return mAdapter.getSelectedItems();
    }

    public void showKeyboard(boolean isShow) {
        if (getContext() != null) {
            if (isShow) {
                SoftKeyboardHelper.showSoftInput(getContext(), aiInputEt);
            } else {
                SoftKeyboardHelper.hideSoftInput(getContext(), aiInputEt);
            }
        }
    }

    /**
     * Marks a chip selected when its word occurs anywhere in the input as a substring, so "red
     * dress" selects both "red" and "dress". It relies on the adapter's item positions matching
     * the preferences list.
     */
    private void updatePreferenceSelections(String input) {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < preferences.size(); i++) {
            boolean isSelected = input.contains(preferences.get(i));
            mAdapter.setSelected(i, isSelected);
        }
        mAdapter.notifyDataSetChanged();
    }


    private void updateInputText(String keyword) {
        //这里要加空格，防止搜索时连接到一起
        String text = aiInputEt.getText().toString() + " " + keyword;
        aiInputEt.setText(text);
        aiInputEt.setSelection(text.length());
    }

    private void removeInputText(String keyword) {
        //这里要加去掉所有关键字前后的空格
        String text = aiInputEt.getText().toString().replace(keyword, "").trim();
        text = text.replaceAll("\\s+", " ");
        aiInputEt.setText(text);
        aiInputEt.setSelection(text.length());
        // afterTextChanged also does this, but only when a listener is set, so it is called
        // explicitly here.
        updatePreferenceSelections(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a listener, text changes neither update the chips nor hide the row.
        if (null != mOnSearchInputListener) {
            mOnSearchInputListener.onTextChange(s.toString());
            updatePreferenceSelections(s.toString());
            if (TextUtils.isEmpty(s.toString())) {
                // INVISIBLE keeps the row's space in the layout. In this class only plaAnimation
                // makes the row visible again.
                aiInputPreferenceRecyclerView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ai_search_back_iv) {
            KeyboardUtil.dismissKeyboard(aiInputEt);
            if (null != getActivity()) {
                // The bar closes its host Activity, if one can be found, rather than just itself.
                getActivity().finish();
            }
        } else if (v.getId() == R.id.ai_search_clear_iv) {//清空内容
            if (null != mOnSearchInputListener) {
                // The listener is notified before the text is cleared. The setText below then
                // triggers afterTextChanged with an empty string.
                mOnSearchInputListener.onClearClick();
            }
            aiInputPreferenceRecyclerView.setVisibility(INVISIBLE);
            aiInputEt.setText("");
        } else if (v.getId() == R.id.ai_search_button) {
            // The button sends the text untrimmed, unlike the keyboard action, which trims it.
            String keyword = (null != aiInputEt.getText() ? aiInputEt.getText().toString() : "");
            if (null != mOnSearchInputListener) {
                mOnSearchInputListener.onSearchClick(keyword, null);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (null != mOnSearchInputListener) {
            // A null text gives a single space here, not an empty string.
            String searchKeyword = aiInputEt.getText() == null ? " " : aiInputEt.getText().toString().trim();
            mOnSearchInputListener.onSearchClick(searchKeyword, null);
        }
        // Returning true consumes every editor action, whatever its actionId and whether or not a
        // listener is set.
        return true;
    }

    public Activity getActivity() {
        Context context = getContext();
        // A PageContext is unwrapped to its base context before the Activity check.
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (com.taobao.application.common.a_2.f() instanceof Activity) {
            return com.taobao.application.common.a_2.f();
        } else {
            return null;
        }
    }

    public String getInputKeyword() {
        // Returns an empty string when the field or its text is missing.
        return aiInputEt != null && aiInputEt.getText() != null ? aiInputEt.getText().toString() : "";
    }

    private void expandTouchArea(final View view, final int expandSize) {
        if (view != null) {
            final View parent = (View) view.getParent();
            // Posted to the parent so that the hit rectangle is measured after layout.
            parent.post(new TouchAreaExpander(view, expandSize, parent));
        }
    }
}
