/*
 * Renders association-input suggestions as a vertical list of up to three single-line rows under
 * the chat input. It reacts to presenter states: "success" with a non-empty question list shows
 * the rows and bubbles a show event. Every other "success" case, and every "fail", hides the
 * container and bubbles a hide event. Highlight words in each row are styled through a regex built
 * from the view object's highlight list. Tapping a row bubbles an item-click event carrying the
 * row position and the whole view object. A separate call bubbles a guide event on the UI thread
 * when the config is enabled.
 */
package com.taobao.message.uibiz.chat.associateinput.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MPAssociationInputView extends BaseReactView<MPAssociationInputState> implements IMPAssociationInputView {

    private LinearLayout inputsContainer;

    private Activity activity;

    /**
     * One listener is shared by all rows; it tells them apart by the tags set on each row.
     */
    private TextOnClickListener textOnClickListener = new TextOnClickListener();

    @Override
    protected View createView(RuntimeContext openContext, ViewGroup container) {
        // The runtime context's Activity is kept for building rows, reading colours and creating
        // highlight spans later.
        activity = openContext.getContext();
        inputsContainer = new LinearLayout(activity);
        inputsContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputsContainer.setLayoutParams(params);
        inputsContainer.setBackgroundColor(activity.getResources().getColor(R.color.mp_chat_associate_input_container_bg));
        return inputsContainer;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    protected void render(View view, MPAssociationInputState state) {
        // States other than "success" and "fail" leave the current display unchanged.
        switch (state.state) {
            case "success":
                // An empty or missing question list counts as nothing to show, so the panel is
                // hidden rather than left stale.
                if (state.mpAssociationInputVO != null
                        && state.mpAssociationInputVO.questions != null
                        && state.mpAssociationInputVO.questions.size() > 0) {
                    inputsContainer.setVisibility(View.VISIBLE);
                    showAssociatingInputs(state.mpAssociationInputVO);
                    dispatch(new BubbleEvent<Object>("MPMEventShowAssociationInput"));
                } else {
                    inputsContainer.setVisibility(View.GONE);
                    dispatch(new BubbleEvent<Object>("MPMEventHideAssociationInput"));
                }
                break;
            case "fail":
                inputsContainer.setVisibility(View.GONE);
                dispatch(new BubbleEvent<Object>("MPMEventHideAssociationInput"));
                break;
            default:
                break;
        }
    }


    private void showAssociatingInputs(MPAssociationInputVO data) {
        inputsContainer.setVisibility(View.VISIBLE);
        // Old rows are removed first, so each render replaces the list instead of appending to it.
        inputsContainer.removeAllViews();
        int horizontallyPadding = DisplayUtil.dip2px(activity, 10);
        // The larger vertical padding widens each row's touch area.
        int verticallyPadding = DisplayUtil.dip2px(activity, 15);//为了热区扩宽
        // Counts only rendered rows, so the click index is the position among shown rows, not in
        // data.questions. With questions "", "a", "b", the row for "a" gets index 0.
        int index = 0;
        for (MPAssociationInput.Question question : data.questions) {
            if (TextUtils.isEmpty(question.getContent())) {//跳过空内容
                continue;
            }
            TextView inputItem = new TextView(activity);
            inputItem.setSingleLine(true);
            inputItem.setEllipsize(TextUtils.TruncateAt.END);
            inputItem.setTextColor(activity.getResources().getColor(R.color.mp_chat_associating_input_item_text));
            inputItem.setText(generateHighlightText(data.highlights, question.getContent()));
            inputItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            inputItem.setPadding(horizontallyPadding, verticallyPadding, horizontallyPadding, verticallyPadding);
            inputItem.setOnClickListener(textOnClickListener);
            // The position and the whole view object ride on the row as tags, so the shared click
            // listener can rebuild the event without other state.
            inputItem.setTag(0x12345678, index);
            inputItem.setTag(0x12345679, data);
            inputsContainer.addView(inputItem);
            View divider = new View(activity);
            divider.setBackgroundColor(activity.getResources().getColor(R.color.mp_chat_associating_input_item_divider));
            // Each divider is 1 pixel high, indented on the left by the same amount as the row
            // text padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = horizontallyPadding;
            inputsContainer.addView(divider, params);
            index++;
            // At most three non-empty questions are shown; later ones are ignored.
            if (index == 3) {
                break;
            }
        }
    }

    /**
     * Highlight terms are joined into one alternation regex, and every match gets the highlight
     * text style. For example, highlights "a.b" and "c" give \Qa.b\E|\Qc\E, so the dot matches
     * only a literal dot. The list must not be null, since its size is read directly.
     */
    private SpannableString generateHighlightText(List<String> highlights, String content) {
        SpannableString result = new SpannableString(content);
        StringBuilder highlightWords = new StringBuilder();
        for (int i = 0; i < highlights.size(); i++) {
            if (i < highlights.size() - 1) {
                highlightWords.append(Pattern.quote(highlights.get(i)));
                highlightWords.append("|");
            } else {
                highlightWords.append(Pattern.quote(highlights.get(i)));
            }
        }
        Pattern pattern = Pattern.compile(highlightWords.toString());
        Matcher matcher = pattern.matcher(content);
        // Matches do not overlap and are scanned left to right, so where two highlights overlap in
        // the text, the one found first wins.
        while (matcher.find()) {
            result.setSpan(new TextAppearanceSpan(activity, R.style.mp_associating_input_highlight_text_style),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    private class TextOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                // The tags are always set together in showAssociatingInputs, so every row carries
                // both the index and the view object.
                int index = (int) view.getTag(0x12345678);
                MPAssociationInputVO data = (MPAssociationInputVO) view.getTag(0x12345679);
                BubbleEvent<Map<String, Object>> event = new BubbleEvent<>("MPMEventAssociationInputItemClick");
                event.data = new HashMap<>(2);
                event.data.put("MPMParamAssociationInputItemIndex", index);
                event.data.put("MPMParamAssociationInputItemVO", data);
                dispatch(event);
            }
        }
    }

    /**
     * Only an enabled config produces the guide event, and it is posted to the UI handler rather
     * than dispatched directly, so callers on other threads can use this.
     */
    @Override
    public void showFunctionGuide(MPAssociationInputConfig config) {
        if (config.isEnable()) {
            final BubbleEvent<Object> event = new BubbleEvent<>("MPMEventShowAssociationInputGuide");
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

}
