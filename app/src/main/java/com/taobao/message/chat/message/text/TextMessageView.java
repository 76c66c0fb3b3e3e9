/*
 * Renders text chat messages as rows in a message-flow list and makes the phone numbers, URLs and
 * email addresses inside them tappable. onCreateContentHolder inflates a left or right bubble.
 * onBindContentHolder calls showText, which either hands the message to textMessageViewHandler for
 * a custom card or shows it in the plain bubble. Both paths end in parseSpans, which finds match
 * ranges and attaches LongClickableSpans that dispatch BubbleEvents to the flow. Texts over 100
 * characters are scanned in an AsyncTask, and their results are cached by text hash for later
 * binds. componentWillMount must run before holders are created, because it sets messageFlow and
 * maxWidth.
 */
package com.taobao.message.chat.message.text;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IElderFontProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.text.style.LongClickableSpan;
import com.taobao.message.uikit.text.style.SelectionLongClickLinkMovementMethod;
import com.taobao.message.uikit.view.ISelectionChanged;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

@ExportComponent(name = TextMessageView.NAME, preload = true, register = true)
public class TextMessageView extends BizMessageView<Text, TextMessageView.TextViewHolder> {
    public static final String NAME = "component.message.flowItem.text";
    private static final String TAG = "TextMessageView";
    public static final String EVENT_UNMOUNT = "event.chat.textview.unmount";
    /**
     * Screen width in pixels, read in componentWillMount. It is the basis for maxWidth.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Widest the text view may grow. It is 546/750 of the screen width. It is used as the text
     * view's max width and as its fixed width when the quote button shows.
     */
    private int maxWidth;
    //支持的页面最大字数
    private static final int LENGTH_LIMIT = 1500;

    /**
     * Texts longer than this many characters are scanned off the main thread. For example, an
     * 80-character text is parsed inline and a 150-character one goes to an AsyncTask.
     */
    private static final int ASYNC_PARSE_LENGTH_LIMIT = 100;

    private MessageFlowContract.Interface messageFlow;
    private BizMessageViewModel textMessageModel;
    private TextMessagePresenter textMessagePresenter;
    private MessageViewHelper helper;
    /**
     * Phone spans of the text being built, keyed by start offset. URL and email parsing read this
     * to strip phone spans that fall inside their own ranges.
     */
    private SparseArray<LongClickableSpan> phoneNumSpans = new SynchronizedSparseArray<>();
    private SparseArray<LongClickableSpan> urlSpans = new SynchronizedSparseArray<>();
    /**
     * Pending background parses keyed by the message VO's hashCode. Entries are removed when a
     * task posts its result, and all are cancelled on unmount.
     */
    private SparseArray<AsyncParseTextTask> parseTextTaskSparseArray = new SynchronizedSparseArray();
    /**
     * Hashes of texts whose async parse has finished. Only the async path adds to this set, so
     * short texts are rescanned on every bind.
     */
    private Set<Integer> textParseSet = new HashSet<>();
    /**
     * Cached phone, URL and email matches keyed by text hash. A list is stored only when it is
     * non-empty, so a lookup for a category with no matches gives null and its dispose method does
     * nothing.
     */
    private SparseArray<List<Span>> phoneSpanSparseArray = new SynchronizedSparseArray<>();
    private SparseArray<List<Span>> urlSpanSparseArray = new SynchronizedSparseArray<>();
    private SparseArray<List<Span>> emailSpanSparseArray = new SynchronizedSparseArray<>();

    /**
     * Optional, looked up from GlobalContainer. When present and elder font is on, new text views
     * use 24dip instead of 16dip.
     */
    @Nullable
    private IElderFontProvider elderFontProvider;

    /**
     * Set from outside through setTextMessageViewHandler. While it is null, every message takes
     * the plain bubble path and events are not forwarded.
     */
    @Nullable
    private ITextMessageViewHandler textMessageViewHandler;

    /**
     * Holds the views of one text row. standardTextContainer receives either the shared textView
     * or a custom view, so its child is replaced on each bind.
     */
    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ViewGroup standardTextContainer;
        TextView textView;
        View quoteLine;
        //引用按钮
        TextView quoteButton;

        public TextViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.fl_chat_text_container);
            standardTextContainer = (ViewGroup) view.findViewById(R.id.fl_chat_standard_text_container);
            textView = (TextView) view.findViewById(R.id.tv_chat_text);
            quoteLine = view.findViewById(R.id.ver_line2);
            quoteButton = (TextView) view.findViewById(R.id.bt_quote);
        }
    }

    public TextMessageView() {
        textMessageModel = getModelImpl();
        textMessagePresenter = new TextMessagePresenter(this, textMessageModel);
        helper = new MessageViewHelper(this);
        elderFontProvider = GlobalContainer.getInstance().get(IElderFontProvider.class);
    }

    /**
     * Builds the row content. It trims the text, swaps expression codes for images and chooses the
     * card or the bubble layout. It then parses link spans and sets up the quote button.
     */
    private void showText(final MessageVO<Text> vo, final TextViewHolder textHolder, int position) {
        textHolder.itemView.setTag(vo);
        String text = vo.content.text;
        String displayText;
        // Null and empty text both show as "", so the calls below never see null.
        if (TextUtils.isEmpty(text)) {
            displayText = "";
        } else {
            displayText = text.trim();
        }
        try {
            // The shown text is the trimmed one. The accessibility description below is built from
            // the untrimmed original.
            textHolder.textView.setText(ExpressionTable.getExpressionStringWithCache(textHolder.textView.getContext(), displayText));
            //无障碍使用
            textHolder.textView.setContentDescription(ExpressionTable.convertExpression(text));
            // Selectable text turns the view clickable and long-clickable. parseSpans later turns
            // both back off, so the item view still gets the row's long press.
            textHolder.textView.setTextIsSelectable(true);
            // The span work is done on a copy of what the text view now shows, with expression
            // images included. That copy is set back on the view only when parsing is done.
            final SpannableString spannableString = new SpannableString(textHolder.textView.getText());

            //判断是否是标准消息
            List<String> urlList = NewMessageExtUtil.getUrlsInExt((Message) vo.originMessage);
            // The handler decides from the URLs stored in the message ext whether this message
            // gets a custom card instead of the plain bubble.
            boolean isRecognizeMessage = textMessageViewHandler != null && textMessageViewHandler.needRecognize(urlList);
            if (isRecognizeMessage) {
                textHolder.container.setBackgroundDrawable(textHolder.container.getContext().getResources().getDrawable(R.drawable.mp_chat_item_card_msg_bg));
                textHolder.standardTextContainer.removeAllViews();
                View chatTextViewSuit = textMessageViewHandler.getView(this, spannableString, urlList, vo, messageFlow, vo.headType==1);
                // A View may have only one parent, and addView throws if it already has one. If
                // the handler returns a view that is still attached, its old parent is emptied
                // first.
                if(chatTextViewSuit.getParent()!=null && chatTextViewSuit.getParent() instanceof ViewGroup
                    && ((ViewGroup) chatTextViewSuit.getParent()).getChildCount()>0
                ){
                    ((ViewGroup) chatTextViewSuit.getParent()).removeAllViews();
                }
                textHolder.standardTextContainer.addView(chatTextViewSuit);
                //解析自定义视图中文本的电话、URL、邮箱
                disposeTextViewInCustomView(textHolder, vo, chatTextViewSuit);
                // Padding is zeroed so the card fills the container. The plain bubble path leaves
                // padding as the layout sets it.
                textHolder.standardTextContainer.setPadding(0, 0, 0, 0);
            } else {
                // headType 1 picks the left-side bubble background, and any other value picks the
                // right side. The same flag is passed to the handler above.
                if (vo.headType == 1) {
                    textHolder.container.setBackgroundDrawable(textHolder.container.getContext().getResources().getDrawable(R.drawable.mp_chat_item_text_left_bg));
                } else {
                    textHolder.container.setBackgroundDrawable(textHolder.container.getContext().getResources().getDrawable(R.drawable.mp_chat_item_text_right_bg));
                }
                textHolder.standardTextContainer.removeAllViews();
                textHolder.standardTextContainer.addView(textHolder.textView);
                // Span parsing runs on the row's own text view only on this path. Custom cards are
                // parsed in disposeTextViewInCustomView instead.
                parseSpans(spannableString, textHolder.itemView, textHolder.textView, vo);
            }

            checkShowQuoteButton(textHolder, vo);

        }catch (Exception e){
            // Any failure while building the row is logged. In debug builds it is rethrown so it
            // shows as a crash.
            MessageLog.e(TAG, "showText:" + Log.getStackTraceString(e));
            if(Env.isDebug()){
                throw new RuntimeException(e);
            }
        }
    }

    private void checkShowQuoteButton(TextViewHolder textHolder,final MessageVO<Text> vo) {
        // The quote button shows only when the message allows quoting and the business config
        // "disableQuote" equals "0". A missing key counts as "0".
        if(vo.content.canQuote && ConfigManager.getInstance().getConfigCenter().getBusinessConfig("disableQuote","0").equals("0")){
            textHolder.quoteLine.setVisibility(View.VISIBLE);
            textHolder.quoteButton.setVisibility(View.VISIBLE);
            // With the button shown, the text view takes the full maxWidth so the quote line and
            // button line up with it. Otherwise it wraps its content.
            textHolder.textView.getLayoutParams().width=maxWidth;
            textHolder.quoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One click dispatches two events in this order, quote first and then
                    // quote-AT, and both carry the message VO.
                    BubbleEvent event = new BubbleEvent("MPMEventQuote");
                    event.object = vo;
                    dispatch(event);
                    BubbleEvent qatEvent = new BubbleEvent("MPMEventQuoteAT");
                    qatEvent.object = vo;
                    dispatch(qatEvent);
                }
            });
        }else{
            textHolder.textView.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
            textHolder.quoteLine.setVisibility(View.GONE);
            textHolder.quoteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 针对自定义消息，对消息中的文本进行解析
     * @param textHolder
     * @param vo
     * @param chatTextViewSuit
     */
    private void disposeTextViewInCustomView(TextViewHolder textHolder, MessageVO<Text> vo, View chatTextViewSuit) {
        // Looks only at direct TextView children of the custom view's first child. Text views
        // nested deeper are not scanned.
        if(chatTextViewSuit instanceof ViewGroup){
            ViewGroup vp = (ViewGroup) chatTextViewSuit;
            View vvChatBubble = vp.getChildAt(0);
            if(vvChatBubble instanceof  ViewGroup){
                for(int i=0;i<((ViewGroup) vvChatBubble).getChildCount();i++){
                    View vvChild = ((ViewGroup) vvChatBubble).getChildAt(i);
                    if(vvChild instanceof TextView){
                        TextView textView = (TextView) vvChild;
                        SpannableString spannableString = new SpannableString(textView.getText());
                        // Each text view gets its own copy of its text, but every span's long
                        // press goes to the row's itemView.
                        parseSpans(spannableString,textHolder.itemView,textView,vo);
                    }
                }
            }
        }
    }

    private void parseSpans(final SpannableString spannableString, final View itemView, TextView textView, final MessageVO<Text> vo) {
        // Texts over 1500 characters get no link spans, movement method, menu suppression or
        // selection callback. They keep whatever text showText already set.
        if (spannableString.length() > LENGTH_LIMIT) {
            return;
        }
        //1. 提取电话号码数字、URL地址、邮箱
        //2. 添加长按listener
        //3. 成功返回
        //用hashcode判断文本是否发生变化了，没发生变化，用上一次得到的url和电话进行处理
        int hashcode = spannableString.toString().hashCode();
        // Cache hit: the text was parsed asynchronously before, so the stored ranges are reused.
        // Phone, URL and email are applied in that order so later kinds can strip earlier ones
        // they cover.
        if(textParseSet.contains(hashcode)){
            disposePhoneNum(phoneSpanSparseArray.get(hashcode), spannableString,vo,itemView);
            disposeUrl(urlSpanSparseArray.get(hashcode), spannableString,vo,itemView);
            disposeEmail(emailSpanSparseArray.get(hashcode), spannableString,vo,itemView);
        }else if (spannableString.length() > ASYNC_PARSE_LENGTH_LIMIT) {
            //如果超过一定长度，异步去做提取url、电话、邮箱的操作
            AsyncParseTextTask parseTextTask = new AsyncParseTextTask(textView,vo,itemView);
            // Tasks are keyed by the VO hash, so a second parse for the same message replaces the
            // stored reference. The older task still runs.
            parseTextTaskSparseArray.put(vo.hashCode(),parseTextTask);
            parseTextTask.execute(spannableString);
            // Returns before setting the text or movement method. onPostExecute does that work on
            // the main thread once the scan finishes.
            return;
        } else {
            // Short texts are scanned inline. The order is phone, URL, then email, so an email
            // range wins over a URL range, and a URL range wins over a phone range.
            disposePhoneNum(getPhoneSpanList(spannableString.toString()), spannableString,vo,itemView);
            disposeUrl(getUrlSpanList(spannableString.toString()), spannableString,vo,itemView);
            disposeEmail(getEmailSpanList(spannableString.toString()), spannableString,vo,itemView);
        }
        // The spans are attached to a copy, so the text must be set again for them to show and be
        // tappable.
        textView.setText(spannableString);
        // The movement method routes taps and long presses to the LongClickableSpans. It is only
        // replaced when it is a different type.
        if(!(textView.getMovementMethod() instanceof SelectionLongClickLinkMovementMethod)) {
            textView.setMovementMethod(SelectionLongClickLinkMovementMethod.getInstance());
        }
        // Must come after setTextIsSelectable, which had turned clicks back on.
        enableParentReceiveTouchEvent(textView);
        //禁用复制 剪切
        EmptyMenuCallback emptyMenuCallback = new EmptyMenuCallback();
        // Both the insertion and the selection action modes get a callback that refuses to start.
        // The cut and copy menu never shows, but text can still be selected.
        textView.setCustomInsertionActionModeCallback(emptyMenuCallback);
        textView.setCustomSelectionActionModeCallback(emptyMenuCallback);

        // Only text views that implement ISelectionChanged report the selection. Others leave
        // vo.ext untouched.
        if (textView instanceof ISelectionChanged) {
            ((ISelectionChanged) textView).setOnSelectionChanged(new ISelectionChanged.SelectionChangedCallback() {
                @Override
                public void onSelectionChanged(int start, int end) {
                    // The current selection offsets are stored on the message VO itself, so other
                    // parts of the flow that hold the same VO can read them.
                    if (null == vo.ext) {
                        vo.ext = new HashMap<>();
                    }
                    vo.ext.put("selectionStart", start);
                    vo.ext.put("selectionEnd", end);
                }
            });
        }
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from being created, so no menu
     * appears. The private constructor limits instances to this class.
     */
    public static class EmptyMenuCallback implements ActionMode.Callback {
        private EmptyMenuCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Turns click handling on the text view off, so plain touches and long presses reach the
     * parent row. Taps on spans are still handled by the movement method.
     */
    private void enableParentReceiveTouchEvent(TextView textView) {
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    /**
     * Runs the three regex scans off the main thread and attaches spans when it posts back. The
     * text view and row are held weakly so a pending task does not keep recycled views alive.
     */
    public class AsyncParseTextTask extends AsyncTask<SpannableString, Void, SpannableString> {
        private WeakReference<TextView> textViewWeakRef;
        private final MessageVO<Text> messageVO;
        private final WeakReference<View> itemViewWeakRef;
        private List<Span> phoneNumList;
        private List<Span> urlList;
        private List<Span> emailList;

        public AsyncParseTextTask(TextView textView,MessageVO<Text> messageVO,View itemView) {
            textViewWeakRef = new WeakReference<>(textView);
            this.messageVO = messageVO;
            this.itemViewWeakRef = new WeakReference<>(itemView);
        }

        @Override
        public SpannableString doInBackground(SpannableString... params) {
            // Only the scans run here. The span objects and views are touched in onPostExecute on
            // the main thread, where AsyncTask delivers the lists set in this method.
            SpannableString spannableString = params[0];
            phoneNumList = getPhoneSpanList(spannableString.toString());
            urlList = getUrlSpanList(spannableString.toString());
            emailList = getEmailSpanList(spannableString.toString());
            return spannableString;
        }

        @Override
        public void onPostExecute(SpannableString spannableString) {
            // The entry is removed before the stale checks, so a result that is dropped below also
            // leaves no task behind.
            parseTextTaskSparseArray.remove(messageVO.hashCode());
            TextView textView = textViewWeakRef.get();
            View boundView = itemViewWeakRef.get();
            // Compares by identity against the VO the row was last bound to. If the row was
            // recycled for another message, the result is dropped and nothing is cached.
            if (boundView != null && boundView.getTag() != messageVO) {
                return;
            }
            if (textView != null) {
                View itemView = itemViewWeakRef.get();
                if(itemView!=null) {
                    disposePhoneNum(phoneNumList, spannableString,messageVO,itemView);
                    disposeUrl(urlList, spannableString,messageVO,itemView);
                    disposeEmail(emailList, spannableString,messageVO,itemView);
                }

                //用hashcode保持电话、URL、email等解析过的结果，避免重新加载时重复解析
                int hashcode = spannableString.toString().hashCode();
                // The text hash is marked as parsed even when all three lists are empty. Later
                // binds then skip scanning and apply nothing.
                textParseSet.add(hashcode);
                if(phoneNumList!=null && phoneNumList.size()>0){
                    phoneSpanSparseArray.put(hashcode,phoneNumList);
                }
                if(emailList!=null && emailList.size()>0){
                    emailSpanSparseArray.put(hashcode,emailList);
                }
                if(urlList!=null && urlList.size()>0){
                    urlSpanSparseArray.put(hashcode,urlList);
                }

                // Redone here because the async path in parseSpans returned before these steps.
                textView.setText(spannableString);
                if(!(textView.getMovementMethod() instanceof SelectionLongClickLinkMovementMethod)) {
                    textView.setMovementMethod(SelectionLongClickLinkMovementMethod.getInstance());
                }
                enableParentReceiveTouchEvent(textView);
                //只更新当前聊天条目
                int index = messageFlow.getMessageVOList().indexOf(messageVO);
                // Only this message's row is refreshed. The rebind hits the cache in parseSpans
                // and attaches spans with no new scan.
                messageFlow.notifyItemRangeChanged(index, 1, null);
            }
        }
    }

    private void disposeUrl(List<Span> urlList, final SpannableString spannableString, final MessageVO<Text> vo, final View itemView) {
        // Cleared before the null check, so even a missing list leaves no URL spans from an
        // earlier text.
        urlSpans.clear();
        if(urlList==null){
            return;
        }
        // Each URL becomes a span whose tap sends type 1 with the URL text. A long press is passed
        // to the row, and a double tap sends the double-click event with the row position if it
        // was tagged.
        for (Span span : urlList) {
            final String clickContent = span.str;
            if (TextUtils.isEmpty(clickContent)) {
                continue;
            }
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "Url: onClick [" + clickContent + "]");
            }
            final LongClickableSpan spanClicked = new LongClickableSpan() {
                @Override
                public void onLongClick(View widget) {
                    // The long press is forwarded to the bubble's itemView so the row's own
                    // long-press handling runs, for example its menu.
                    itemView.performLongClick();
                }

                @Override
                public void onClick(View widget) {
                    BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                    bubbleEvent.data = new HashMap<>(4);
                    bubbleEvent.data.put("MPMMLMessageVO", vo);
                    bubbleEvent.data.put("MPMMLSourceBubble", itemView);
                    // Text type codes in the span-click event: 0 phone, 1 URL, 2 email.
                    bubbleEvent.data.put("MPMMLTextType", 1);
                    bubbleEvent.data.put("MPMMLText", clickContent);
                    dispatch(bubbleEvent);
                }

                @Override
                public void onDoubleClick(View widget) {
                    BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                    event.data = new HashMap<>(4);
                    event.data.put("MPMMLMessageVO", vo);
                    event.data.put("MPMMLSourceBubble", itemView);
                    // The position tag is set in onBindContentHolder. It is only added to the
                    // event when present.
                    Object position = itemView.getTag(R.id.message_vo_position_tag);
                    if (null != position) {
                        event.data.put("MPMMLMessagePosition", position);
                    }
                    event.object = vo;
                    dispatch(event);
                }
            };
            // Phone spans lying wholly inside this URL are removed. For example, in
            // "a.com/1234567" the digits lose their phone span and become part of the link.
            clearPhoneNumSpan(spannableString, span.start, span.end);
            spanClicked.setStart(span.start);
            spanClicked.setEnd(span.end);
            // Keyed by start offset. Like phoneNumSpans, this array is reset for each text, so
            // clearUrlSpan only sees spans of the text being built.
            urlSpans.put(span.start, spanClicked);
            // INCLUSIVE_EXCLUSIVE covers [start, end) as the matcher reported it, and text typed
            // at the start would join the span.
            spannableString.setSpan(spanClicked, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void disposeEmail(List<Span> emailList, final SpannableString spannableString, final MessageVO<Text> vo, final View itemView) {
        // Email spans are not recorded in any lookup array, since no later step needs to strip
        // them.
        if(emailList==null){
            return;
        }
        for (Span span : emailList) {
            final String clickContent = span.str;
            if (TextUtils.isEmpty(clickContent)) {
                continue;
            }
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "Email: onClick [" + clickContent + "]");
            }
            final LongClickableSpan spanEmailClicked = new LongClickableSpan() {
                @Override
                public void onLongClick(View widget) {
                    itemView.performLongClick();
                }

                @Override
                public void onClick(View widget) {
                    BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                    bubbleEvent.data = new HashMap<>(4);
                    bubbleEvent.data.put("MPMMLMessageVO", vo);
                    bubbleEvent.data.put("MPMMLSourceBubble", itemView);
                    bubbleEvent.data.put("MPMMLTextType", 2);
                    bubbleEvent.data.put("MPMMLText", clickContent);
                    dispatch(bubbleEvent);
                }

                @Override
                public void onDoubleClick(View widget) {
                    BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                    event.data = new HashMap<>(4);
                    event.data.put("MPMMLMessageVO", vo);
                    event.data.put("MPMMLSourceBubble", itemView);
                    Object position = itemView.getTag(R.id.message_vo_position_tag);
                    if (null != position) {
                        event.data.put("MPMMLMessagePosition", position);
                    }
                    event.object = vo;
                    dispatch(event);
                }
            };
            // Email is applied last, so any phone or URL span wholly inside an address is removed
            // first.
            clearPhoneNumSpan(spannableString, span.start, span.end);
            clearUrlSpan(spannableString, span.start, span.end);
            spannableString.setSpan(spanEmailClicked, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 电话号码处理
     * @param phoneNumList
     * @param spannableString
     * @param vo
     * @param itemView
     */
    private void disposePhoneNum(List<Span> phoneNumList, final SpannableString spannableString, final MessageVO<Text> vo, final View itemView) {
        if(phoneNumList==null){
            return;
        }
        // The reset only happens when a list is given. A null list returns before it and leaves
        // the array as it was.
        phoneNumSpans.clear();
        for (Span span : phoneNumList) {
            final String clickContent = span.str;
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "Phone: onClick [" + clickContent + "]");
            }
            LongClickableSpan spanClicked = new LongClickableSpan() {
                @Override
                public void onLongClick(View widget) {
                    itemView.performLongClick();
                }

                @Override
                public void onClick(View widget) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "phone num clicked");
                    }
                    BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                    bubbleEvent.data = new HashMap<>(4);
                    bubbleEvent.data.put("MPMMLMessageVO", vo);
                    bubbleEvent.data.put("MPMMLSourceBubble", itemView);
                    bubbleEvent.data.put("MPMMLTextType", 0);
                    bubbleEvent.data.put("MPMMLText", clickContent);
                    dispatch(bubbleEvent);
                }

                @Override
                public void onDoubleClick(View widget) {
                    BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                    event.data = new HashMap<>(4);
                    event.data.put("MPMMLMessageVO", vo);
                    event.data.put("MPMMLSourceBubble", itemView);
                    Object position = itemView.getTag(R.id.message_vo_position_tag);
                    if (null != position) {
                        event.data.put("MPMMLMessagePosition", position);
                    }
                    event.object = vo;
                    dispatch(event);
                }
            };
            spanClicked.setStart(span.start);
            spanClicked.setEnd(span.end);
            // Keyed by start offset, so two matches at the same start would keep only the later
            // one here. Both spans are still set on the text.
            phoneNumSpans.put(spanClicked.getStart(), spanClicked);
            spannableString.setSpan(spanClicked, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 清除电话span
     *
     * @param spannableString
     * @param start
     * @param end
     */
    private void clearPhoneNumSpan(SpannableString spannableString, int start, int end) {
        // Only spans that lie fully within [start, end] are removed. A phone match that just
        // overlaps the range keeps its span.
        for(int i=0;i<phoneNumSpans.size();i++){
            int key = phoneNumSpans.keyAt(i);
            LongClickableSpan phoneSpan = phoneNumSpans.get(key);
            if(phoneSpan!=null) {
                if (phoneSpan.getStart() >= start && phoneSpan.getEnd() <= end) {
                    spannableString.removeSpan(phoneSpan);
                }
            }
        }
    }

    /**
     * 清除url span
     *
     * @param spannableString
     * @param start
     * @param end
     */
    private void clearUrlSpan(SpannableString spannableString, int start, int end) {
        // Uses the same containment test as clearPhoneNumSpan, so a URL span that only partly
        // overlaps an email range stays.
        for(int i=0;i<urlSpans.size();i++){
            int key = urlSpans.keyAt(i);
            LongClickableSpan urlSpan = urlSpans.get(key);
            if(urlSpan!=null){
                if(urlSpan.getStart()>=start && urlSpan.getEnd()<=end){
                    spannableString.removeSpan(urlSpan);
                }
            }
        }
    }

    /**
     * One regex match. It holds the matched text and its start (inclusive) and end (exclusive)
     * offsets in the scanned string.
     */
    public static class Span{
        int start;
        int end;
        String str;

        public Span(String str,int start,int end){
            this.start = start;
            this.end = end;
            this.str = str;
        }
    }

    /**
     * Keeps only matches of at least 7 characters. For example, "12345" is dropped and "1234567"
     * is kept. It leaves the shared phoneNumSpans alone, since it also runs on the background
     * thread.
     */
    private List<Span> getPhoneSpanList(String text){
        Matcher matcher = PatternsUtil.getPhonePattern().matcher(text);
        List<Span> phoneNumList = new ArrayList<>();
        while (matcher.find()) {
            String val = matcher.group();
            //忽略少于7位的号码
            if (!TextUtils.isEmpty(val) && val.length()>=7) {
                // Offsets come from the matcher on the plain string, which has the same length and
                // indexes as the spannable it was made from.
                Span span = new Span(val,matcher.start(),matcher.end());
                phoneNumList.add(span);
            }
        }
        return phoneNumList;
    }

    /**
     * Returns every non-empty web-URL match in order of position. It touches no shared state, so
     * it can run on the background thread.
     */
    private List<Span> getUrlSpanList(String text){
        Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(text);
        List<Span> urlSpanList = new ArrayList<>();
        while (matcher.find()) {
            String val = matcher.group();
            if (!TextUtils.isEmpty(val)) {
                Span span = new Span(val,matcher.start(),matcher.end());
                urlSpanList.add(span);
            }
        }
        return urlSpanList;
    }

    /**
     * Same scan as getUrlSpanList but with the email pattern, also safe off the main thread.
     */
    private List<Span> getEmailSpanList(String text){
        Matcher matcher = PatternsUtil.getEmailPattern().matcher(text);
        List<Span> emailAddressList = new ArrayList<>();
        while (matcher.find()) {
            String val = matcher.group();
            if (!TextUtils.isEmpty(val)) {
                Span span = new Span(val,matcher.start(),matcher.end());
                emailAddressList.add(span);
            }
        }
        return emailAddressList;
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);

        // Every notify event is passed on to the handler after the base class has handled it.
        if (null != textMessageViewHandler) {
            textMessageViewHandler.onReceive(event);
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        // Cancels every pending parse with interrupt allowed. A cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so no spans are applied after unmount.
        for (int i = 0; i < parseTextTaskSparseArray.size(); i++) {
            if (parseTextTaskSparseArray.valueAt(i) != null) {
                parseTextTaskSparseArray.valueAt(i).cancel(true);
            }
        }

        if (null != textMessageViewHandler) {
            // The handler is told about the unmount with its own event, since it may hold card
            // views or state of its own.
            textMessageViewHandler.onReceive(new NotifyEvent<>(EVENT_UNMOUNT));
        }

        // Cleared after the loop so every task gets cancelled first.
        parseTextTaskSparseArray.clear();
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The parent is cast to the flow interface, so this view works only under a message-flow
        // parent. The async task relies on it to find and refresh its row.
        messageFlow = (MessageFlowContract.Interface) getParent();
        textMessagePresenter.setProps(props, getRuntimeContext());
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(getRuntimeContext().getContext().getResources().getDisplayMetrics());
        float ratio = (float) LAYOUT_FULLSCREEN_WIDTH / 750;
        // Scales a 546-unit width on a 750-unit-wide design to the screen. For example, on a
        // 1080px screen the ratio is 1.44 and maxWidth is 786px.
        maxWidth = (int) (546 * ratio);
    }


    @Override
    public int getVersion() {
        // Fixed at 0.
        return 0;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate view object. Rendering happens in the holder callbacks of this class.
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return textMessagePresenter;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onBindContentHolder(TextViewHolder holder, MessageVO<Text> model, int pos) {
        // The VO tag is set before showText so that the identity check in AsyncParseTextTask sees
        // the current message.
        holder.itemView.setTag(model);
        // Used by the span double-tap events to report the row position.
        holder.itemView.setTag(R.id.message_vo_position_tag, pos);
        showText(model, holder, pos);
        //处理touch和长按消息
        helper.initEventListener(holder.itemView);
        // Removes any touch listener on the row, including one initEventListener may have set.
        // Long clicks set up there still work.
        holder.itemView.setOnTouchListener(null);
    }

    @Override
    public TextViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view = null;
        // Chooses the incoming or outgoing layout. Any view type other than mLeftLayoutType gets
        // the right-side layout.
        if (viewType == mLeftLayoutType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_text_left, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_text_right, parent, false);
        }
        TextViewHolder textViewHolder = new TextViewHolder(view);
        //设置默认的最大宽度
        textViewHolder.textView.setMaxWidth(maxWidth);
        // maxWidth must already be set by componentWillMount, or the view would be capped at 0.
        if (elderFontProvider != null && elderFontProvider.isElderFont()) {
            textViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else {
            textViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        return textViewHolder;
    }

    @Override
    public boolean isSupportType(MessageVO model) {
        // Only the content type decides. Every VO whose content is a Text is drawn here.
        return model.content instanceof Text;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * May be set or replaced at any time. The value is read on each bind and on each event.
     */
    public void setTextMessageViewHandler(ITextMessageViewHandler textMessageViewHandler) {
        this.textMessageViewHandler = textMessageViewHandler;
    }
}
