/*
 * Renders text chat messages in a message-flow list: it highlights @-mentions and turns phone
 * numbers, web URLs and email addresses into clickable spans. Clicks on those spans are dispatched
 * as bubble events. On bind, onBindContentHolder tags the item view and calls showText. showText
 * either hands the message to an optional ITextMessageViewHandler, which supplies a custom card
 * view, or shows the holder's own TextView; both paths go through parseSpans. Text longer than 100
 * characters is parsed off the main thread by AsyncParseTextTask, whose results are cached by
 * string hash so later binds of the same text skip the regex work. componentWillMount must run
 * before holders are created, because it computes the bubble width, and componentWillUnmount
 * cancels any parse tasks still pending.
 */
package com.alibaba.wireless.im.ui.chat.file.adapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.taobao.message.chat.message.text.ITextMessageViewHandler;
import com.taobao.message.chat.message.text.SynchronizedSparseArray;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.chat.message.text.TextMessagePresenter;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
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
import java.util.regex.Pattern;

/**
 * Message Text View
 */
@ExportComponent(
    name = TextMessageView.NAME,
    preload = true,
    register = true)
public class TextMessageView extends BizMessageView<Text, TextMessageView.TextViewHolder> {
  private static final String TAG = "TextMessageView";
  public static final String NAME = "component.message.flowItem.text";
  public static final String EVENT_UNMOUNT = "event.chat.textview.unmount";
  private MessageFlowContract.Interface messageFlow;
  private BizMessageViewModel textMessageModel;
  private TextMessagePresenter textMessagePresenter;
  private MessageViewHelper helper;
  /**
   * Phone spans from the most recent disposePhoneNum call, keyed by start offset;
   * clearPhoneNumSpan looks them up so URL and email spans can replace phone spans that fall
   * inside their range.
   */
  private SparseArray<LongClickableSpan> phoneNumSpans = new SynchronizedSparseArray<>();
  /**
   * URL spans keyed by start offset, read by clearUrlSpan so an email span can replace a URL span
   * that lies within it.
   */
  private SparseArray<LongClickableSpan> urlSpans = new SynchronizedSparseArray<>();
  /**
   * Pending background parse tasks keyed by MessageVO hash code; each task removes its own entry
   * when it finishes, and componentWillUnmount cancels whatever remains.
   */
  private SparseArray<AsyncParseTextTask> parseTextTaskSparseArray = new SynchronizedSparseArray<>();
  /**
   * Bubble text width in pixels, derived from the screen width in componentWillMount and applied
   * to new holders in onCreateContentHolder.
   */
  private int maxWidth;
  private int LAYOUT_FULLSCREEN_WIDTH;
  /**
   * Hashes of texts whose parse results are cached; entries are added only in
   * AsyncParseTextTask.onPostExecute, so only texts longer than ASYNC_PARSE_LENGTH_LIMIT end up
   * here.
   */
  private Set<Integer> textParseSet = new HashSet<>();//解析的消息内容hashcode
  /**
   * A list is stored only when it is non-empty, so a cached text with no matches yields null here,
   * and the dispose methods treat null as nothing to add.
   */
  private SparseArray<List<Span>> phoneSpanSparseArray = new SynchronizedSparseArray<>();//保存解析出来的消息体电话号码的span集合
  private SparseArray<List<Span>> urlSpanSparseArray = new SynchronizedSparseArray<>();//保存解析出来的url集合
  private SparseArray<List<Span>> emailSpanSparseArray = new SynchronizedSparseArray<>();//保存解析出来的消息体邮箱的span集合

  /**
   * A 100-character text is parsed inline on the main thread, while a 101-character text goes to
   * AsyncParseTextTask.
   */
  private static final int ASYNC_PARSE_LENGTH_LIMIT = 100;//异步解析text
  /**
   * Checked in parseSpans before any other step, so a 1501-character message keeps the text set by
   * showText and receives no link spans and no movement method.
   */
  private static final int LENGTH_LIMIT = 1500;//超过这个长度文本暂时不做pattern,url,email解析
  /**
   * Marks the end of a mention in highlightMentions' pattern.
   */
  private static final char AT_SEPARATOR = 8197;//@人员+空格

  private ITextMessageViewHandler textMessageViewHandler;
  @Nullable
  private IElderFontProvider elderFontProvider;

  /**
   * 构造方法
   */
  public TextMessageView() {
    // The model comes from the superclass factory and is shared with the presenter, so it must
    // exist before the presenter is built.
    textMessageModel = getModelImpl();
    textMessagePresenter = new TextMessagePresenter(this, textMessageModel);
    helper = new MessageViewHelper(this);
    // May be null when no provider is registered; onCreateContentHolder checks for null before
    // reading the elder-font flag.
    elderFontProvider = GlobalContainer.getInstance().get(IElderFontProvider.class);
  }

  /**
   * 是否可以渲染模版
   *
   * @param vo MessageVO
   */
  @Override
  public boolean isSupportType(MessageVO vo) {
    // Only content of type Text is rendered by this component.
    return vo.content instanceof Text;
  }

  /**
   * 显示文本消息体
   *
   * @param messageVO TextMessage
   * @param holder    TextViewHolder
   */
  private void showText(MessageVO<Text> messageVO, TextViewHolder holder, int position) {
    // The tag is later compared by identity in AsyncParseTextTask.onPostExecute to detect that a
    // recycled view now shows another message.
    holder.itemView.setTag(messageVO);
    String content = messageVO.content.text;
    if (TextUtils.isEmpty(content)) {
      content = "";
    } else {
      // Trimming changes character offsets, so all spans below are computed on the trimmed string
      // and not on the raw message text.
      content = content.trim();
    }
    try {
      TextView tx = holder.textView;
      SpannableString spannableString = ExpressionTable.getExpressionStringWithCache(tx.getContext(), content);
      // Offsets from the regex match on content are applied directly to the expression-converted
      // string.
      highlightMentions(spannableString,content);//高亮@+"&#8197"
      tx.setText(spannableString);
      // The accessibility description uses the untrimmed original text with expressions converted,
      // not the spannable shown on screen.
      tx.setContentDescription(ExpressionTable.convertExpression(messageVO.content.text));
      //默认所有文本消息体可以长按选择
      tx.setTextIsSelectable(true);

      // Copies the current text with its mention spans so that link spans can be added without
      // mutating the string already set.
      SpannableString linkString = new SpannableString(tx.getText());
      //自定义视图需要检查URL是否属于自定义视图
      List<String> urls = NewMessageExtUtil.getUrlsInExt((Message) messageVO.originMessage);
      // The handler decides, from the URLs stored in the message ext, whether a custom card
      // replaces the plain text bubble.
      boolean customViewFlag = (textMessageViewHandler != null && textMessageViewHandler.needRecognize(urls));
      if (customViewFlag) {
        holder.container.setBackground(holder.container.getContext().getResources().getDrawable(R.drawable.mp_chat_item_card_msg_bg));
        holder.standardTextContainer.removeAllViews();
        // headType 1 also selects the left-side selector in the non-custom branch; here it is
        // passed to the handler as a boolean.
        View customView = textMessageViewHandler.getView(this,linkString,urls, messageVO,messageFlow,messageVO.headType == 1);
        // A view can have only one parent, so a custom view that is still attached elsewhere is
        // detached before being added here.
        if(customView.getParent() instanceof ViewGroup && ((ViewGroup) customView.getParent()).getChildCount()>0){
          ((ViewGroup) customView.getParent()).removeAllViews();
        }
        holder.standardTextContainer.addView(customView);
        // Link parsing for the custom card runs on the TextViews it contains, not on
        // holder.textView.
        disposeTextViewInCustomView(holder,messageVO,customView);
        // Padding is cleared so the card fills the container edge to edge; the standard branch
        // leaves padding unchanged.
        holder.standardTextContainer.setPadding(0,0,0,0);
      } else {
        int headType = messageVO.headType;
        if (headType == 1) {
          holder.container.setBackground(holder.container.getContext().getResources().getDrawable(R.drawable.chat_item_selector));
        } else {
          holder.container.setBackground(holder.container.getContext().getResources().getDrawable(R.drawable.chat_item_send_selector));
        }
        holder.standardTextContainer.removeAllViews();
        // The container may hold a custom view from a previous bind, so it is emptied and the
        // holder's TextView is put back before parsing.
        holder.standardTextContainer.addView(holder.textView);
        parseSpans(linkString, holder.itemView, holder.textView, messageVO);
      }
      // Runs on both branches so a recycled holder never shows the translation of an earlier
      // message.
      checkShowTranslation(holder,messageVO);
    } catch (Exception e) {
      MessageLog.e(TAG, "showText:" + Log.getStackTraceString(e));
      // Errors are only logged in release builds, but in debug builds they are rethrown so they
      // surface during development.
      if (Env.isDebug()) {
        throw new RuntimeException(e);
      }
    }
  }

  private void highlightMentions(SpannableString spannableString, String content){//高亮@
    if(TextUtils.isEmpty(content)){
      return;
    }
    try{
      // Matches "@" followed by one or more characters that are neither "@" nor the separator, and
      // ends at the separator. For example, in "hi @Ann" plus the separator plus " ok", the span
      // covers "@Ann" and the separator.
      Pattern pattern = Pattern.compile("@[^@" + AT_SEPARATOR + "]+" + AT_SEPARATOR);
      final int color = Color.parseColor("#FF5B00");
      Matcher matcher = pattern.matcher(content);
      while(matcher.find()){
        int start = matcher.start();
        int end = matcher.end();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Each match gets its own span instance, because one span object can be attached to only
        // one range.
        spannableString.setSpan(colorSpan,start,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }catch(Exception e){
      MessageLog.e(TAG,"highlightMentions:" + e.getMessage());
    }
  }

  private void checkShowTranslation(TextViewHolder holder, MessageVO<Text> messageVO ){
    try {
      // Reads the translated text stored in the message's local ext; any failure, such as a
      // missing ext map, is logged and leaves visibility unchanged.
      String translationData = (String) ((Message)messageVO.originMessage).getLocalExt().get("translationData");
      holder.translateContent.setText(translationData);
      if (!TextUtils.isEmpty(translationData)) {
        holder.translateLine.setVisibility(View.VISIBLE);
        holder.translateContent.setVisibility(View.VISIBLE);
      }else{
        holder.translateLine.setVisibility(View.GONE);
        holder.translateContent.setVisibility(View.GONE);
      }
    }catch (Exception e){
      MessageLog.e(TAG, "checkShowTranslation:" + Log.getStackTraceString(e));
    }
  }

  /**
   * Only direct TextView children of the custom view's first child are parsed; deeper TextViews or
   * other children of the root receive no link spans.
   */
  private void disposeTextViewInCustomView(TextViewHolder holder,MessageVO<Text> messageVO,View customView){
    if (customView instanceof ViewGroup) {
      ViewGroup customGroupFirst = ((ViewGroup) customView);
      View firstView = customGroupFirst.getChildAt(0);
      if (firstView instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) firstView;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
          View view = viewGroup.getChildAt(i);
          if (view instanceof TextView) {
            SpannableString linkString = new SpannableString(((TextView) view).getText());
            parseSpans(linkString, holder.itemView, (TextView) view, messageVO);
          }
        }
      }
    }
  }

  private void parseSpans(SpannableString linkString, View itemView, TextView tx, MessageVO<Text> messageVO) {
    // The hash identifies the text in the parse cache, so two messages with identical text share
    // cached results.
    int hashCode = linkString.toString().hashCode();
    if(linkString.length()>LENGTH_LIMIT){
      return;
    }

    // Cache hit: the stored Span lists are reused and fresh clickable spans are built, since spans
    // hold this message and item view in their listeners.
    if (textParseSet.contains(hashCode)) {
      List<Span> phoneSpanList = phoneSpanSparseArray.get(hashCode);
      disposePhoneNum(phoneSpanList, linkString, messageVO, itemView);
      List<Span> urlSpanList = urlSpanSparseArray.get(hashCode);
      disposeUrl(urlSpanList, linkString, messageVO, itemView);
      List<Span> emailSpanList = emailSpanSparseArray.get(hashCode);
      disposeEmail(emailSpanList, linkString, messageVO, itemView);
    } else {
      //当文字长度大于100 用异步的方式去解析url 电话号码 以及邮箱地址
      if (linkString.length() > ASYNC_PARSE_LENGTH_LIMIT) {
        // The task holds weak references to the views, so a recycled or destroyed item does not
        // keep views alive while parsing.
        AsyncParseTextTask asyncParseTextTask = new AsyncParseTextTask(tx, messageVO, itemView);
        parseTextTaskSparseArray.put(messageVO.hashCode(), asyncParseTextTask);
        // Shows the text right away without links; the task adds them later and asks for the item
        // to be redrawn.
        disposeTextView(tx, itemView, messageVO, linkString);
        // execute runs after the task is registered, so componentWillUnmount can always find and
        // cancel it.
        asyncParseTextTask.execute(linkString);
        return;
      } else {
        // Order matters: phone spans are created first so disposeUrl and disposeEmail can remove
        // phone spans that fall inside a URL or email.
        List<Span> phoneNumList = getPhoneSpanList(linkString.toString());
        disposePhoneNum(phoneNumList, linkString, messageVO, itemView);
        List<Span> urlList = getUrlSpanList(linkString.toString());
        disposeUrl(urlList, linkString, messageVO, itemView);
        List<Span> emailSpanList = getEmailSpanList(linkString.toString());
        disposeEmail(emailSpanList, linkString, messageVO, itemView);
      }
    }
    disposeTextView(tx, itemView, messageVO, linkString);
  }

  private void disposeTextView(TextView tx, View itemView, MessageVO<Text> messageVO, SpannableString linkString) {
    // The movement method lets taps on link spans reach their onClick handlers.
    tx.setText(linkString);
    if (!(tx.getMovementMethod() instanceof SelectionLongClickLinkMovementMethod)) {
      tx.setMovementMethod(SelectionLongClickLinkMovementMethod.getInstance());
    }
    // Must follow setMovementMethod, which can make a TextView clickable and long-clickable, so
    // the item view still receives touches and long presses.
    enableParentReceiveTouchEvent(tx);
    //disable copy and paste menu
    EmptyMenuCallback emptyMenuCallback = new EmptyMenuCallback();
    tx.setCustomInsertionActionModeCallback(emptyMenuCallback);
    tx.setCustomSelectionActionModeCallback(emptyMenuCallback);
    if (tx instanceof ISelectionChanged) {
      ((ISelectionChanged) tx).setOnSelectionChanged(new ISelectionChanged.SelectionChangedCallback() {
        @Override
        public void onSelectionChanged(int start, int end) {
          //记录选中的位置
          if (messageVO.ext == null) {
            messageVO.ext = new HashMap<>();
          }
          // The selection range is kept in the message's ext map, created on demand, so other code
          // can read which part of the text was selected.
          messageVO.ext.put("selectionStart", start);
          messageVO.ext.put("selectionEnd", end);
        }
      });
    }
  }

  private List<Span> getPhoneSpanList(String str) {
    Matcher matcher = PatternsUtil.getPhonePattern().matcher(str);
    // This method only builds a list and leaves the shared phoneNumSpans map alone. It also runs
    // on the background thread in AsyncParseTextTask.
    List<Span> spanList = new ArrayList<>();
    while (matcher.find()) {
      String linkText = matcher.group();
      // Matches shorter than seven characters are dropped; for example, "12345" in "room 12345"
      // becomes no span.
      if (!TextUtils.isEmpty(linkText) && linkText.length() >= 7) {
        Span span = new Span(linkText, matcher.start(), matcher.end());
        spanList.add(span);
      }
    }
    return spanList;
  }

  /**
   * Returns every non-empty web URL match with its start and exclusive end offsets; it writes no
   * fields, so AsyncParseTextTask can also call it.
   */
  private List<Span> getUrlSpanList(String str) {
    Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(str);
    List<Span> spanList =
        new ArrayList<>();
    while (matcher.find()) {
      String linkText = matcher.group();
      if (!TextUtils.isEmpty(linkText)) {
        Span span = new Span(linkText, matcher.start(), matcher.end());
        spanList.add(span);
      }
    }
    return spanList;
  }

  /**
   * Same shape as getUrlSpanList but for email matches; it is also safe to call from the
   * background parse.
   */
  private List<Span> getEmailSpanList(String str) {
    Matcher matcher = PatternsUtil.getEmailPattern().matcher(str);
    List<Span> spanList =
        new ArrayList<>();
    while (matcher.find()) {
      String linkText = matcher.group();
      if (!TextUtils.isEmpty(linkText)) {
        Span span = new Span(linkText, matcher.start(), matcher.end());
        spanList.add(span);
      }
    }
    return spanList;
  }

  /**
   * Turns off TextView click handling so the bubble's own listeners keep working while span clicks
   * still go through the movement method.
   */
  private void enableParentReceiveTouchEvent(TextView textView) {
    textView.setClickable(false);
    textView.setLongClickable(false);
  }

  private void disposePhoneNum(List<Span> spanList, SpannableString linkString, MessageVO<Text> textMessage, View itemView) {
    if (spanList == null) {
      return;
    }
    // The map is rebuilt for each text, so clearPhoneNumSpan only sees spans from the message
    // currently being processed.
    phoneNumSpans.clear();
    for (Span span : spanList) {
      String linkText = span.str;
      if (MessageLog.isDebug()) {
        MessageLog.d(TAG, "Phone" + ": onClick [" + linkText + "]");
      }

      LongClickableSpan clickableSpan = new LongClickableSpan() {
        @Override
        public void onLongClick(View view) {
          // A long press on a link is forwarded to the whole item so it shows the same menu as a
          // long press on the bubble.
          itemView.performLongClick();
        }

        @Override
        public void onClick(View view) {
          if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "phone num clicked");
          }
          BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleSpanClicked");
          HashMap<String, Object> dataMap = new HashMap<>(4);
          dataMap.put("MPMMLMessageVO", textMessage);
          dataMap.put("MPMMLSourceBubble", itemView);
          // MPMMLTextType tells the event receiver what kind of link was tapped: 0 for phone here,
          // 1 for URL and 2 for email.
          dataMap.put("MPMMLTextType", 0);
          dataMap.put("MPMMLText", linkText);
          bubbleEvent.data = dataMap;
          TextMessageView.this.dispatch(bubbleEvent);
        }

        @Override
        public void onDoubleClick(View view) {
          BubbleEvent doubleClickEvent = new BubbleEvent<>("MPMMIEventBubbleDoubleClicked");
          HashMap<String, Object> dataMap = new HashMap<>(4);
          dataMap.put("MPMMLMessageVO", textMessage);
          dataMap.put("MPMMLSourceBubble", itemView);
          // The position tag set in onBindContentHolder goes into the event when it is present.
          Object obj = itemView.getTag(R.id.message_vo_position_tag);
          if (obj != null) {
            dataMap.put("MPMMLMessagePosition", obj);
          }
          doubleClickEvent.data = dataMap;
          // The message is attached both in the data map and as the event object.
          doubleClickEvent.object = textMessage;
          TextMessageView.this.dispatch(doubleClickEvent);
        }
      };

      clickableSpan.setStart(span.start);
      clickableSpan.setEnd(span.end);
      // The key is the start offset, so two phone spans starting at the same offset would leave
      // only the later one in the map.
      phoneNumSpans.put(clickableSpan.getStart(), clickableSpan);
      linkString.setSpan(clickableSpan, span.start, span.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Adds a clickable span for each URL, first removing phone spans that lie fully within that
   * URL's range.
   */
  private void disposeUrl(List<Span> spanList, SpannableString linkString, final MessageVO<Text> textMessage, final View itemView) {
    if (spanList == null) {
      return;
    }
    for (Span span : spanList) {
      final String linkText = span.str;
      if (TextUtils.isEmpty(linkText)) {
        continue;
      }

      if (MessageLog.isDebug()) {
        MessageLog.d(TAG, "Url" + ": onClick [" + linkText + "]");
      }

      LongClickableSpan clickableSpan = new LongClickableSpan() {
        @Override
        public void onLongClick(View view) {
          itemView.performLongClick();
        }

        @Override
        public void onClick(View view) {
          BubbleEvent event = new BubbleEvent<>("MPMMIEventBubbleSpanClicked");
          HashMap<String, Object> dataMap = new HashMap<>(4);
          dataMap.put("MPMMLMessageVO", textMessage);
          dataMap.put("MPMMLSourceBubble", itemView);
          dataMap.put("MPMMLTextType", 1);
          dataMap.put("MPMMLText", linkText);
          event.data = dataMap;
          TextMessageView.this.dispatch(event);
        }

        @Override
        public void onDoubleClick(View view) {
          BubbleEvent doubleClickEvent = new BubbleEvent<>("MPMMIEventBubbleDoubleClicked");
          HashMap<String, Object> dataMap = new HashMap<>(4);
          dataMap.put("MPMMLMessageVO", textMessage);
          dataMap.put("MPMMLSourceBubble", itemView);
          Object obj = itemView.getTag(R.id.message_vo_position_tag);
          if (obj != null) {
            dataMap.put("MPMMLMessagePosition", obj);
          }
          doubleClickEvent.data = dataMap;
          doubleClickEvent.object = textMessage;
          TextMessageView.this.dispatch(doubleClickEvent);
        }
      };
      // A phone span lying fully inside this URL, such as the digits in a link path, is removed so
      // only the URL handles the tap.
      clearPhoneNumSpan(linkString, span.start, span.end);
      clickableSpan.setStart(span.start);
      clickableSpan.setEnd(span.end);
      urlSpans.put(span.start, clickableSpan);
      linkString.setSpan(clickableSpan, span.start, span.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Removes every recorded URL span whose range lies within [start, end]; a span that only partly
   * overlaps is kept.
   */
  private void clearUrlSpan(SpannableString spannableString, int start, int end) {
    for (int i = 0; i < urlSpans.size(); i++) {
      int key = urlSpans.keyAt(i);
      LongClickableSpan span = urlSpans.get(key);
      if (span != null && span.getStart() >= start && span.getEnd() <= end) {
        spannableString.removeSpan(span);
      }

    }
  }

  /**
   * Same containment rule as clearUrlSpan, applied to the phone spans from the latest
   * disposePhoneNum call.
   */
  private void clearPhoneNumSpan(SpannableString spannableString, int start, int end) {
    for (int i = 0; i < phoneNumSpans.size(); i++) {
      int key = phoneNumSpans.keyAt(i);
      LongClickableSpan span = phoneNumSpans.get(key);
      if (span != null && span.getStart() >= start && span.getEnd() <= end) {
        spannableString.removeSpan(span);
      }

    }
  }

  /**
   * Email spans take precedence: phone and URL spans lying within an address are removed before
   * the email span is attached.
   */
  private void disposeEmail(List<Span> spanList, SpannableString linkString, final MessageVO<Text> textMessage, final View itemView) {
    if (spanList == null) {
      return;
    }
    for (Span span : spanList) {
      final String linkText = span.str;
      if (TextUtils.isEmpty(linkText)) {
        continue;
      }

      if (MessageLog.isDebug()) {
        MessageLog.d(TAG, "Email" + ": onClick [" + linkText + "]");
      }

      LongClickableSpan clickableSpan = new LongClickableSpan() {

        @Override
        public void onLongClick(View view) {
          itemView.performLongClick();
        }

        @Override
        public void onClick(View view) {
          BubbleEvent event = new BubbleEvent<>("MPMMIEventBubbleSpanClicked");
          HashMap<String, Object> dataMap = new HashMap<>(4);
          dataMap.put("MPMMLMessageVO", textMessage);
          dataMap.put("MPMMLSourceBubble", itemView);
          dataMap.put("MPMMLTextType", 2);
          dataMap.put("MPMMLText", linkText);
          event.data = dataMap;
          TextMessageView.this.dispatch(event);
        }

        @Override
        public void onDoubleClick(View view) {
          BubbleEvent doubleClickEvent = new BubbleEvent<>("MPMMIEventBubbleDoubleClicked");
          HashMap<String, Object> dataMap = new HashMap<>(4);
          dataMap.put("MPMMLMessageVO", textMessage);
          dataMap.put("MPMMLSourceBubble", itemView);
          Object obj = itemView.getTag(R.id.message_vo_position_tag);
          if (obj != null) {
            dataMap.put("MPMMLMessagePosition", obj);
          }
          doubleClickEvent.data = dataMap;
          doubleClickEvent.object = textMessage;
          TextMessageView.this.dispatch(doubleClickEvent);
        }
      };
      clearPhoneNumSpan(linkString, span.start, span.end);
      clearUrlSpan(linkString, span.start, span.end);
      // Email spans are not recorded in any map, since nothing later needs to remove them.
      linkString.setSpan(clickableSpan, span.start, span.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  @Override
  public void onBindContentHolder(TextViewHolder holder, MessageVO<Text> messageVO, int position) {
    holder.itemView.setTag(messageVO);
    // Kept as a separate tag so the double-click events built by the link spans can report the
    // list position.
    holder.itemView.setTag(R.id.message_vo_position_tag, position);
    showText(messageVO, holder, position);
    helper.initEventListener(holder.itemView);
    // Clears any touch listener left on the item view, including one from a previous bind.
    holder.itemView.setOnTouchListener(null);
  }

  @Override
  public TextViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
    View view;
    if (viewType == mLeftLayoutType) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_msg_text_left, parent, false);
    } else {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_msg_text_right, parent, false);
    }
    TextViewHolder textViewHolder = new TextViewHolder(view);
    // maxWidth is set in componentWillMount, so holders created before mount would get a width of
    // 0.
    textViewHolder.textView.setMaxWidth(maxWidth);
    textViewHolder.translateContent.setMaxWidth(maxWidth);
    // Elder-font mode enlarges message text from 16 to 24 dip; the translation text keeps its
    // layout size.
    if(elderFontProvider!=null && elderFontProvider.isElderFont()){
      textViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);
    } else {
      textViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
    }
    return textViewHolder;
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Nullable
  @Override
  public BaseReactView<BaseState> getViewImpl() {
    // No separate view implementation is provided; the presenter below is the only MVP
    // collaborator.
    return null;
  }

  @Nullable
  @Override
  public BaseReactPresenter<BaseState> getPresenterImpl() {
    return textMessagePresenter;
  }

  @Override
  public void onReceive(NotifyEvent<?> notifyEvent) {
    super.onReceive(notifyEvent);
    if (null != textMessageViewHandler) {
      // Events that the base class handles are also passed to the optional handler that builds
      // custom views.
      textMessageViewHandler.onReceive(notifyEvent);
    }
  }

  @Override
  public void componentWillMount(MessageFlowContract.Props props) {
    super.componentWillMount(props);
    // The parent is cast to the message-flow interface, which AsyncParseTextTask later uses to
    // find the message position and refresh the item.
    messageFlow = (MessageFlowContract.Interface) getParent();
    textMessagePresenter.setProps(props, getRuntimeContext());
    maxWidth = DisplayMetrics.getwidthPixels(this.getRuntimeContext().getContext().getResources().getDisplayMetrics());
    LAYOUT_FULLSCREEN_WIDTH = maxWidth;
    // The bubble gets 546/750 of the screen width; for example, a 1080-pixel screen gives 1080 /
    // 750 × 546 = 786.24, cast to 786.
    maxWidth = (int) ((float) maxWidth * 1.0f / 750f * 546f);
  }

  @Override
  public void componentWillUnmount() {
    super.componentWillUnmount();
    for (int i = 0; i < parseTextTaskSparseArray.size(); i++) {
      if (parseTextTaskSparseArray.valueAt(i) != null) {
        // With cancel(true), AsyncTask skips onPostExecute, so no spans are applied or cached for
        // that task.
        parseTextTaskSparseArray.valueAt(i).cancel(true);
      }
    }
    if (null != textMessageViewHandler) {
      // The handler is told about the unmount through the same onReceive path used for other
      // events.
      textMessageViewHandler.onReceive(new NotifyEvent<>(EVENT_UNMOUNT));
    }
    parseTextTaskSparseArray.clear();
  }

  @Override
  public MessageFlowContract.Interface getParentComponent() {
    return messageFlow;
  }

  public void setTextMessageViewHandler(ITextMessageViewHandler textMessageViewHandler) {
    this.textMessageViewHandler = textMessageViewHandler;
  }

  /**
   * Returning false from onCreateActionMode stops text selection from opening a copy or paste
   * menu.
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
   * Holds the bubble background container, the slot for the standard or custom text view, the
   * message TextView and the translation views.
   */
  public static final class TextViewHolder extends RecyclerView.ViewHolder {
    ViewGroup container;
    ViewGroup standardTextContainer;
    TextView textView;
    TextView translateContent;
    View translateLine;

    public TextViewHolder(View itemView) {
      super(itemView);
      // container gets the bubble background, and standardTextContainer holds either textView or a
      // custom view from the handler.
      container = itemView.findViewById(R.id.fl_chat_text_container);
      standardTextContainer = itemView.findViewById(R.id.fl_chat_standard_text_container);
      textView =
          itemView.findViewById(R.id.tv_chat_text);
      translateLine = itemView.findViewById(R.id.ver_line2);
      translateContent = itemView.findViewById(R.id.bt_quote);
    }
  }

  /**
   * One regex match: the matched text with its start offset and exclusive end offset in the parsed
   * string.
   */
  public static class Span {
    /**
     * 起始位置
     */
    int start;
    /**
     * 结束位置
     */
    int end;
    /**
     * 文字内容
     */
    String str;


    public Span(String linkStr, int startIndex, int endIndex) {
      start = startIndex;
      end = endIndex;
      str = linkStr;
    }
  }

  /**
   * Runs the three regex scans off the main thread; on the main thread it attaches spans, fills
   * the cache and refreshes the list item.
   */
  public class AsyncParseTextTask extends AsyncTask<SpannableString, Void, SpannableString> {
    private WeakReference<TextView> textViewWeakRef;
    private final MessageVO<Text> messageVO;
    private final WeakReference<View> itemViewWeakRef;
    private List<Span> urlList;
    private List<Span> phoneNumList;
    private List<Span> emailList;

    public AsyncParseTextTask(TextView textView, MessageVO<Text> messageVO, View itemView) {
      this.textViewWeakRef = new WeakReference<>(textView);
      // The message is held strongly, since onPostExecute needs it to check the bound view and
      // find the list position.
      this.messageVO = messageVO;
      itemViewWeakRef = new WeakReference<>(itemView);
    }

    @Override
    public SpannableString doInBackground(SpannableString... spannableStrings) {
      SpannableString spannableString = spannableStrings[0];
      // Results go into fields rather than the return value because onPostExecute needs all three
      // lists.
      phoneNumList = getPhoneSpanList(spannableString.toString());
      urlList = getUrlSpanList(spannableString.toString());
      emailList = getEmailSpanList(spannableString.toString());
      return spannableString;
    }

    @Override
    public void onPostExecute(SpannableString spannableString) {
      // The entry is removed first, so a finished task leaves no trace even when it exits early
      // below.
      parseTextTaskSparseArray.remove(messageVO.hashCode());
      final TextView textView = textViewWeakRef.get();
      final View boundView = itemViewWeakRef.get();
      // If the item view was rebound to another message, the results are discarded, since showText
      // set a new tag for the new message.
      if (boundView != null && boundView.getTag() != messageVO) {
        return;
      }
      if (null != textView) {
        final View itemView = itemViewWeakRef.get();
        if (null != itemView) {
          // The same ordering as the synchronous path lets URL and email spans replace overlapping
          // phone spans.
          disposePhoneNum(phoneNumList, spannableString, messageVO, itemView);
          disposeUrl(urlList, spannableString, messageVO, itemView);
          disposeEmail(emailList, spannableString, messageVO, itemView);
        }
        int hashCode = spannableString.toString().hashCode();
        // Caching here means the next bind of the same text takes the cache branch in parseSpans
        // and adds spans without a background pass.
        textParseSet.add(hashCode);
        if (phoneNumList != null && phoneNumList.size() > 0) {
          phoneSpanSparseArray.put(hashCode, phoneNumList);
        }
        if (emailList != null && emailList.size() > 0) {
          emailSpanSparseArray.put(hashCode, emailList);
        }
        if (urlList != null && urlList.size() > 0) {
          urlSpanSparseArray.put(hashCode, urlList);
        }
        // The text is set again so the view shows the link spans added to the string above.
        textView.setText(spannableString);
        if (!(textView.getMovementMethod() instanceof SelectionLongClickLinkMovementMethod)) {
          textView.setMovementMethod(SelectionLongClickLinkMovementMethod.getInstance());
        }
        enableParentReceiveTouchEvent(textView);
        // The item is refreshed at the message's current index, which may differ from the position
        // at bind time if the list changed meanwhile.
        int position = TextMessageView.this.messageFlow.getMessageVOList().indexOf(messageVO);
        TextMessageView.this.messageFlow.notifyItemRangeChanged(position, 1, null);
      }
    }
  }
}
