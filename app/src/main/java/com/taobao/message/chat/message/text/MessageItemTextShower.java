/*
 * Finds phone numbers, web URLs and email addresses in message text and turns each into a
 * LongClickableSpan. The span's click and double click are sent as BubbleEvents through
 * TextShowerCallback, and its long press goes to the item view. parseSpans is the entry point:
 * text up to 100 chars is parsed and bound at once, text up to 5000 chars goes to an
 * AsyncParseTextTask whose onPostExecute binds it and caches the span lists by the text's
 * hashCode, and longer text is skipped. Spans are applied phone first, then URL, then email, and
 * each later kind removes earlier spans lying wholly inside its range. textViewTaskMap lets only
 * the newest parse for a TextView apply, unmount cancels pending parses, and getUrlsInTextContent
 * is a separate URL extractor with its own caches.
 */
package com.taobao.message.chat.message.text;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.text.style.LongClickLinkMovementMethod;
import com.taobao.message.uikit.text.style.LongClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;

/**
 * Performance:
 * 1. Abort invalid thread while onUnmount
 * <p>
 * Feature:
 * 1. Link text click
 * 2. Long link text click
 * 3. Bind data
 */
public class MessageItemTextShower {
    /**
     * Phone spans made by the latest disposePhoneNum call, keyed by start offset;
     * clearPhoneNumSpan reads them so URL and email spans can remove phone spans they contain.
     */
    private SparseArray<LongClickableSpan> phoneNumSpans = new SynchronizedSparseArray<>();
    /**
     * URL spans made by the latest disposeUrl call, keyed by start offset; clearUrlSpan reads them
     * when email spans are applied.
     */
    private SparseArray<LongClickableSpan> urlSpans = new SynchronizedSparseArray<>();
    /**
     * Pending async parses keyed by the MessageVO's hashCode so unmount can cancel them; a later
     * parse with the same key replaces the entry, and onPostExecute removes it.
     */
    private SparseArray<AsyncParseTextTask> parseTextTaskSparseArray = new SynchronizedSparseArray<>();
    /**
     * The latest async parse bound to each TextView, so a parse for a recycled view is not applied.
     */
    private final WeakHashMap<TextView, AsyncParseTextTask> textViewTaskMap = new WeakHashMap<>();
    /**
     * Cache for getUrlsInTextContent: URL lists found on the async path, keyed by the text's
     * hashCode; only non-empty results are stored here.
     */
    private SparseArray<List<String>> textUrlsSparseArray = new SynchronizedSparseArray<>();
    /**
     * Hash codes of texts whose span lists were cached by an applied async parse; parseSpans
     * reuses the cached lists for these instead of matching again, and texts parsed synchronously
     * are never added.
     */
    private Set<Integer> textParseSet = new HashSet<>();
    /**
     * Span lists per text hashCode, filled only in onPostExecute and only when non-empty, so a
     * text in textParseSet with no phone numbers maps to null here.
     */
    private SparseArray<List<Span>> phoneSpanSparseArray = new SynchronizedSparseArray<>();
    private SparseArray<List<Span>> urlSpanSparseArray = new SynchronizedSparseArray<>();
    private SparseArray<List<Span>> emailSpanSparseArray = new SynchronizedSparseArray<>();
    /**
     * Hash codes of texts where the async URL search found nothing, so getUrlsInTextContent
     * returns empty for them without searching again; synchronized because a pool thread writes
     * it.
     */
    private Set<Integer> urlParseSet = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Texts longer than this are neither parsed for spans nor searched for URLs.
     */
    private static final int LENGTH_LIMIT = 5000;
    /**
     * 字符串大于ASYNC_PARSE_LENGTH_LIMIT,就使用子线程解析
     */
    private static final int ASYNC_PARSE_LENGTH_LIMIT = 100;
    /**
     * Receives the span click and double-click events and the notice that an async parse was
     * applied.
     */
    private TextShowerCallback mTextShowerCallback;
    private String TAG = "TextShower";

    /**
     * One pattern match: the matched text with its start (inclusive) and end (exclusive) offsets,
     * as reported by Matcher.
     */
    private static class Span {
        int start;
        int end;
        String str;

        Span(String str, int start, int end) {
            this.start = start;
            this.end = end;
            this.str = str;
        }
    }

    /**
     * afterAsyncParseText is called from onPostExecute after spans are bound and the text is set;
     * the synchronous path never calls it.
     */
    public interface TextShowerCallback {
        boolean dispatch(BubbleEvent<?> event);

        void afterAsyncParseText(MessageVO messageVO);
    }

    public MessageItemTextShower(TextShowerCallback textShowerCallback) {
        mTextShowerCallback = textShowerCallback;
    }

    /**
     * find url in text content
     */
    public List<String> getUrlsInTextContent(final String content, final DataCallback<List<String>> callback) {
        // Texts over LENGTH_LIMIT give an empty list, and a cached non-empty result or a cached
        // miss is returned at once. Texts over 100 chars are searched on a pool thread: the list
        // returned is the same object that thread fills later, so it is usually empty on return,
        // and callback.onData receives it once filled. Shorter texts are searched in place, with
        // no callback and no caching.
        if (content.length() > LENGTH_LIMIT) {
            return new ArrayList<>(0);
        }
        if (textUrlsSparseArray.get(content.hashCode()) != null) {
            //already parsed
            return textUrlsSparseArray.get(content.hashCode());
        }
        if (urlParseSet.contains(content.hashCode())) {
            return new ArrayList<>(0);
        }
        if (content.length() > ASYNC_PARSE_LENGTH_LIMIT) {
            final List<String> result = new ArrayList<>();
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    // The cache is written only after onData returns, so a call for the same text
                    // before then starts a second search.
                    result.addAll(syncGetUrlsInTextContent(content));
                    callback.onData(result);
                    if (result.size() > 0) {
                        textUrlsSparseArray.put(content.hashCode(), result);
                    } else {
                        urlParseSet.add(content.hashCode());
                    }
                }
            });
            return result;
        }
        return syncGetUrlsInTextContent(content);
    }

    private List<String> syncGetUrlsInTextContent(String content) {
        Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(content);
        List<String> list = new ArrayList<>();
        while (matcher.find()) {
            String str = matcher.group();
            String[] split = str.split("(?=https?://)");
            if (split.length > 1) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s.trim())) {
                        list.add(s);
                    }
                }
                continue;
            }
            if (!TextUtils.isEmpty(str)) {
                list.add(str);
            }
        }
        Matcher emailMatcher = PatternsUtil.getEmailPattern().matcher(content);
        while (emailMatcher.find()) {
            String email = emailMatcher.group();
            int index = 0;
            for (String s : list) {
                if (email.endsWith(s)) {
                    break;
                }
                index++;
            }
            if (index < list.size()) {
                list.remove(index);
            }
        }
        return list;
    }

    /**
     * Removing textView from textViewTaskMap first means an async parse still running for this
     * view will not put its result over this newer text. Over LENGTH_LIMIT the method returns
     * without setting any text. A hash in textParseSet reuses cached span lists; otherwise texts
     * over 100 chars are parsed asynchronously and set later in onPostExecute, while shorter ones
     * are matched here without caching.
     */
    public void parseSpans(SpannableString spanStr, View itemView, TextView textView, MessageVO messageVO) {
        textViewTaskMap.remove(textView);
        if (spanStr.length() > LENGTH_LIMIT) {
            return;
        }
        int hashCode = spanStr.toString().hashCode();
        if (textParseSet.contains(hashCode)) {
            //previous parsed, not double parse
            disposePhoneNum(phoneSpanSparseArray.get(hashCode), spanStr, messageVO, itemView);
            disposeUrl(urlSpanSparseArray.get(hashCode), spanStr, messageVO, itemView);
            disposeEmail(emailSpanSparseArray.get(hashCode), spanStr, messageVO, itemView);
        } else {
            if (spanStr.length() > ASYNC_PARSE_LENGTH_LIMIT) {
                //big text use async
                AsyncParseTextTask task = new AsyncParseTextTask(textView, messageVO, itemView);
                // Registered by MessageVO hashCode so unmount can cancel it, and by TextView so
                // onPostExecute can tell whether it is still the newest parse for that view.
                parseTextTaskSparseArray.put(messageVO.hashCode(), task);
                textViewTaskMap.put(textView, task);
                // doInBackground returns this same SpannableString object, and onPostExecute adds
                // the spans to it.
                task.execute(spanStr);
                return;
            }
            // Order matters: URL spans remove phone spans inside them and email spans remove both,
            // so phone must run first and email last.
            disposePhoneNum(getPhoneSpanList(spanStr.toString()), spanStr, messageVO, itemView);
            disposeUrl(getUrlSpanList(spanStr.toString()), spanStr, messageVO, itemView);
            disposeEmail(getEmailSpanList(spanStr.toString()), spanStr, messageVO, itemView);
        }
        textView.setText(spanStr);
        //不用 LinkMovementMethod 和 ArrowKeyMovementMethod 是因为要监听长按事件
        if (!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
            // Set only when another movement method is present, so the shared instance is not
            // reassigned on each bind.
            textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        }
        //当前TextView不希望响应事件，当点击LinkText的时候，将由LinkMovementMethod捕获处理
        enableParentReceiveTouchEvent(textView);
    }

    private void enableParentReceiveTouchEvent(TextView textView) {
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    /**
     * Unlike syncGetUrlsInTextContent, joined URLs are not split here and URLs inside email
     * addresses are not dropped; email spans remove them later.
     */
    private List<Span> getUrlSpanList(String string) {
        Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(string);
        List<Span> list = new ArrayList<>();
        while (matcher.find()) {
            String group = matcher.group();
            if (!TextUtils.isEmpty(group)) {
                list.add(new Span(group, matcher.start(), matcher.end()));
            }
        }
        return list;
    }

    /**
     * urlSpans is cleared before the null check, so after a call with no URL list clearUrlSpan
     * finds nothing to remove.
     */
    private void disposeUrl(List<Span> namesList, final SpannableString spanStr, final MessageVO<Text> messageVO, final View itemView) {
        urlSpans.clear();
        if (namesList == null) {
            return;
        }
        for (Span span : namesList) {
            final String url = span.str;
            if (!TextUtils.isEmpty(url)) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "Url: onClick [" + url + "]");
                }
                LongClickableSpan longClickableSpan = new LongClickableSpan() {
                    @Override
                    public void onLongClick(View v) {
                        // A long press on a link counts as a long press on the whole message item.
                        itemView.performLongClick();
                    }

                    @Override
                    public void onClick(View widget) {
                        //dispatch text click event
                        BubbleEvent<?> event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                        event.data = new HashMap<>(4);
                        event.data.put("MPMMLMessageVO", messageVO);
                        event.data.put("MPMMLSourceBubble", itemView);
                        // Text type 1 marks a URL; phone spans send 0 and email spans 2.
                        event.data.put("MPMMLTextType", 1);
                        event.data.put("MPMMLText", url);
                        mTextShowerCallback.dispatch(event);
                    }

                    @Override
                    public void onDoubleClick(View view) {
                        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                        event.data = new HashMap<>(4);
                        event.data.put("MPMMLMessageVO", messageVO);
                        event.data.put("MPMMLSourceBubble", itemView);
                        // The item's list position is added only when the view carries the
                        // message_vo_position_tag tag.
                        Object tag = itemView.getTag(R.id.message_vo_position_tag);
                        if (tag != null) {
                            event.data.put("MPMMLMessagePosition", tag);
                        }
                        event.object = messageVO;
                        mTextShowerCallback.dispatch(event);
                    }
                };
                // Phone spans wholly inside this URL's range are removed, such as digits in a URL
                // path; partly overlapping phone spans stay.
                clearPhoneNumSpan(spanStr, span.start, span.end);
                // Offsets are stored on the span because clearUrlSpan compares them against email
                // ranges.
                longClickableSpan.setStart(span.start);
                longClickableSpan.setEnd(span.end);
                urlSpans.put(span.start, longClickableSpan);
                // SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the start falls inside the span, text
                // inserted at the end does not.
                spanStr.setSpan(longClickableSpan,span.start, span.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private List<Span> getEmailSpanList(String string) {
        Matcher matcher = PatternsUtil.getEmailPattern().matcher(string);
        List<Span> list = new ArrayList<>();
        while (matcher.find()) {
            String group = matcher.group();
            if (!TextUtils.isEmpty(group)) {
                list.add(new Span(group, matcher.start(), matcher.end()));
            }
        }
        return list;
    }

    /**
     * Email spans are neither recorded in a map nor given setStart/setEnd, since no later step
     * removes them.
     */
    private void disposeEmail(List<Span> namesList, final SpannableString spanStr, final MessageVO<Text> messageVO, final View itemView) {
        if (namesList == null) {
            return;
        }
        for (Span span : namesList) {
            final String email = span.str;
            if (!TextUtils.isEmpty(email)) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "Email: onClick [" + email + "]");
                }
                LongClickableSpan longClickableSpan = new LongClickableSpan() {
                    @Override
                    public void onLongClick(View v) {
                        itemView.performLongClick();
                    }

                    @Override
                    public void onClick(View widget) {
                        //dispatch text click event
                        BubbleEvent<?> event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                        event.data = new HashMap<>(4);
                        event.data.put("MPMMLMessageVO", messageVO);
                        event.data.put("MPMMLSourceBubble", itemView);
                        event.data.put("MPMMLTextType", 2);
                        event.data.put("MPMMLText", email);
                        mTextShowerCallback.dispatch(event);
                    }

                    @Override
                    public void onDoubleClick(View view) {
                        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                        event.data = new HashMap<>(4);
                        event.data.put("MPMMLMessageVO", messageVO);
                        event.data.put("MPMMLSourceBubble", itemView);
                        Object tag = itemView.getTag(R.id.message_vo_position_tag);
                        if (tag != null) {
                            event.data.put("MPMMLMessagePosition", tag);
                        }
                        event.object = messageVO;
                        mTextShowerCallback.dispatch(event);
                    }
                };
                // Phone and URL spans lying wholly inside the email range are removed first, so an
                // address that the URL pattern partly matched clicks as one email.
                clearPhoneNumSpan(spanStr, span.start, span.end);
                clearUrlSpan(spanStr, span.start, span.end);
                spanStr.setSpan(longClickableSpan, span.start, span.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Matches shorter than 7 characters are dropped, so '12345' gets no span while '1234567' does.
     */
    private List<Span> getPhoneSpanList(String string) {
        //phone num
        Matcher matcher = PatternsUtil.getPhonePattern().matcher(string);
        // This also runs on a pool thread from doInBackground, so it leaves the shared
        // phoneNumSpans alone.
        List<Span> list = new ArrayList<>();
        while (matcher.find()) {
            String phoneNum = matcher.group();
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 7) {
                list.add(new Span(phoneNum, matcher.start(), matcher.end()));
            }
        }
        return list;
    }

    /**
     * dispose phone num text
     */
    private void disposePhoneNum(List<Span> namesList, final SpannableString spanStr, final MessageVO<Text> messageVO, final View itemView) {
        if (namesList == null) {
            return;
        }
        // Cleared here so the later URL and email steps compare only against this call's phone
        // spans.
        phoneNumSpans.clear();
        for (Span span : namesList) {
            final String clickContent = span.str;
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "Phone: onClick [" + clickContent + "]");
            }
            LongClickableSpan longClickableSpan = new LongClickableSpan() {
                @Override
                public void onLongClick(View v) {
                    itemView.performLongClick();
                }

                @Override
                public void onClick(View widget) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "phone num clicked");
                    }
                    //dispatch text click event
                    BubbleEvent<?> event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                    event.data = new HashMap<>(4);
                    event.data.put("MPMMLMessageVO", messageVO);
                    event.data.put("MPMMLSourceBubble", itemView);
                    event.data.put("MPMMLTextType", 0);
                    event.data.put("MPMMLText", clickContent);
                    mTextShowerCallback.dispatch(event);
                }

                @Override
                public void onDoubleClick(View view) {
                    BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                    event.data = new HashMap<>(4);
                    event.data.put("MPMMLMessageVO", messageVO);
                    event.data.put("MPMMLSourceBubble", itemView);
                    Object tag = itemView.getTag(R.id.message_vo_position_tag);
                    if (tag != null) {
                        event.data.put("MPMMLMessagePosition", tag);
                    }
                    event.object = messageVO;
                    mTextShowerCallback.dispatch(event);
                }
            };
            longClickableSpan.setStart(span.start);
            longClickableSpan.setEnd(span.end);
            // Keyed by start offset; Matcher.find returns non-overlapping matches, so no two phone
            // spans share a start.
            phoneNumSpans.put(longClickableSpan.getStart(), longClickableSpan);
            spanStr.setSpan(longClickableSpan, span.start, span.end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Unmount Text process task
     */
    public void unmount() {
        // cancel(true) interrupts a running doInBackground and keeps onPostExecute from running,
        // so a cancelled text is never set on its view.
        for (int i = 0; i < parseTextTaskSparseArray.size(); i++) {
            if (parseTextTaskSparseArray.valueAt(i) != null) {
                parseTextTaskSparseArray.valueAt(i).cancel(true);
            }
        }
        parseTextTaskSparseArray.clear();
    }

    /**
     * Runs the three pattern searches off the main thread and binds the results on it; views are
     * held weakly so a pending parse does not keep a recycled or closed item alive.
     */
    private class AsyncParseTextTask extends AsyncTask<SpannableString, Void, SpannableString> {
        private final MessageVO<Text> messageVO;
        private final WeakReference<View> itemViewWeakRef;
        private WeakReference<TextView> textViewWeakRef;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders these callbacks,
         * so the main thread sees the lists.
         */
        private List<Span> phoneNumList;
        private List<Span> urlList;
        private List<Span> emailList;

        AsyncParseTextTask(TextView textView, MessageVO<Text> messageVO, View itemView) {
            textViewWeakRef = new WeakReference<>(textView);
            this.messageVO = messageVO;
            itemViewWeakRef = new WeakReference<>(itemView);
        }

        @Override
        protected void onPostExecute(SpannableString spannableString) {
            // Removed first so the task leaves the cancel list whether or not its result is
            // applied.
            parseTextTaskSparseArray.remove(messageVO.hashCode());
            TextView textView = textViewWeakRef.get();
            // If the TextView is gone or bound to other text, nothing is set or cached. If only the
            // item view is gone, the text is set and cached without clickable spans.
            if (textView != null && textViewTaskMap.get(textView) == this) {
                textViewTaskMap.remove(textView);
                View itemView = itemViewWeakRef.get();
                if (itemView != null) {
                    disposePhoneNum(phoneNumList, spannableString, messageVO, itemView);
                    disposeUrl(urlList, spannableString, messageVO, itemView);
                    disposeEmail(emailList, spannableString, messageVO, itemView);
                }
                // Caching happens only when the result is applied, and empty lists are not stored,
                // so the cached path later gets null for them and adds no span of that kind.
                int hashCode = spannableString.toString().hashCode();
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

                textView.setText(spannableString);
                if (!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
                    textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
                }
                enableParentReceiveTouchEvent(textView);
                if (mTextShowerCallback != null) {
                    //text shower callback
                    mTextShowerCallback.afterAsyncParseText(messageVO);
                }
            }
        }

        @Override
        protected SpannableString doInBackground(SpannableString... spannableStrings) {
            // Only the first argument is parsed; parseSpans passes exactly one.
            SpannableString spanStr = spannableStrings[0];
            phoneNumList = getPhoneSpanList(spanStr.toString());
            urlList = getUrlSpanList(spanStr.toString());
            emailList = getEmailSpanList(spanStr.toString());
            return spanStr;
        }
    }

    /**
     * Removes recorded phone spans lying wholly inside [start, end]: with a URL at 5..30, a phone
     * span at 10..21 is removed and one at 3..12 is kept.
     */
    private void clearPhoneNumSpan(SpannableString spanStr, int start, int end) {
        for (int i = 0; i < phoneNumSpans.size(); i++) {
            int keyAt = phoneNumSpans.keyAt(i);
            LongClickableSpan span = phoneNumSpans.get(keyAt);
            if (span != null && span.getStart() >= start && span.getEnd() <= end) {
                spanStr.removeSpan(span);
            }
        }
    }

    /**
     * Same containment rule for URL spans from the latest disposeUrl, used when an email range
     * covers them.
     */
    private void clearUrlSpan(SpannableString spanStr, int start, int end) {
        for (int i = 0; i < urlSpans.size(); i++) {
            int keyAt = urlSpans.keyAt(i);
            LongClickableSpan span = urlSpans.get(keyAt);
            if (span != null && span.getStart() >= start && span.getEnd() <= end) {
                spanStr.removeSpan(span);
            }
        }
    }

}
