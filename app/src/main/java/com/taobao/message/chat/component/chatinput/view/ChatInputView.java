/*
 * Builds and drives a chat input bar: an edit field flanked by tool buttons, with a content area
 * below that holds either the soft keyboard space or an extend panel of more tools. setData stores
 * the bar and panel item lists, createView inflates the layout (or reuses one inflated ahead of
 * time) and wires the edit field's listeners and the keyboard/panel switcher, and
 * notifyDataSetChanged then rebuilds the bar, placing each item by its position. Taps, text
 * changes, the delete key, pastes and editor send actions become BubbleEvents through dispatch,
 * which also refreshes every tool view whenever an event carries a ChatInputItemVO. mExpanding
 * records whether content or keyboard was last shown. createView has to run before any method that
 * touches inputEdit, inputLayout, contentLayout or resizeDetector.
 */
package com.taobao.message.chat.component.chatinput.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.application.common.ApmFacade;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.extend.expand.ExtendPageAdapter;
import com.taobao.message.chat.component.chatinput.extend.expand.ExtendPanel;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.event.EventDispatchHelper;
import com.taobao.message.chat.component.chatinput.view.icon.IToolView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolButton;
import com.taobao.message.chat.component.chatinput.view.icon.ToolITextView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolIconFontTextView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolImageView;
import com.taobao.message.chat.component.chatinput.view.widget.ClipboardEditText;
import com.taobao.message.chat.component.composeinput.dynamic.InputConfigManager;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputView extends BaseReactView<BaseState> implements IChatInputView, View.OnClickListener, KeyBoardPanelSwitch.IStopInputLisenter,
    ClipboardEditText.OnClipboardEventLisenter {

    private static final String TAG = "ChatInputView";
    /**
     * Items laid out in the bar, routed by their position. setData replaces this reference, and
     * notifyDataSetChanged tolerates it being null.
     */
    private List<ChatInputItemVO> inputToolArray = new ArrayList<>();
    /**
     * Items shown by the extend panel's adapter; the adapter only picks up a new list after
     * notifyDataSetChanged sets needRefreshExtendPanel.
     */
    private List<ChatInputItemVO> panelToolArray = new ArrayList<>();
    /**
     * Every tool view built by getType, kept for refreshToolViews and for the
     * one-selected-at-a-time rule in cleanSelect; cleared on each rebuild.
     */
    private List<IToolView> inputItemViewArray = new ArrayList<>();
    /**
     * Keyboard/panel switcher, built in enableKeyBoardResize at the end of createView; it is null
     * until then.
     */
    private KeyBoardPanelSwitch resizeDetector;
    private ClipboardEditText inputEdit;
    private Context mContext;
    private ExtendPageAdapter adapter;
    /**
     * Set by notifyDataSetChanged and cleared by loadOrRefreshExtendPanel, so panel data reloads
     * once after each rebuild rather than on every open.
     */
    private volatile boolean needRefreshExtendPanel;
    private long clickTime;
    /**
     * Debounce window in ms for tool clicks: if a click is accepted at uptime 1000, a click at
     * 1400 is dropped and one at 1500 is accepted, since 1500 < 1500 is false.
     */
    private long CLICK_INTERVAL = 500;
    private int minInputLayoutHeight = 150;
    /**
     * -1 means not loaded yet; getMinInputEditHeight fills it lazily, and createView sets it from
     * the activity's resources.
     */
    private int minInputEditHeight = - 1;
    /**
     * Defaults in px; the constructor and createView replace them with the item-height dimension,
     * and width and height share that value.
     */
    private int minItemHeight = 90;
    private int minItemWidth = 90;
    private LinearLayout mView;
    /**
     * Last view added for each position; a later item with the same position overwrites the entry.
     * Read by getViewByPosition and emptied in onDestroy.
     */
    private Map<ChatInputPosition, View> cacheViewByPosition = new HashMap<>(5);
    /**
     * Remembers a hideInputPanel call made before mView exists, so createView can apply GONE.
     */
    private boolean mHidePanel;
    private LinearLayout inputLayout;
    private LinearLayout inputEditLayout;
    private LinearLayout contentLayout;
    private RelativeLayout inputWrapEditLayout;
    /**
     * Set by the async inflate callback; createView reuses mView only when this is true.
     */
    private volatile boolean preInflated;
    private ExtendPanel extendPanel;
    private boolean mExpanding = false;

    /**
     * Fills the size defaults from application resources (50dp for the bar height, the item-height
     * dimension for item size); createView recomputes them from the activity context.
     */
    public ChatInputView() {
        minInputLayoutHeight = DensityUtil.dip2px(Env.getApplication(), 50);
        minItemWidth = minItemHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_item_height);
    }

    /**
     * Shared as the edit field's focus listener and as the event sink handed to the extend panel
     * adapter.
     */
    private EventDispatchHelper eventDispatchHelper = new EventDispatchHelper(this);

    /**
     * Adds a tool view to the outer bar, outside the edit field row, at the given child index. It
     * announces the item with a btnsShow event before building the view.
     */
    public void addView(ChatInputItemVO chatInputItemVO, int index, boolean side) {
        BubbleEvent showEvent = new BubbleEvent<>("event.message.input.btnsShow", chatInputItemVO);
        dispatch(showEvent);
        View btn = getType(chatInputItemVO);
        //cache the view
        if (chatInputItemVO.position != null) {
            cacheViewByPosition.put(chatInputItemVO.position, btn);
        }
        int height = DensityUtil.dip2px(mContext, chatInputItemVO.height);
        // A height of -2 in the item means "use the default item height", so the converted value
        // is thrown away.
        if (chatInputItemVO.height == -2) {
            height = minItemHeight;
        }
        int width = DensityUtil.dip2px(mContext, chatInputItemVO.width);
        int fixedweidht = width;
        // Text items (type 4) size to their content width instead of the configured width.
        if(chatInputItemVO.type == 4) {
            fixedweidht = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fixedweidht, height);
        layoutParams.gravity = Gravity.BOTTOM;
        // The subtraction and division are integer maths before the float cast. For example, with
        // an edit min height of 120 px and an item of 90 px, (120 - 90) / 4 = 7, so bottomMargin
        // is 1dp + 7 px, lifting the button toward the edit field's vertical center. A taller item
        // gives a negative margin.
        float itemMargin = (getMinInputEditHeight() - height) / 4;
        layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 1) + (int) (itemMargin);
        // side is true for left-placed items, so the 9dp gap sits on the side facing the edit
        // field.
        if (side) {
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 9);
        } else {
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 9);
        }

        btn.setOnClickListener(this);
        inputLayout.addView(btn, index, layoutParams);
    }

    /**
     * Caches the edit field's minimum height; any value of zero or less triggers another resource
     * lookup.
     */
    private int getMinInputEditHeight() {
        if(minInputEditHeight > 0) {
            return minInputEditHeight;
        }
        minInputEditHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mp_chat_input_edit_min_height);
        return minInputEditHeight;
    }

    /**
     * Adds a tool view inside the edit row (inputEditLayout), next to the text field, with 4dp
     * gaps. Unlike addView, it enforces minimum sizes on the item.
     */
    private void addViewIn(ChatInputItemVO chatInputItemVO, int index, boolean side) {
        BubbleEvent showEvent = new BubbleEvent<>("event.message.input.btnsShow", chatInputItemVO);
        dispatch(showEvent);
        View btn = getType(chatInputItemVO);
        //cache the view
        if (chatInputItemVO.position != null) {
            cacheViewByPosition.put(chatInputItemVO.position, btn);
        }
        int height = DensityUtil.dip2px(mContext, chatInputItemVO.height);
        int width = DensityUtil.dip2px(mContext, chatInputItemVO.width);
        // Compares against the raw field, not getMinInputEditHeight. For example, with an edit min
        // of 120 px, a 20dp item at density 3 is 60 px and falls back to minItemHeight.
        if (chatInputItemVO.height == -2 || height < minInputEditHeight) {
            height = minItemHeight;
        }
        // Narrow items are widened to minItemWidth; e.g. a 60 px width becomes 90 px if that is
        // the item dimension.
        if (width < minItemWidth) {
            width = minItemWidth;
        }
        if(chatInputItemVO.type == 4) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM;
        float itemMargin = (getMinInputEditHeight() - height) / 4;
        layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 1) + (int) (itemMargin);
        if (side) {
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 4);
        } else {
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 4);
        }

        btn.setOnClickListener(this);
        inputEditLayout.addView(btn, index, layoutParams);
    }

    /**
     * Maps the item's type to a view: 0 image, 1 button, 2 icon-font text, 4 text. Any other
     * value, 3 included, throws IllegalArgumentException. Each view built here is also registered
     * in inputItemViewArray.
     */
    private View getType(ChatInputItemVO chatInputItemVO) {
        View view;
        // An item that comes without a description (the voice, emotion and plus of a provider) gets its word.
        InputConfigManager.fixContentDescription(chatInputItemVO);
        if (chatInputItemVO.type == 0) {
            view = new ToolImageView(mContext, chatInputItemVO);
            inputItemViewArray.add((IToolView) view);
        } else if (chatInputItemVO.type == 1) {
            view = new ToolButton(mContext, chatInputItemVO);
            inputItemViewArray.add((IToolView) view);
        } else if (chatInputItemVO.type == 2) {
            view = new ToolIconFontTextView(mContext, chatInputItemVO);
            inputItemViewArray.add((IToolView) view);
        } else if(chatInputItemVO.type == 4) {
            view = new ToolITextView(mContext, chatInputItemVO);
            inputItemViewArray.add((IToolView) view);
        } else {
            throw new IllegalArgumentException("Wrong ChatInputItemVO type:" + chatInputItemVO.type);
        }
        return view;
    }

    private void refreshToolViews() {
        for (IToolView toolview : inputItemViewArray) {
            toolview.refresh();
        }
    }

    @Override
    public void cleanInputText() {
        // Setting null empties the field, and the TextWatcher still dispatches a texChanged event
        // for the removal.
        inputEdit.setText(null);
    }

    /**
     * Clears mExpanding and sends contentVisible with visible=false both in the data map and in
     * boolArg0, so listeners reading either get the same answer. It returns whatever the
     * switcher's hideAll reports.
     */
    @Override
    public boolean hideContentAndSoftInput() {
        mExpanding = false;
        BubbleEvent hideContent = new BubbleEvent<>("event.message.input.contentVisible");
        hideContent.data = new HashMap<>(1);
        hideContent.data.put("visible", false);
        hideContent.boolArg0 = false;
        dispatch(hideContent);
        return resizeDetector.hideAll();
    }

    @Override
    public void showContent() {
        mExpanding = true;
        BubbleEvent showContent = new BubbleEvent<>("event.message.input.contentVisible");
        showContent.data = new HashMap<>(2);
        showContent.data.put("visible", true);
        showContent.boolArg0 = true;
        dispatch(showContent);
        resizeDetector.show();
    }

    /**
     * Rebuilds the whole bar from inputToolArray. It does nothing before createView, because
     * inputLayout is only found there.
     */
    @Override
    public void notifyDataSetChanged() {
        if (inputLayout == null) {
            return;
        }
        // Old tool views are forgotten along with the removed children, so refresh and selection
        // only see the new set.
        inputItemViewArray.clear();
        inputLayout.removeAllViews();

        // add edit text container to input container
        if (inputWrapEditLayout.getParent() != null) {
            ((ViewGroup)inputWrapEditLayout.getParent()).removeView(inputWrapEditLayout);
        }
        // Each container is detached from its current parent before re-adding, since
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent.
        if (inputEditLayout.getParent() != null) {
            ((ViewGroup)inputEditLayout.getParent()).removeView(inputEditLayout);
        }

        // Zero width with weight 1 makes the edit wrapper take whatever width the tool buttons
        // leave. It becomes child 0, so LEFT items inserted at 0 land before it and RIGHT items
        // appended land after it.
        LinearLayout.LayoutParams inputWrapLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputWrapLayoutParams.weight = 1.0f;
        inputLayout.addView(inputWrapEditLayout, inputWrapLayoutParams);
        // Dropping the wrapper's children also removes any cover view, so a rebuild always shows
        // the plain edit row.
        inputWrapEditLayout.removeAllViews();

        // default cover edit input
        RelativeLayout.LayoutParams editWrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputWrapEditLayout.addView(inputEditLayout, editWrapLayoutParams);

        // Clears items from earlier LEFTIN/RIGHTIN placements before the edit field is put back
        // with weight 1.
        inputEditLayout.removeAllViews();
        LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        editLayoutParams.weight = 1.0f;
        if (inputEdit.getParent() != null) {
            ((ViewGroup)inputEdit.getParent()).removeView(inputEdit);
        }
        inputEditLayout.addView(inputEdit, editLayoutParams);

        // Items are added in list order, so for LEFT (index 0) the later item ends up further
        // left, and null entries are skipped.
        if (inputToolArray != null) {
            for (ChatInputItemVO item : inputToolArray) {
                if (item == null) {
                    continue;
                }
                addInputItem(item);
            }
        }
        needRefreshExtendPanel = true;

        //refresh text content
        Editable text = inputEdit.getText();
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            cleanInputText();
            setInputText(text.toString());
            requestFocus(true);
            showSoftInput();
            setSelection(text.toString().length());
        }
    }

    /**
     * Routes an item by its position. PANEL items get no bar view and only refresh the adapter if
     * the panel has already been built, and an item with any other position adds nothing.
     */
    private void addInputItem(ChatInputItemVO inputItem) {
        if (inputItem.position == ChatInputPosition.LEFT) {
            addLeft(inputItem);
        } else if (inputItem.position == ChatInputPosition.RIGHT) {
            addRight(inputItem);
        } else if (inputItem.position == ChatInputPosition.RIGHTIN) {
            addRightIn(inputItem);
        } else if (inputItem.position == ChatInputPosition.PANEL) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (inputItem.position == ChatInputPosition.EXT_LEFT) {
            addLeftEx(inputItem);
        } else if (inputItem.position == ChatInputPosition.EXT_RIGHT) {
            addRightEx(inputItem);
        } else if (inputItem.position == ChatInputPosition.LEFTIN) {
            addLeftIn(inputItem);
        }
    }

    private void addRightIn(ChatInputItemVO item) {
        // Appended after the edit field inside the edit row; LEFTIN uses index 0 to go before it.
        addViewIn(item, inputEditLayout.getChildCount(), false);
    }

    private void addLeftIn(ChatInputItemVO item) {
        addViewIn(item, 0, true);
    }

    private void addRightEx(ChatInputItemVO item) {
        // With three or more children, this inserts before the last one, so EXT_RIGHT lands just
        // inside the outermost right item. For example, in [left, wrap, right] (count 3) it goes
        // at index 2, between the wrapper and the right button; with count 2 it is appended.
        int childCount = (inputLayout.getChildCount() >= 3 ? inputLayout.getChildCount() - 1 : inputLayout.getChildCount());
        addView(item, childCount, false);
    }

    private void addLeftEx(ChatInputItemVO item) {
        // Index 1 puts the item just after the first child. This relies on the bar holding at
        // least one child, which the rebuild guarantees through the edit wrapper.
        addView(item, 1, true);
    }

    public void addRight(ChatInputItemVO item) {
        addView(item, inputLayout.getChildCount(), false);
    }

    private void addLeft(ChatInputItemVO item) {
        addView(item, 0, true);
    }

    /**
     * Sends the same visible=true contentVisible event as showContent, then asks the switcher for
     * the keyboard instead of the panel.
     */
    @Override
    public void showSoftInput() {
        mExpanding = true;
        BubbleEvent showSoftInput = new BubbleEvent<>("event.message.input.contentVisible");
        showSoftInput.data = new HashMap<>(1);
        showSoftInput.data.put("visible", true);
        showSoftInput.boolArg0 = true;
        dispatch(showSoftInput);
        resizeDetector.showSoftInput();
    }

    @Override
    public int getInputSelectionStart() {
        return inputEdit.getSelectionStart();
    }

    /**
     * Builds the adapter and panel once, on first use. Later calls reload panelToolArray only when
     * a rebuild flagged it, and always put the panel into the content area.
     */
    private void loadOrRefreshExtendPanel() {
        if (extendPanel == null) {
            adapter = new ExtendPageAdapter(mContext, panelToolArray, eventDispatchHelper);
            extendPanel = new ExtendPanel(mContext);
            extendPanel.setAdapter(adapter);
        }
        if (needRefreshExtendPanel) {
            adapter.setData(panelToolArray);
            extendPanel.refresh();
            needRefreshExtendPanel = false;
        }

        replaceContent(extendPanel);
    }

    /**
     * Inflates the panel layout off the main path with the top activity. The callback keeps the
     * view only if createView has not already set mView, and it marks preInflated either way.
     */
    private void preInflate() {
        new MsgAsyncLayoutInflater(ApmFacade.getTopActivity()).inflate(R.layout.msg_opensdk_input_panel, null,
            new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    if (mView == null) {
                        mView = (LinearLayout) view;
                    }
                    preInflated = true;
                }
            });
    }

    /**
     * With a cover, adds it over the edit row without removing anything, since the RelativeLayout
     * stacks children. With null, clears the wrapper and restores only the edit row.
     */
    @Override
    public void coverEditInput(View coverTextView) {
        if (coverTextView == null) {
            // no cover
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams editWrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(inputEditLayout, editWrapLayoutParams);
        } else {
            if (coverTextView.getParent() != null) {
                ((ViewGroup)coverTextView.getParent()).removeView(coverTextView);
            }
            RelativeLayout.LayoutParams editWrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(coverTextView, editWrapLayoutParams);
        }
    }

    @Override
    public void replaceEditInput(View coverTextView) {
        if (coverTextView == null) {
            // no cover
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams editWrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(inputEditLayout, editWrapLayoutParams);
        } else {
            if (coverTextView.getParent() != null) {
                ((ViewGroup)coverTextView.getParent()).removeView(coverTextView);
            }
            // cover
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams editWrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(coverTextView, editWrapLayoutParams);
        }
    }

    @Override
    public View getEditInput() {
        // Child 0 is the edit row normally and after coverEditInput, and the cover after
        // replaceEditInput; it is null before createView.
        return inputWrapEditLayout != null ? inputWrapEditLayout.getChildAt(0) : null;
    }

    @Override
    public void cleanSelect(View view) {
        // Compares by reference: the tapped view flips its selection and all others are
        // deselected, so at most one tool stays selected. Tapping a selected tool again deselects
        // it.
        for (IToolView toolView : inputItemViewArray) {
            if (toolView != view) {
                toolView.setSelect(false);
            } else {
                toolView.setSelect(!toolView.getSelect());
            }
        }
    }

    @Override
    public void notifyDataSetAdd(ChatInputItemVO item) {
        addInputItem(item);
    }

    @Override
    public void notifyDataSetRemove(String action) {
        // Scans the outer bar from the end and removes only the first match by action name. Views
        // inside the edit row (LEFTIN/RIGHTIN) are not searched.
        for (int i = inputLayout.getChildCount() - 1; i >= 0; i--) {
            View view = inputLayout.getChildAt(i);
            if (IToolView.class.isInstance(view) && TextUtils.equals(((IToolView)view).getActionName(), action)) {
                inputLayout.removeView(view);
                inputItemViewArray.remove(view);
                return;
            }
        }
    }

    @Override
    public boolean isExpanding() {
        return mExpanding;
    }

    @Override
    public void updateConfig(ChatInputConfig config) {
    }

    @Override
    public void onClick(View v) {
        if (IToolView.class.isInstance(v)) {
            // Clicks inside the CLICK_INTERVAL window are dropped before any state changes.
            if (SystemClock.uptimeMillis() < clickTime + CLICK_INTERVAL) {
                return;
            }
            clickTime = SystemClock.uptimeMillis();
            //reset the status of selected tool view.
            cleanSelect(v);
            IToolView toolView = (IToolView)v;
            // The event is named after the item's action, tagged as an item click in strArg0, and
            // carries the item as object, so dispatch refreshes all tool views afterward.
            BubbleEvent bubbleEvent = new BubbleEvent<>(toolView.getActionName());
            bubbleEvent.object = toolView.getChatInputItem();
            bubbleEvent.boolArg0 = toolView.getSelect();
            bubbleEvent.strArg0 = "event.message.input.itemClick";
            dispatch(bubbleEvent);
        }
    }

    @Override
    public void onClipboard(String str, EditText editText) {
        // Only a bare clipboard event is sent; the pasted string and edit field are not forwarded.
        BubbleEvent event = new BubbleEvent("event.message.input.clipboard");
        dispatch(event);
    }

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
        MsgLog.i(TAG, context.getContext().toString());
        mContext = context.getContext();
        minInputEditHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_edit_min_height);
        int inputBarPaddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_padding_top);
        int inputBarPaddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_padding_bottom);
        minInputLayoutHeight = inputBarPaddingBottom + inputBarPaddingTop + minInputEditHeight;
        minItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_item_height);
        // Reuses the pre-inflated view only once its callback has finished; otherwise inflates
        // synchronously.
        if(!preInflated || mView == null) {
            mView = (LinearLayout)LayoutInflater.from(ApmFacade.getTopActivity()).inflate(R.layout.msg_opensdk_input_panel, null);
        }
        if(mHidePanel) {
            mView.setVisibility(View.GONE);
        }
        inputLayout = (LinearLayout)mView.findViewById(R.id.msgcenter_panel_input_layout);
        inputWrapEditLayout = (RelativeLayout)mView.findViewById(R.id.msgcenter_panel_input_wrap_edit_layout);
        inputEditLayout = (LinearLayout)mView.findViewById(R.id.msgcenter_panel_input_edit_layout);
        contentLayout = (LinearLayout)mView.findViewById(R.id.msgcenter_panel_content_layout);
        inputEdit = (ClipboardEditText)mView.findViewById(R.id.msgcenter_panel_input_edit);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.setOnClipboardEventLisenter(this);
        // Returns false on every path, so the EditText's own long-press handling still runs; this
        // only logs the activity state.
        inputEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context context = inputEdit.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity)context;
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        MsgLog.e(TAG, "perform longclick");
                        return false;
                    } else {
                        MsgLog.e(TAG, "activty is Destroyed ");
                        return false;
                    }

                } else {
                    MsgLog.e(TAG, "no activty");
                    return false;
                }
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent
                event) {
                switch (event.getAction()) {
                    // A touch outside the panel hides both keyboard and panel, and false is
                    // returned, so the touch is never consumed.
                    case MotionEvent.ACTION_OUTSIDE:
                        resizeDetector.hideAll();
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
        inputEdit.setOnFocusChangeListener(eventDispatchHelper);
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action returns false, leaving all touch handling to the EditText itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_DOWN:

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same values go out under two key sets. replacementTextlength holds before
                // (chars replaced) and replacementText holds count (chars inserted), not text. For
                // example, typing "a" after "hi" gives start 2, before 0, count 1.
                BubbleEvent bubbleEvent = new BubbleEvent("event.message.input.texChanged");
                bubbleEvent.data = new HashMap();
                bubbleEvent.data.put("charsequence", s);
                bubbleEvent.data.put("start", start);
                bubbleEvent.data.put("before", before);
                bubbleEvent.data.put("count", count);

                bubbleEvent.data.put("originText",s);
                bubbleEvent.data.put("replacementTextStartPos", start);
                bubbleEvent.data.put("replacementTextlength", before);
                bubbleEvent.data.put("replacementText", count);


                dispatch(bubbleEvent);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete key-down is consumed (true), so the EditText does not delete on its own;
                // handlers of deleteText get the current string and the Editable to act on. Key-up
                // and other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        BubbleEvent deleteEvent = new BubbleEvent("event.message.input.deleteText");
                        deleteEvent.data = new HashMap(2);
                        deleteEvent.data.put("editedText", inputEdit.getText().toString());
                        deleteEvent.object = inputEdit.getText();
                        dispatch(deleteEvent);
                        return true;
                    }
                }
                return false;
            }
        });
        // getContext() here supplies the Activity that the switcher and window decor view need.
        enableKeyBoardResize(context.getContext(), context.getContext().getWindow().getDecorView());
        return mView;
    }

    @Override
    public void deleteInputChar() {
        // Calls onKeyDown directly, which skips the OnKeyListener (listeners run in
        // dispatchKeyEvent). So the EditText deletes a character itself and no deleteText event is
        // sent.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        // After the parent dispatches, any event carrying a ChatInputItemVO triggers a refresh of
        // every tool view.
        boolean result = super.dispatch(event);
        if (event.object instanceof ChatInputItemVO) {
            //refresh the tool views after an item event.
            refreshToolViews();
        }
        return result;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void render(View rootView, @Nullable BaseState data) {

    }

    /**
     * If set TRUE, will response to key event of inputEdit
     * @param enable
     */
    public void enableKeyboardForSendMsg(boolean enable) {
        // The listener is only set once createView has found inputEdit.
        inputEdit.setOnEditorActionListener(enable ? new InputTextOnEditorActionListener() : null);
    }
    /**
     * Treats the IME send or done action, or an Enter key-down, as a send request: it dispatches
     * softkeyboard.click and consumes it. Its private constructor leaves creation to this class.
     */
    public class InputTextOnEditorActionListener implements  TextView.OnEditorActionListener {

        private InputTextOnEditorActionListener() {
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                BubbleEvent bubbleEvent = new BubbleEvent("event.input.softkeyboard.click");
                dispatch(bubbleEvent);
                return true;
            }
            return false;
        }
    }

    public void enableKeyBoardResize(Activity context, View rootView) {
        // The switcher focuses on inputEdit, watches the window root, resizes contentLayout, and
        // reports input stop back through onStop.
        resizeDetector = KeyBoardPanelSwitch.with(context).focusOn(inputEdit).focusWith(rootView).addStopInputLisenter(this).resizeOn(contentLayout).build();
    }

    public void requestFocus(boolean focus) {
        if (focus) {
            inputEdit.requestFocus();
        } else {
            inputEdit.clearFocus();
        }
    }

    @Override
    public void setInputText(CharSequence content) {
        inputEdit.setText(content);
    }

    public void setSelection(int index) {
        inputEdit.setSelection(index);
    }

    @Override
    public void showExtendPanel() {
        // Loads the panel into the content area before showContent dispatches the visibility event
        // and opens it.
        mExpanding = true;
        loadOrRefreshExtendPanel();
        showContent();
    }

    @Override
    public void replaceContent(View view) {
        // Skips work when the view is already the sole child; null just empties the content area.
        if (contentLayout.getChildCount() == 1 && contentLayout.getChildAt(0) == view) {
            return;
        }
        if (view == null) {
            contentLayout.removeAllViews();
        } else {
            contentLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, layoutParams);
        }
    }

    @Override
    public void onStop() {
        // Called by the switcher when input stops, and forwarded as an inputStop event.
        dispatch(new BubbleEvent<>("event.message.inputStop"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // resizeDetector is null if createView never ran.
        if (resizeDetector != null) {
            resizeDetector.onDestory();
        }
        cacheViewByPosition.clear();
    }

    @Override
    public void hideInputPanel() {
        // Before createView there is no view to hide, so the request is kept in mHidePanel.
        mExpanding = false;
        if(mView != null) {
            mView.setVisibility(View.GONE);
        } else {
            mHidePanel = true;
        }
    }

    @Override
    public void setData(List<ChatInputItemVO> inputTool, List<ChatInputItemVO> panelTool) {
        // Only stores the references; nothing is redrawn until notifyDataSetChanged.
        this.inputToolArray = inputTool;
        this.panelToolArray = panelTool;
    }

    @Override
    public View getViewByPosition(IChatInputView.ChatInputPosition position) {
        // Returns the last view cached for that position, or null.
        return cacheViewByPosition.get(position);
    }

    @Override
    public boolean isAtAll() {
        // This view keeps no @ targets: isAtAll is false, clearAtTargets does nothing and
        // getAtTargets is always empty.
        return false;
    }

    @Override
    public void clearAtTargets() {

    }

    @Override
    public void setInputTextHint(CharSequence hint) {
        inputEdit.setHint(hint);
    }

    @Override
    public List<Target> getAtTargets() {
        return Collections.emptyList();
    }

    @Override
    public Editable getInputEditableText() {
        return inputEdit.getEditableText();
    }

    @Override
    public CharSequence getInputText() {
        return inputEdit.getText();
    }
}
