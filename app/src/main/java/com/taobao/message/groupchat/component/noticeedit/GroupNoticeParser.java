/*
 * Makes phone numbers, web URLs and email addresses in a group notice clickable inside an
 * EditText. parseGroupNotice matches all three patterns and then applies spans in the order phone,
 * URL, email. Each later kind removes earlier spans lying inside its range, so an email wins over
 * a URL and a URL over a phone number. Texts over 100 characters are matched on an AsyncTask and
 * spanned when it finishes. Phone and URL spans are also recorded in static arrays keyed by start
 * offset.
 */
package com.taobao.message.groupchat.component.noticeedit;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.message.text.SynchronizedSparseArray;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.uikit.linkify.MessageSpanClickHandler;
import com.taobao.message.uikit.text.style.LongClickLinkMovementMethod;
import com.taobao.message.uikit.text.style.LongClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class GroupNoticeParser {
  private static final String TAG = "GroupNoticeParser";
  private static final int SPAN_TEXT_PHONE = 0;
  private static final int SPAN_TEXT_URL = 1;
  private static final int SPAN_TEXT_EMAIL = 2;
  private static SparseArray<LongClickableSpan> phoneNumSpans = new SynchronizedSparseArray<>();
  private static SparseArray<LongClickableSpan> urlSpans = new SynchronizedSparseArray<>();
  /**
   * Static and shared by all instances, so the context of the most recently constructed parser is
   * the one handleSpanClick passes to the context menu.
   */
  private static WeakReference<Context> contextWeakReference;
  private WeakReference<EditText> editTextWeakReference;
  /**
   * A text of 100 characters is parsed on the calling thread; one of 101 goes to
   * AsyncParseTextTask.
   */
  private static final int ASYNC_PARSE_LENGTH_LIMIT = 100;

  public  GroupNoticeParser(Context context, EditText editText){
    contextWeakReference = new WeakReference<>(context);
    editTextWeakReference = new  WeakReference<>(editText);
  }
  public void parseGroupNotice(String text) {

    EditText editText = editTextWeakReference.get();
    if (editText == null){
      return;
    }
    SpannableString spannableString = new SpannableString(text);

    if (text.length() > ASYNC_PARSE_LENGTH_LIMIT){
      // Only the matching runs off the main thread; spans and setText happen in onPostExecute, and
      // are skipped if the EditText has been collected by then.
      new AsyncParseTextTask(editText).execute(spannableString);

    }else {
      disposePhoneNum(getPhoneSpanList(text), spannableString);
      disposeUrl(getUrlSpanList(text), spannableString);
      disposeEmail(getEmailSpanList(text), spannableString);

      editText.setText(spannableString);
      // LongClickLinkMovementMethod lets the spans receive clicks; it is set only when absent, so
      // an existing instance is kept.
      if (!(editText.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
        editText.setMovementMethod(LongClickLinkMovementMethod.getInstance());
      }
    }
  }

  /**
   * Holds the EditText only weakly, so a pending task does not keep it reachable.
   */
  private static class AsyncParseTextTask extends AsyncTask<SpannableString, Void, SpannableString> {
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
     * the lists are complete when read.
     */
    private List<Span> urlList , emailList, phoneNumList;
    private WeakReference<EditText> editTextWeakReference;

    AsyncParseTextTask(EditText textView){
      editTextWeakReference = new WeakReference<>(textView);
    }

    @Override
    protected void onPostExecute(SpannableString spannableString) {
      EditText editText = editTextWeakReference.get();
      if (editText != null) {
        // Same order as the synchronous path, so the override rules between the three kinds stay
        // the same.
        disposePhoneNum(phoneNumList, spannableString);
        disposeUrl(urlList, spannableString);
        disposeEmail(emailList, spannableString);
        editText.setText(spannableString);
        if (!(editText.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
          editText.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        }
      }
    }

    @Override
    protected SpannableString doInBackground(SpannableString... param) {
      SpannableString spannableString = param[0];
      phoneNumList = getPhoneSpanList(spannableString.toString());
      urlList = getUrlSpanList(spannableString.toString());
      emailList = getEmailSpanList(spannableString.toString());
      return spannableString;
    }
  }

  private static void handleSpanClick(String clickContent, int from) {
    if (from == SPAN_TEXT_URL){
      if (!clickContent.startsWith("http://") && !clickContent.startsWith("https://")) {
        clickContent = "http://" + clickContent;
      }
      Nav.from(Env.getApplication()).toUri(clickContent);
    }else {//if email or phone num,control in message sdk.
      // Phone and email taps open a context menu, with from telling the menu which kind of text
      // was tapped.
      MessageSpanClickHandler.showMessageContextMenu(contextWeakReference.get(),clickContent,from);

    }
  }

  /**
   * 获取超链接Span列表
   *
   * @param textContent
   * @return 匹配成功的链接列表
   */
  private static List<Span> getUrlSpanList(String textContent) {
    Matcher matcherUri = PatternsUtil.getWebUrlPattern().matcher(textContent);
    List<Span> spanList = new ArrayList<>();
    while (matcherUri.find()) {
      String matcherString = matcherUri.group();
      if (!TextUtils.isEmpty(matcherString)) {
        spanList.add(new Span(matcherString, matcherUri.start(), matcherUri.end()));
      }
    }
    return spanList;
  }

  private static void disposeUrl(List<Span> spanList, SpannableString text) {
    if (spanList == null) {
      return;
    }
    for (Span span : spanList) {
      final String url = span.str;
      if (!TextUtils.isEmpty(url)) {
        if (MessageLog.isDebug()) {
          MessageLog.d(TAG, "Url: onClick [" + url + "]");
        }
        LongClickableSpan urlSpan = new LongClickableSpan() {
          @Override
          public void onClick(View widget) {
            handleSpanClick(url,SPAN_TEXT_URL);
            widget.invalidate();
          }


          @Override
          public void onDoubleClick(View view) {

          }

          @Override
          public void onLongClick(View view) {

          }
        };
        // Removes phone spans lying wholly inside this URL: a URL at 0..30 with digits matched at
        // 10..20 loses that phone span, but a phone match running past 30 keeps its span.
        clearPhoneNumSpan(text, span.start, span.end);
        urlSpan.setStart(span.start);
        urlSpan.setEnd(span.end);
        // Keyed by start offset so disposeEmail can find URL spans inside an email's range.
        urlSpans.put(span.start, urlSpan);
        text.setSpan(urlSpan, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
  }

  /**
   * 获取邮件地址Span列表
   *
   * @param textContent 需要处理的文件内容
   * @return 经过处理的邮件地址列表
   */
  private static List<Span> getEmailSpanList(String textContent) {
    Matcher matcherEmail = PatternsUtil.getEmailPattern().matcher(textContent);
    List<Span> spanList = new ArrayList<>();
    while (matcherEmail.find()) {
      String matcherString = matcherEmail.group();
      if (!TextUtils.isEmpty(matcherString)) {
        spanList.add(new Span(matcherString, matcherEmail.start(), matcherEmail.end()));
      }
    }
    return spanList;
  }

  private static void disposeEmail(List<Span> emailSpanList, SpannableString text) {
    if (emailSpanList == null) {
      return;
    }
    for (Span span : emailSpanList) {
      final String email = span.str;
      if (!TextUtils.isEmpty(email)) {
        if (MessageLog.isDebug()) {
          MessageLog.d(TAG, "Email: onClick [" + email + "]");
        }
        LongClickableSpan emailSpan = new LongClickableSpan() {
          @Override
          public void onClick(View widget) {
            handleSpanClick(email,SPAN_TEXT_EMAIL);
            widget.invalidate();
          }
          @Override
          public void onDoubleClick(View view) {

          }

          @Override
          public void onLongClick(View view) {

          }
        };
        // Email spans take over any phone or URL span inside their range; they are not recorded,
        // since no later pass looks for them.
        clearPhoneNumSpan(text, span.start, span.end);
        clearUrlSpan(text, span.start, span.end);
        text.setSpan(emailSpan, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
  }

  /**
   * 获取电话号码Span列表
   *
   * @param textContent 文本内容
   * @return 处理过后得到的存储电话号码的Span列表
   */
  private static List<Span> getPhoneSpanList(String textContent) {
    Matcher matchPhone = PatternsUtil.getPhonePattern().matcher(textContent);
    // Empties the shared phone registry; disposePhoneNum clears it again before refilling it.
    phoneNumSpans.clear();
    List<Span> spanList = new ArrayList<>();
    while (matchPhone.find()) {
      String matcherString = matchPhone.group();
      //排除掉没有意义的数字
      if (!TextUtils.isEmpty(matcherString) && matcherString.length() >= 7) {
        spanList.add(new Span(matcherString, matchPhone.start(), matchPhone.end()));
      }
    }
    return spanList;
  }

  private static void disposePhoneNum(List<Span> phoneSpanList, SpannableString text) {
    if (phoneSpanList == null) {
      return;
    }
    // Clears earlier entries so clearPhoneNumSpan only sees spans of this text; disposePhoneNum
    // has to run before disposeUrl and disposeEmail, or they find no phone spans to remove.
    phoneNumSpans.clear();
    for (Span span : phoneSpanList) {
      final String clickContent = span.str;
      if (MessageLog.isDebug()) {
        MessageLog.d(TAG, "Phone: onClick [" + clickContent + "]");
      }
      LongClickableSpan phoneSpan = new LongClickableSpan() {
        @Override
        public void onClick(View widget) {
          handleSpanClick(clickContent,SPAN_TEXT_PHONE);
          widget.invalidate();
        }

        @Override
        public void onDoubleClick(View view) {

        }

        @Override
        public void onLongClick(View view) {

        }
      };
      phoneSpan.setStart(span.start);
      phoneSpan.setEnd(span.end);
      // Keyed by start offset so the later URL and email passes can look it up by range.
      phoneNumSpans.put(phoneSpan.getStart(), phoneSpan);
      //直接将ClickableSpan添加进text
      text.setSpan(phoneSpan, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Only phone spans lying fully within start to end are removed; one that only overlaps the range
   * stays on the text.
   */
  private static void clearPhoneNumSpan(SpannableString text, int start, int end) {
    for (int i = 0; i < phoneNumSpans.size(); i++) {
      int key = phoneNumSpans.keyAt(i);
      LongClickableSpan phoneSpan = phoneNumSpans.get(key);
      if (phoneSpan != null && phoneSpan.getStart() >= start && phoneSpan.getEnd() <= end) {
        text.removeSpan(phoneSpan);
      }
    }
  }

  private static void clearUrlSpan(SpannableString text, int start, int end) {
    for (int i = 0; i < urlSpans.size(); i++) {
      int key = urlSpans.keyAt(i);
      LongClickableSpan urlSpan = urlSpans.get(key);
      if (urlSpan != null && urlSpan.getStart() >= start && urlSpan.getEnd() <= end) {
        text.removeSpan(urlSpan);
      }
    }
  }
  /**
   * 用于处理Span中要替换的字符串的类
   */
  private static class Span {
    String str;
    int start;
    int end;

    Span(String str, int start, int end) {
      this.start = start;
      this.end = end;
      this.str = str;
    }
  }
}
