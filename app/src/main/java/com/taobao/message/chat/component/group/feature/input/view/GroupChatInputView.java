/*
 * Builds the group-chat input bar and turns user actions into BubbleEvents dispatched upward.
 * createView inflates the panel layout (or reuses a pre-inflated one), wires the at-aware edit
 * field and builds the KeyBoardPanelSwitch; notifyDataSetChanged then rebuilds the bar from the
 * item list given to setData, placing each tool view by its position either in the outer bar or
 * beside the edit field. Every tool view made by getType is tracked, so clicks can toggle
 * selection and dispatch can refresh them all. The show and hide methods use the switch built in
 * createView, so createView must run before them.
 */
package com.taobao.message.chat.component.group.feature.input.view;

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
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.chatinput.view.KeyBoardPanelSwitch;
import com.taobao.message.chat.component.chatinput.view.event.EventDispatchHelper;
import com.taobao.message.chat.component.chatinput.view.icon.IToolView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolButton;
import com.taobao.message.chat.component.chatinput.view.icon.ToolITextView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolIconFontTextView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolImageView;
import com.taobao.message.chat.component.chatinput.view.widget.ClipboardEditText;
import com.taobao.message.chat.component.group.feature.input.at.model.GroupChatMember;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View for chat input
 */
public class GroupChatInputView extends BaseReactView<BaseState> implements IChatInputView, View.OnClickListener, KeyBoardPanelSwitch.IStopInputLisenter, ClipboardEditText.OnClipboardEventLisenter {
    private static final String TAG = "GroupChatInputView";
    private Context mContext;
    private LinearLayout mView;
    private LinearLayout inputLayout;
    private RelativeLayout inputWrapEditLayout;
    private LinearLayout inputEditLayout;
    private LinearLayout contentLayout;
    private AtEditText inputEdit;
    private List<ChatInputItemVO> inputToolArray = new ArrayList<>();
    private List<ChatInputItemVO> panelToolArray = new ArrayList<>();
    private ExtendPanel extendPanel;
    private ExtendPageAdapter adapter;
    /**
     * Set by the async inflate callback; createView reuses mView only when this is true.
     */
    private volatile boolean preInflated;
    /**
     * Remembers a hide request made before mView exists; createView applies it after inflating.
     */
    private boolean mHidePanel;
    /**
     * Holds every tool view created by getType. dispatch refreshes them, cleanSelect toggles them,
     * and notifyDataSetChanged clears the list before rebuilding.
     */
    private final List<IToolView> inputItemViewArray = new ArrayList<>();
    /**
     * Keeps the latest view per position; a later item with the same position overwrites the
     * earlier entry.
     */
    private final Map<ChatInputPosition, View> cacheViewByPosition = new HashMap<>(5);
    /**
     * Debounce window in milliseconds for tool clicks, measured against clickTime with
     * SystemClock.uptimeMillis.
     */
    final long CLICK_INTERVAL = 500;
    private long clickTime;
    private KeyBoardPanelSwitch resizeDetector;
    /**
     * Set by notifyDataSetChanged and cleared by loadOrRefreshExtendPanel once the adapter has the
     * new panel items.
     */
    private volatile boolean needRefreshExtendPanel;
    /**
     * Pixel sizes. The constructor seeds them from application resources and createView recomputes
     * them from the view's context. A minInputEditHeight of -1 means not yet loaded (see
     * getMinInputEditHeight).
     */
    private int minInputLayoutHeight = 150;
    private int minInputEditHeight = -1;
    private int minItemHeight = 90;
    private int minItemWidth = 90;
    /**
     * True after showContent, showExtendPanel or showSoftInput; false after
     * hideContentAndSoftInput or hideInputPanel. isExpanding reports it.
     */
    private boolean mExpanding = false;
    private final EventDispatchHelper eventDispatchHelper;
    /**
     * The helper gets this view as its target and serves as the edit field's focus listener and
     * the extension panel adapter's event dispatcher.
     */
    public GroupChatInputView() {
        eventDispatchHelper = new EventDispatchHelper(this);

        // 50dp is only a default; createView replaces it with top padding + bottom padding +
        // minimum edit height.
        minInputLayoutHeight = DensityUtil.dip2px(Env.getApplication(), 50);

        minItemWidth = minItemHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_item_height);

    }

    /**
     * Routes an item by position: LEFT, RIGHT, EXT_LEFT and EXT_RIGHT go into the outer bar, and
     * LEFTIN and RIGHTIN go into the row holding the edit field. PANEL items are not placed here;
     * only an existing adapter is notified, since panel contents come from panelToolArray. A null
     * or other position adds nothing.
     */
    private void addInputItem(ChatInputItemVO chatInputItem) {
        if (chatInputItem.position == ChatInputPosition.LEFT) {
            addLeft(chatInputItem);
        } else if (chatInputItem.position == ChatInputPosition.RIGHT) {
            addRight(chatInputItem);
        } else if (chatInputItem.position == ChatInputPosition.RIGHTIN) {
            addRightIn(chatInputItem);
        } else if (chatInputItem.position == ChatInputPosition.PANEL) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (chatInputItem.position == ChatInputPosition.EXT_LEFT) {
            addLeftEx(chatInputItem);
        } else if (chatInputItem.position == ChatInputPosition.EXT_RIGHT) {
            addRightEx(chatInputItem);
        } else if(chatInputItem.position == ChatInputPosition.LEFTIN) {
            addLeftIn(chatInputItem);
        }
    }
    /**
     * Places an item inside inputEditLayout, next to the edit field. Unlike addView, it raises
     * small heights and widths to the item minimums and spaces items 4dp apart.
     */
    private void addViewIn(ChatInputItemVO chatInputItem, int pos, boolean leftRight) {
        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.btnsShow", chatInputItem);
        dispatch(bubbleEvent);

        View view = getType(chatInputItem);
        if (chatInputItem.position != null) cacheViewByPosition.put(chatInputItem.position, view);

        int height = DensityUtil.dip2px(mContext, chatInputItem.height);
        int width = DensityUtil.dip2px(mContext, chatInputItem.width);

        // WRAP_CONTENT is checked on the raw dp value, because dip2px would turn it into a
        // meaningless negative. A height below the edit minimum also falls back to minItemHeight;
        // while minInputEditHeight is still -1, no scaled height is below it.
        if (chatInputItem.height == LinearLayout.LayoutParams.WRAP_CONTENT || height < this.minInputEditHeight) {
            height = this.minItemHeight;
        }
        if (width < this.minItemWidth) {
            width = this.minItemWidth;
        }
        // text items size themselves to their content
        if (chatInputItem.type == 4) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM;
        // Offsets the item from the bottom by a quarter of the height gap plus 1dp, using integer
        // division. Example: a 120px edit minimum and a 90px item at density 3 give 30/4 = 7, plus
        // 3, so 10px. If the item is taller than the edit minimum, the margin can go negative.
        params.bottomMargin = (getMinInputEditHeight() - height) / 4 + DensityUtil.dip2px(mContext, 1);
        if (leftRight) {
            params.rightMargin = DensityUtil.dip2px(mContext, 4);
        } else {
            params.leftMargin = DensityUtil.dip2px(mContext, 4);
        }

        view.setOnClickListener(this);

        inputEditLayout.addView(view, pos, params);
    }
    /**
     * Loads the minimum edit height from resources on first use and caches it; any positive cached
     * value is returned directly.
     */
    private int getMinInputEditHeight() {
        if (this.minInputEditHeight > 0) {
            return this.minInputEditHeight;
        }
        this.minInputEditHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.mp_chat_input_edit_min_height);
        return this.minInputEditHeight;
    }

    /**
     * Maps the numeric type to a tool view: 0 image, 1 button, 2 icon-font text, 4 plain text. Any
     * other value, 3 included, throws IllegalArgumentException. Each created view is registered in
     * inputItemViewArray.
     */
    private View getType(ChatInputItemVO chatInputItem) {
        View view;
        if (chatInputItem.type == 0) {
            view = new ToolImageView(mContext, chatInputItem);
            inputItemViewArray.add((ToolImageView) view);
        } else if (chatInputItem.type == 1) {
            view = new ToolButton(mContext, chatInputItem);
            inputItemViewArray.add((ToolButton) view);
        } else if (chatInputItem.type == 2) {
            view = new ToolIconFontTextView(mContext, chatInputItem);
            inputItemViewArray.add((ToolIconFontTextView) view);
        } else if (chatInputItem.type == 4) {
            view = new ToolITextView(mContext, chatInputItem);
            inputItemViewArray.add((ToolITextView) view);
        } else {
            throw new IllegalArgumentException("Wrong ChatInputItemVO type:" + chatInputItem.type);
        }
        return view;
    }

    /**
     * Creates the adapter and panel only once, pushes new panel data only when
     * notifyDataSetChanged has flagged it, and then puts the panel into the content area.
     * replaceContent makes that last step a no-op if the panel is already shown.
     */
    private void loadOrRefreshExtendPanel() {
        if (extendPanel == null) {
            adapter = new ExtendPageAdapter(mContext, this.panelToolArray, this.eventDispatchHelper);
            extendPanel = new ExtendPanel(mContext);
            extendPanel.setAdapter(adapter);
        }
        if (needRefreshExtendPanel) {
            adapter.setData(this.panelToolArray);
            extendPanel.refresh();
            needRefreshExtendPanel = false;
        }
        replaceContent(extendPanel);
    }

    /**
     * Inflates the panel layout off the caller's path with the top activity; the callback keeps
     * the first inflated view only if mView is still unset.
     */
    private void preInflate() {
        MsgAsyncLayoutInflater msgAsyncLayoutInflater = new MsgAsyncLayoutInflater(ApmFacade.getTopActivity());
        msgAsyncLayoutInflater.inflate(R.layout.msg_opensdk_input_panel, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (mView == null) {
                    mView = (LinearLayout) view;
                }
                preInflated = true;
            }
        });
    }

    private void refreshToolViews() {
        for (IToolView toolView : inputItemViewArray) {
            toolView.refresh();
        }
    }

    /**
     * Places an item in the outer bar at index pos. Only a WRAP_CONTENT height is replaced by
     * minItemHeight; there is no width floor, and the spacing is 9dp.
     */
    public void addView(ChatInputItemVO chatInputItem, int pos, boolean leftRight) {
        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.btnsShow", chatInputItem);
        dispatch(bubbleEvent);

        View view = getType(chatInputItem);
        if (chatInputItem.position != null) cacheViewByPosition.put(chatInputItem.position, view);

        int height = DensityUtil.dip2px(mContext, chatInputItem.height);
        if(chatInputItem.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
            height = this.minItemHeight;
        }
        int width = DensityUtil.dip2px(mContext, chatInputItem.width);
        if(chatInputItem.type == 4) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = (getMinInputEditHeight()-height)/4+DensityUtil.dip2px(mContext, 1);
        // leftRight is true for left-side items, so the gap goes on the side facing the edit
        // field.
        if (leftRight) {
            params.rightMargin = DensityUtil.dip2px(mContext, 9);
        } else {
            params.leftMargin = DensityUtil.dip2px(mContext, 9);
        }

        view.setOnClickListener(this);

        inputLayout.addView(view, pos, params);
    }

    /**
     * Deselects every tool view except the clicked one, whose selection is inverted. Clicking an
     * already selected tool therefore unselects it.
     */
    @Override
    public void cleanSelect(View except) {
        for (IToolView view : inputItemViewArray) {
            if (view != except) {
                view.setSelect(false);
            } else {
                view.setSelect(!view.getSelect());
            }
        }
    }

    /**
     * With null, restores the normal edit row as the only child of the wrapper. Otherwise it moves
     * the given view into the wrapper without removing what is there, so the RelativeLayout draws
     * it over the edit row.
     */
    @Override
    public void coverEditInput(View view) {
        if (view == null) {
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(inputEditLayout, rlParams);
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(view, rlParams);
        }
    }

    /**
     * Resolves sizes from the context's resources, gets the root view, finds the bar's parts by
     * id, attaches listeners to the edit field, and finally builds the keyboard/panel switch on
     * the window's decor view. The switch needs inputEdit and contentLayout, so it must come last.
     */
    @Override
    public View createView(@NonNull RuntimeContext context, ViewGroup container) {
        mContext = context.getContext();
        MsgLog.i(TAG, mContext.toString());
        minInputEditHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_edit_min_height);
        minInputLayoutHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_padding_top)
                + mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_padding_bottom)
                + minInputEditHeight;
        minItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_bar_item_height);

        // The pre-inflated view is used only when the async callback has finished and stored a
        // view; otherwise the group layout is inflated synchronously.
        if (!preInflated || mView == null) {
            mView = (LinearLayout) LayoutInflater.from(ApmFacade.getTopActivity()).inflate(R.layout.msg_opensdk_input_panel_group, null);
        }
        if(mHidePanel) {
            mView.setVisibility(View.GONE);
        }
        inputLayout = (LinearLayout) mView.findViewById(R.id.msgcenter_panel_input_layout);
        inputWrapEditLayout = (RelativeLayout) mView.findViewById(R.id.msgcenter_panel_input_wrap_edit_layout);
        inputEditLayout = (LinearLayout) mView.findViewById(R.id.msgcenter_panel_input_edit_layout);
        contentLayout = (LinearLayout) mView.findViewById(R.id.msgcenter_panel_content_layout);
        inputEdit = (AtEditText) mView.findViewById(R.id.msgcenter_panel_input_edit);
        inputEdit.setFocusable(true);
        inputEdit.setHint("输入内容...");
        inputEdit.setFocusableInTouchMode(true);

        inputEdit.setOnClipboardEventLisenter(this);
        // Only logs the activity state. Returning false lets the edit field's default long-press
        // handling still run.
        inputEdit.setOnLongClickListener(v -> {
            Context ctx = inputEdit.getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    MsgLog.e(TAG, "activity is Destroyed ");
                } else {
                    MsgLog.e(TAG, "perform long click");
                }
            } else {
                MsgLog.e(TAG, "no activity");
            }
            return false;
        });
        inputEdit.setOnAtListener(new AtEditText.OnAtListener() {
            @Override
            public void onAtStart() {

            }

            @Override
            public void onAtComplete(List<String> atNames) {

            }

            @Override
            public void onAtCancel() {

            }
        });
        // A touch reported outside the panel hides both the keyboard and the content panel.
        // Returning false leaves the event unconsumed.
        mView.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                resizeDetector.hideAll();
            }
            return false;
        });

        inputEdit.setOnFocusChangeListener(this.eventDispatchHelper);
        // passTouchEvent always returns false, so the edit field's own touch handling continues.
        inputEdit.setOnTouchListener((v, event) -> passTouchEvent(event, v));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.texChanged");
                bubbleEvent.data = new HashMap();
                bubbleEvent.data.put("charsequence", s);
                bubbleEvent.data.put("start", start);
                bubbleEvent.data.put("before", before);
                bubbleEvent.data.put("count", count);
                bubbleEvent.data.put("originText", s);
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
                // Consumes the delete key on ACTION_DOWN, so the field does not delete by itself;
                // whoever handles deleteText gets the current text and the Editable to edit.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.deleteText");
                    bubbleEvent.data = new HashMap(2);
                    bubbleEvent.data.put("editedText", inputEdit.getText().toString());
                    bubbleEvent.object = inputEdit.getText();
                    dispatch(bubbleEvent);
                    return true;
                }
                return false;
            }
        });
        enableKeyBoardResize(context.getContext(), context.getContext().getWindow().getDecorView());
        return mView;
    }

    @Override
    public void deleteInputChar() {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
    }

    @Override
    public boolean dispatch(BubbleEvent<?> bubbleEvent) {
        boolean result = super.dispatch(bubbleEvent);
        if (bubbleEvent.object instanceof ChatInputItemVO) {
            refreshToolViews();
        }
        return result;
    }

    /**
     * @param activity 当前Activity.
     */
    public void enableKeyBoardResize(Activity activity, View focusWithView) {
        // The switch focuses and resizes around inputEdit and contentLayout and reports input
        // stops to onStop, so both views must already be found.
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputEdit)
                .focusWith(focusWithView)
                .addStopInputLisenter(this)
                .resizeOn(contentLayout)
                .build();

    }

    @Override
    public View getEditInput() {
        if (inputWrapEditLayout != null) {
            return inputWrapEditLayout.getChildAt(0);
        }
        return null;
    }

    @Override
    public boolean hideContentAndSoftInput() {
        mExpanding = false;
        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.contentVisible");
        bubbleEvent.data = new HashMap<>(1);
        bubbleEvent.data.put("visible", false);
        bubbleEvent.boolArg0 = false;
        dispatch(bubbleEvent);
        return resizeDetector.hideAll();
    }

    @Override
    public void hideInputPanel() {
        mExpanding = false;
        if(mView != null) {
            mView.setVisibility(View.GONE);
        } else {
            mHidePanel = true;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (inputLayout == null) {
            return;
        }
        inputItemViewArray.clear();
        inputLayout.removeAllViews();
        if (inputWrapEditLayout.getParent() != null) {
            ((ViewGroup) inputWrapEditLayout.getParent()).removeView(inputWrapEditLayout);
        }
        if (inputEditLayout.getParent() != null) {
            ((ViewGroup) inputEditLayout.getParent()).removeView(inputEditLayout);
        }

        LinearLayout.LayoutParams wrapToInputLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapToInputLayoutParams.weight = 1;
        inputLayout.addView(inputWrapEditLayout, wrapToInputLayoutParams);

        inputWrapEditLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputWrapEditLayout.addView(inputEditLayout, layoutParams);

        inputEditLayout.removeAllViews();
        LinearLayout.LayoutParams inputToInputEditLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputToInputEditLayoutParams.weight = 1;
        if (inputEdit.getParent() != null) {
            ((ViewGroup) inputEdit.getParent()).removeView(inputEdit);
        }
        inputEditLayout.addView(inputEdit, inputToInputEditLayoutParams);

        if (inputToolArray != null) {
            for (ChatInputItemVO chatInputItem : inputToolArray) {
                if (null == chatInputItem) {
                    continue;
                }
                addInputItem(chatInputItem);
            }
        }
        needRefreshExtendPanel = true;
        Editable edit = inputEdit.getText();
        if (edit != null && !TextUtils.isEmpty(edit.toString())) {
            cleanInputText();
            setInputText(edit.toString());
            requestFocus(true);
            showSoftInput();
            setSelection(edit.toString().length());
        }
    }

    @Override
    public void notifyDataSetRemove(String actionName) {
        for (int i = inputLayout.getChildCount() - 1; i >= 0; i--) {
            View it = inputLayout.getChildAt(i);
            if (IToolView.class.isInstance(it) && TextUtils.equals(((IToolView) it).getActionName(), actionName)) {
                inputLayout.removeView(it);
                inputItemViewArray.remove(it);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (IToolView.class.isInstance(v)) {
            if (SystemClock.uptimeMillis() < clickTime + CLICK_INTERVAL) {
                return;
            }
            clickTime = SystemClock.uptimeMillis();
            // Toggles selection first, so boolArg0 below carries the clicked tool's new state.
            cleanSelect(v);
            IToolView viewItem = ((IToolView) v);
            BubbleEvent bubbleEvent = new BubbleEvent<>(viewItem.getActionName());
            bubbleEvent.object = viewItem.getChatInputItem();
            bubbleEvent.boolArg0 = viewItem.getSelect();
            bubbleEvent.strArg0 = "event.message.input.itemClick";
            dispatch(bubbleEvent);
        }
    }

    @Override
    public void onClipboard(String type, EditText editText) {
        dispatch(new BubbleEvent<>("event.message.input.clipboard"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(resizeDetector != null) {
            resizeDetector.onDestory();
        }
        cacheViewByPosition.clear();
    }

    @Override
    public void onStop() {
        dispatch(new BubbleEvent<>("event.message.inputStop"));
    }

    @Override
    public void replaceContent(View view) {
        if (contentLayout.getChildCount() == 1 && contentLayout.getChildAt(0) == view) {
            return;
        }
        if (view == null) {
            contentLayout.removeAllViews();
        } else {
            contentLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, layoutParams);
        }
    }

    @Override
    public void replaceEditInput(View view) {
        if (view == null) {
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(inputEditLayout, rlParams);
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(view, rlParams);
        }
    }

    public void requestFocus(boolean focus) {
        if (focus) {
            inputEdit.requestFocus();
        } else {
            inputEdit.clearFocus();
        }
    }

    @Override
    public void setData(List<ChatInputItemVO> inputTools, List<ChatInputItemVO> panelTools) {
        inputToolArray = inputTools;
        panelToolArray = panelTools;
    }

    @Override
    public void showContent() {
        mExpanding = true;
        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.contentVisible");
        bubbleEvent.data = new HashMap<>(2);
        bubbleEvent.data.put("visible", true);
        bubbleEvent.boolArg0 = true;
        dispatch(bubbleEvent);
        resizeDetector.show();
    }

    @Override
    public void showExtendPanel() {
        // Loads or refreshes the panel into the content area before showContent displays it.
        mExpanding = true;
        loadOrRefreshExtendPanel();
        showContent();
    }

    @Override
    public void showSoftInput() {
        mExpanding = true;
        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.input.contentVisible");
        bubbleEvent.data = new HashMap(1);
        bubbleEvent.data.put("visible", true);
        bubbleEvent.boolArg0 = true;
        dispatch(bubbleEvent);
        resizeDetector.showSoftInput();
    }

    @Override
    public void updateConfig(ChatInputConfig config) {

    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void render(View rootView, @Nullable BaseState state) {

    }

    /**
     * Index 0 of the outer bar, before the wrapper and before any earlier left items.
     */
    private void addLeft(ChatInputItemVO chatInputItem) {
        addView(chatInputItem, 0, true);
    }

    /**
     * Index 1 of the outer bar, right after the first child.
     */
    private void addLeftEx(ChatInputItemVO chatInputItem) {
        addView(chatInputItem, 1, true);
    }

    /**
     * Index 0 of the edit row, before the edit field.
     */
    private void addLeftIn(ChatInputItemVO chatInputItem) {
        addViewIn(chatInputItem, 0, true);
    }

    private void addRightEx(ChatInputItemVO chatInputItem) {
        // Keeps the last child last once the bar has 3 or more children. Example: [A, wrap, B] has
        // 3 children, so the item goes to index 2, giving [A, wrap, C, B]; with only [A, wrap], it
        // is appended.
        int pos = inputLayout.getChildCount() >= 3 ? inputLayout.getChildCount() - 1 : inputLayout.getChildCount();
        addView(chatInputItem, pos, false);
    }

    private void addRightIn(ChatInputItemVO chatInputItem) {
        // Appends to the edit row, after the edit field and any earlier items.
        addViewIn(chatInputItem, inputEditLayout.getChildCount(), false);
    }

    static public boolean passTouchEvent(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return false;
    }

    /**
     * Appends to the end of the outer bar.
     */
    public void addRight(ChatInputItemVO chatInputItem) {
        addView(chatInputItem, inputLayout.getChildCount(), false);
    }

    @Override
    public void cleanInputText() {
        inputEdit.setText(null);
    }

    @Override
    public void clearAtTargets() {
        inputEdit.clearAtTargets();
    }

    /**
     * false removes the listener, so the IME send or enter key no longer dispatches a send event.
     */
    public void enableKeyboardForSendMsg(boolean enable) {
        inputEdit.setOnEditorActionListener(enable ? new InputTextOnEditorActionListener() : null);
    }

    @Override
    public List<Target> getAtTargets() {
        return inputEdit.getAtTargets();
    }

    @Override
    public Editable getInputEditableText() {
        return inputEdit.getEditableText();
    }

    @Override
    public int getInputSelectionStart() {
        return inputEdit.getSelectionStart();
    }

    @Override
    public CharSequence getInputText() {
        return inputEdit.getText();
    }

    @Override
    public View getViewByPosition(IChatInputView.ChatInputPosition position) {
        return cacheViewByPosition.get(position);
    }

    public void initAtMembers(List<GroupChatMember> groupChatMembers) {
        inputEdit.initGroupChatMembers(groupChatMembers);
    }

    @Override
    public boolean isAtAll() {
        return inputEdit.isAtAll();
    }

    @Override
    public boolean isExpanding() {
        return mExpanding;
    }

    @Override
    public void notifyDataSetAdd(ChatInputItemVO chatInputItemVO) {
        addInputItem(chatInputItemVO);
    }

    @Override
    public void setInputText(CharSequence text) {
        inputEdit.setText(text);
    }

    @Override
    public void setInputTextHint(CharSequence hintText) {
        inputEdit.setHint(hintText);
    }

    public void setSelection(int index) {
        inputEdit.setSelection(index);
    }

    /**
     * Created only by this class, through enableKeyboardForSendMsg, and dispatches through the
     * enclosing view.
     */
    public class InputTextOnEditorActionListener implements TextView.OnEditorActionListener {
        private InputTextOnEditorActionListener() {
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Fires on the IME send or done action, or on a hardware enter key press. Returning
            // true consumes it, so the enter key does not reach the field.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.input.softkeyboard.click");
                dispatch(bubbleEvent);
                return true;
            }
            return false;
        }
    }
}
