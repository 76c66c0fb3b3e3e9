/*
 * Keeps a per-conversation real-time translation switch, decides which translate entry a chat
 * message offers, posts texts to a remote translation service, and binds the translation row under
 * chat bubbles. Per-message state lives in the adapter, keyed by message id. handleTranslateView
 * records each message's source text and stage while rows are bound,
 * getShowTranslateEntranceStatus reads both to pick the entry, and doTranslate reports parsed
 * results through a callback. The init methods must run on a holder before any view method,
 * because their stub listener fills the holder fields those methods use. The view methods pick
 * left or right fields by isRightShow and size the divider to the wider of the original bubble and
 * the translated content.
 */
package com.alibaba.mobileim.kit.chat.widget.translate;

import android.os.AsyncTask;
import androidx.collection.LruCache;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.IChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.widget.DotTextProgressView;
import com.alibaba.mobileim.utility.IMUITools;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.http.HttpRequestPost;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getInstance hands out a single instance, which holds the switch cache. Every view helper below
 * is static and keeps its state in the holder and adapter passed in.
 */
public class TranslateManager {

    /**
     * Declared volatile so that the unlocked null check in getInstance sees a fully built instance
     * once another thread has published it.
     */
    private static volatile TranslateManager mInstance = null;

    /**
     * Conversation ids whose real-time translation is on. A key's presence is the flag, and the
     * stored value is always true. At most 500 ids are kept, so adding a 501st drops the least
     * recently used id, and that conversation then reads as off.
     */
    private LruCache<String, Boolean> mRealTimeTranslateSwitchOnGroup = new LruCache<String, Boolean>(
            500);

    static {
        ReportUtil.addClassCallTime(-1254273547);
    }

    private TranslateManager() {
    }

    /**
     * Checks for null once without the lock for the common case and again inside it, so two
     * threads racing on first use create only one instance.
     */
    public static TranslateManager getInstance() {
        if (mInstance == null) {
            synchronized (TranslateManager.class) {
                if (mInstance == null) {
                    mInstance = new TranslateManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The switch is on when the id is present in the LRU cache. get also marks the entry as
     * recently used, so a conversation that is checked often is not evicted.
     */
    public boolean isRealTimeTranslateSwitchOn(String chattingId) {
        return mRealTimeTranslateSwitchOnGroup.get(chattingId) != null;
    }

    /**
     * Turning the switch on stores the id. Turning it off removes the id rather than storing
     * false, because isRealTimeTranslateSwitchOn treats any present entry as on.
     */
    public void setRealTimeTranslateSwitchOn(String chattingId, boolean realTimeSwitch) {
        if (realTimeSwitch) {
            mRealTimeTranslateSwitchOnGroup.put(chattingId, true);
        } else {
            mRealTimeTranslateSwitchOnGroup.remove(chattingId);
        }
    }

    /**
     * Chooses the entry from two adapter maps keyed by message id: the source-text cache, which
     * handleTranslateView fills when the row is bound, and the translate status map. A message
     * that was never bound therefore shows no entry. This call can also write to the status map,
     * so it is not a pure query.
     */
    public YWShowTranslateEntranceStatus getShowTranslateEntranceStatus(YWMessage message,
            IChattingDetailAdapter detailAdapter) {
        String srcTextCache = detailAdapter.getTranslateSrcTextCache().get(message.getMsgId());
        // No cached source text means the message was never routed through handleTranslateView, so
        // there is nothing to translate.
        if (srcTextCache == null) {
            return new YWShowTranslateEntranceStatus(YWShowTranslateEntranceStatus.Status_DONT_SHOW);
        } else {
            if (detailAdapter.getTranslateMap().get(message.getMsgId()) != null) {
                YWTranslateStatus status = detailAdapter.getTranslateMap().get(message.getMsgId());
                // Idle or stopped messages offer translating. Any stage in which a translation is
                // pending, shown or failed offers switching back instead.
                if (status.status == YWTranslateStatus.Status_Init
                        || status.status == YWTranslateStatus.Status_FetchStopped) {
                    return new YWShowTranslateEntranceStatus(
                            YWShowTranslateEntranceStatus.Status_SHOW_TRANSLATE);
                } else if (status.status == YWTranslateStatus.Status_FetchSuccess
                        || status.status == YWTranslateStatus.Status_Fetching
                        || status.status == YWTranslateStatus.Status_FetchFailed
                        || status.status == YWTranslateStatus.Status_PreFetch
                        || status.status == YWTranslateStatus.Status_FetchStopping) {
                    return new YWShowTranslateEntranceStatus(
                            YWShowTranslateEntranceStatus.Status_SHOW_BACK_TRANSLATE);
                }
            } else {
                // The first query for a bound message records it as Init. Later binds through
                // handleTranslateView then hide the translation row, and this method keeps
                // returning SHOW_TRANSLATE until the stage changes.
                detailAdapter.getTranslateMap().put(
                        message.getMsgId(),
                        new YWTranslateStatus(
                                YWTranslateStatus.Status_Init));
                return new YWShowTranslateEntranceStatus(
                        YWShowTranslateEntranceStatus.Status_SHOW_TRANSLATE);
            }
        }
        // Reached only when a status exists but holds a value that none of the branches above
        // lists.
        return new YWShowTranslateEntranceStatus(YWShowTranslateEntranceStatus.Status_DONT_SHOW);
    }

    /**
     * Target language code for English, in the form doTranslate sends as targetLanguage.
     */
    public static final String TARGET_LANGUAGE_ENGLISH = "en";

    /**
     * 翻译网络请求url
     */
    public static final String TRANSLATE_URL = "https://gateway.example/api/param2/10/intl.mobile/getTranslateMessage/12132";

    /**
     * 点击翻译入口处理逻辑
     * @param sourceTexts
     * @param targetLanguage
     * @param adapter
     * @param callBack
     */
    public void doTranslate(final List<String> sourceTexts, final String targetLanguage, final IChattingDetailAdapter adapter,
            final IWxCallback callBack) {
        // The work runs in AsyncTask.doInBackground on a worker thread. The task's result is
        // always null and unused; results reach the caller only through callBack.
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {
                Map<String, String> params1 = new HashMap<String, String>();
                JSONArray jsonArray = new JSONArray();
                // The JSON array keeps the list order, and an empty list sends an empty array.
                for (String src : sourceTexts) {
                    jsonArray.put(src);
                }

                // The chat fragment gets the first chance: when syncDoTranslate returns true, the
                // method returns without building or sending the HTTP request. getFragment must
                // return an AspectChattingFragment here, otherwise the cast throws
                // ClassCastException on the worker thread.
                if (((AspectChattingFragment) adapter.getFragment()).syncDoTranslate(jsonArray, targetLanguage, callBack)) {
                    return null;
                }

                // The service receives all texts as one JSON array string, for example
                // ["hola","merci"], plus the target language code.
                params1.put("sourceTexts", jsonArray.toString());
                params1.put("targetLanguage", targetLanguage);
                // Posts the parameters to TRANSLATE_URL. The anonymous callback parses the reply
                // into a YWTranslateResult and forwards progress and errors unchanged to callBack.
                HttpRequestPost get = new HttpRequestPost(params1, null,
                        new IWxCallback() {
                            @Override
                            public void onSuccess(Object... response) {
                                try {
                                    // The reply body is read from the first callback argument. A
                                    // null body becomes the string null and fails to parse, and an
                                    // empty argument array throws; both cases land in the catch
                                    // below.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(response[0]));
                                    // optInt yields 0 when responseCode is missing or not numeric,
                                    // which then counts as a non-200 reply.
                                    int responseCode = jsonObject.optInt("responseCode");
                                    YWTranslateResult result = new YWTranslateResult();
                                    ArrayList<YWTranslateResultItem> items = new ArrayList<YWTranslateResultItem>();
                                    // For any code other than 200, the result is still delivered
                                    // through onSuccess, but its response code and item list are
                                    // not set here.
                                    if (responseCode == 200) {
                                        result.setResponseCode(responseCode);
                                        result.setTranslateResultItems(items);
                                        // A missing entity or translatedItems leaves the result
                                        // with code 200 and an empty item list.
                                        JSONObject entity = jsonObject.optJSONObject("entity");
                                        if (entity != null) {
                                            JSONArray translatedItems = entity
                                                    .optJSONArray("translatedItems");
                                            if (translatedItems != null) {
                                                for (int i = 0; i < translatedItems.length(); i++) {
                                                    JSONObject item = translatedItems
                                                            .optJSONObject(i);
                                                    // Null entries are skipped, so items can end up with
                                                    // fewer entries than translatedItems.
                                                    if (item != null) {
                                                        int resultCode = item
                                                                .optInt("resultCode");
                                                        String text = item
                                                                .optString("translateText");
                                                        // Codes 0 and -1 replace the server text with a
                                                        // localized notice, while any other code, such as 1,
                                                        // keeps translateText as sent. For example, an item
                                                        // with resultCode -1 and translateText x becomes an
                                                        // item with code -1 and the translate-failed string.
                                                        if (resultCode == 0) {
                                                            // 不支持的语种，不翻译
                                                            text = SysUtil
                                                                    .getApplication()
                                                                    .getString(
                                                                            R.string.aliwx_not_support_language);
                                                        } else if (resultCode == -1) {
                                                            // 翻译失败
                                                            text = SysUtil
                                                                    .getApplication()
                                                                    .getString(
                                                                            R.string.aliwx_translate_failed);
                                                        }
                                                        // Each item keeps the server code next to its text,
                                                        // so the caller can tell a notice from a real
                                                        // translation.
                                                        items.add(new YWTranslateResultItem(
                                                                resultCode, text));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Called for every reply that parsed, whatever its response
                                    // code.
                                    callBack.onSuccess(result);
                                } catch (Exception e) {
                                    // Any exception raised while parsing, or inside
                                    // callBack.onSuccess, is reported as error code 2 with an
                                    // empty message.
                                    onError(2, "");
                                }
                            }

                            @Override
                            public void onProgress(int i) {
                                callBack.onProgress(i);
                            }

                            @Override
                            public void onError(int i, String s) {
                                // Errors from the HTTP request and from the catch above both reach
                                // the caller here.
                                callBack.onError(i, s);
                            }
                        },
                        TRANSLATE_URL);
                get.execute();
                return null;
            }
        }.execute();
    }
    
    
    /**
     * 初始化左侧ViewHolder
     * @param convertView
     * @param holder
     */
    public static void initLeftTranslateTextView(View convertView,
            final ChattingDetailAdapter.SimpleViewHolder holder) {
        // The field first holds the ViewStub itself. The cast below fails if the layout puts a
        // view that is not a stub under this id.
        holder.leftTranslateTextView = convertView.findViewById(R.id.left_text_translate_below);
        ViewStub viewStub = (ViewStub) holder.leftTranslateTextView;
        // Must be registered before the stub is inflated, because this listener is what fills the
        // holder's translation fields. Until then those fields keep whatever they held, and the
        // view methods treat a non-null gapline as the sign of inflation.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Replaces the stub reference with the inflated root, so later visibility and
                // layout-param changes act on the real row.
                holder.leftTranslateTextView = inflated;
                holder.leftTranslateGapline = holder.leftTranslateTextView
                        .findViewById(R.id.translate_gapline);
                holder.leftTranslateText = (TextView) holder.leftTranslateTextView
                        .findViewById(R.id.translate_text);
                holder.leftTranslateProgress = (DotTextProgressView) holder.leftTranslateTextView
                        .findViewById(R.id.translate_progress);
                holder.leftTranslateHint = (LinearLayout) holder.leftTranslateTextView
                        .findViewById(R.id.translate_hint);
                holder.leftTranslateHintIcon = (ImageView) holder.leftTranslateTextView
                        .findViewById(R.id.translate_hint_icon);
                holder.leftTranslateHintText = (TextView) holder.leftTranslateTextView
                        .findViewById(R.id.translate_hint_text);
            }
        });
    }
    
    /**
     * 初始化右侧ViewHolder
     * @param convertView
     * @param holder
     */
    public static void initRightTranslateTextView(View convertView,
            final ChattingDetailAdapter.SimpleViewHolder holder) {
        // Same setup as initLeftTranslateTextView, for sent messages, using the right-side stub
        // and the ids ending in _right.
        holder.rightTranslateTextView = convertView.findViewById(R.id.right_text_translate_below);
        ViewStub viewStub = (ViewStub) holder.rightTranslateTextView;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.rightTranslateTextView = inflated;
                holder.rightTranslateGapline = holder.rightTranslateTextView
                        .findViewById(R.id.translate_gapline_right);
                holder.rightTranslateText = (TextView) holder.rightTranslateTextView
                        .findViewById(R.id.translate_text_right);
                holder.rightTranslateProgress = (DotTextProgressView) holder.rightTranslateTextView
                        .findViewById(R.id.translate_progress_right);
                holder.rightTranslateHint = (LinearLayout) holder.rightTranslateTextView
                        .findViewById(R.id.translate_hint_right);
                holder.rightTranslateHintIcon = (ImageView) holder.rightTranslateTextView
                        .findViewById(R.id.translate_hint_icon_right);
                holder.rightTranslateHintText = (TextView) holder.rightTranslateTextView
                        .findViewById(R.id.translate_hint_text_right);
            }
        });
    }
    
    /**
     * 入口操作调用
     * @param tipText
     * @param detailAdapter
     * @param holder
     * @param message
     * @param isRightShow
     * @param position
     * @param itemMaxWidth
     */
    public static void handleTranslateView(String tipText,
            final IChattingDetailAdapter detailAdapter,
            final ChattingDetailAdapter.SimpleViewHolder holder, final YWMessage message,
            boolean isRightShow, int position, int itemMaxWidth) {
        // Records the message's display text as its translation source on every bind.
        // getShowTranslateEntranceStatus needs this entry before it offers any translate entry.
        detailAdapter.getTranslateSrcTextCache().put(message.getMsgId(), tipText);
        // A known status decides what the recycled row shows. Init, stopping, pre-fetch and
        // stopped hide the row; fetching shows the progress dots; success or failure shows the
        // stored result.
        if (detailAdapter.getTranslateMap().get(message.getMsgId()) != null) {
            YWTranslateStatus operationStatus = detailAdapter.getTranslateMap().get(
                    message.getMsgId());
            if (operationStatus.status == YWTranslateStatus.Status_Init) {
                emptyTranslateView(holder, message, isRightShow, position);
            } else if (operationStatus.status == YWTranslateStatus.Status_FetchStopping) {
                emptyTranslateView(holder, message, isRightShow, position);
            } else if(operationStatus.status == YWTranslateStatus.Status_Fetching) {
                // containUrlMessage picks the view the translation row is anchored below and
                // measured against: the custom message view for URL messages, otherwise the plain
                // text view.
                translateProgressView(holder, message, isRightShow, position, detailAdapter.containUrlMessage(message), itemMaxWidth);
            } else if (operationStatus.status == YWTranslateStatus.Status_FetchFailed
                    || operationStatus.status == YWTranslateStatus.Status_FetchSuccess) {
                translateTextView(detailAdapter, holder, message, isRightShow, position, detailAdapter.containUrlMessage(message), itemMaxWidth);
            } else if (operationStatus.status == YWTranslateStatus.Status_PreFetch
                    || operationStatus.status == YWTranslateStatus.Status_FetchStopped) {
                emptyTranslateView(holder, message, isRightShow, position);
            }
        } else {
            // Sent (right-side) messages are never auto-translated. For received messages, the
            // conversation's real-time switch decides.
            boolean switchOn = isRightShow ? false
                    : TranslateManager.getInstance().isRealTimeTranslateSwitchOn(
                            detailAdapter.getConversation().getConversationId());
            if ((!isRightShow) && switchOn) {
                // 左边的消息且实时翻译开关打开了
                detailAdapter.getNeedTranslateCache().add(message);
                // Marking PreFetch right after queueing means a status now exists, so the next
                // bind of the same message does not queue it again. When the switch is off, no
                // status is recorded.
                detailAdapter.getTranslateMap().put(
                        message.getMsgId(),
                        new YWTranslateStatus(
                                YWTranslateStatus.Status_PreFetch));
            }
        }
    }
    
    /**
     * 展示翻译中
     * @param holder
     * @param message
     * @param isRightShow
     * @param position
     * @param containsUrl
     * @param itemMaxWidth
     */
    public static void translateProgressView(final ChattingDetailAdapter.SimpleViewHolder holder,
            YWMessage message, boolean isRightShow, int position, boolean containsUrl, int itemMaxWidth) {
        // The left branch handles received messages; the right branch mirrors it with the
        // right-side holder fields.
        if (!isRightShow) {
            // Inflating triggers the listener set in initLeftTranslateTextView, which replaces the
            // stub reference and fills the sub-view fields.
            IMUITools.inflateViewStubIfNecessary(holder.leftTranslateTextView);
            // A null gapline means the listener never ran for this holder, so the whole update is
            // skipped.
            if (holder.leftTranslateGapline != null) {
                // Anchors the translation row below the custom message view when the message holds
                // a URL, otherwise below the plain text view.
                if(containsUrl) {
                    ((RelativeLayout.LayoutParams) holder.leftTranslateTextView.getLayoutParams())
                    .addRule(
                            RelativeLayout.BELOW,
                            R.id.left_custom_msg_inflated);
                } else {
                    ((RelativeLayout.LayoutParams) holder.leftTranslateTextView.getLayoutParams())
                    .addRule(
                            RelativeLayout.BELOW,
                             holder.leftText.getId());
                }
                // The progress dots replace both the translated text and the hint while a fetch is
                // in flight.
                holder.leftTranslateTextView.setVisibility(View.VISIBLE);
                holder.leftTranslateGapline.setVisibility(View.VISIBLE);
                holder.leftTranslateProgress.setVisibility(View.VISIBLE);
                holder.leftTranslateText.setVisibility(View.GONE);
                holder.leftTranslateHint.setVisibility(View.GONE);

                View textViewWhenNoUrl = null;
                if(containsUrl) {
                    textViewWhenNoUrl = holder.leftCustomMessage;
                } else {
                    textViewWhenNoUrl = holder.leftText;
                }
                // Both views are measured with at most itemMaxWidth and a height spec of 0, which
                // MeasureSpec reads as UNSPECIFIED, so getMeasuredWidth gives their natural
                // widths.
                textViewWhenNoUrl.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.leftTranslateProgress.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.leftTranslateProgress.setVisibility(View.VISIBLE);
                // The dots and the divider both take the wider of the bubble and the dots. For
                // example, a 300 px bubble with 120 px dots gives both a width of 300, so the
                // divider spans the bubble.
                holder.leftTranslateProgress.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.leftTranslateProgress.getMeasuredWidth());
                holder.leftTranslateGapline.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.leftTranslateProgress.getMeasuredWidth());
            }
        } else {
            // Same steps as the left branch, with the right-side fields and the
            // right_custom_msg_inflated anchor.
            IMUITools.inflateViewStubIfNecessary(holder.rightTranslateTextView);
            if (holder.rightTranslateGapline != null) {
                if(containsUrl) {
                    ((RelativeLayout.LayoutParams) holder.rightTranslateTextView.getLayoutParams())
                    .addRule(
                            RelativeLayout.BELOW,
                            R.id.right_custom_msg_inflated);
                } else {
                    ((RelativeLayout.LayoutParams) holder.rightTranslateTextView.getLayoutParams())
                    .addRule(
                            RelativeLayout.BELOW,
                            holder.rightText.getId());
                }
                holder.rightTranslateTextView.setVisibility(View.VISIBLE);
                holder.rightTranslateGapline.setVisibility(View.VISIBLE);
                holder.rightTranslateProgress.setVisibility(View.VISIBLE);
                holder.rightTranslateText.setVisibility(View.GONE);
                holder.rightTranslateHint.setVisibility(View.GONE);
                View textViewWhenNoUrl = null;
                if(containsUrl) {
                    textViewWhenNoUrl = holder.rightCustomMessage;
                } else {
                    textViewWhenNoUrl = holder.rightText;
                }
                textViewWhenNoUrl.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.rightTranslateProgress.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.rightTranslateProgress.setVisibility(View.VISIBLE);
                holder.rightTranslateProgress.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.rightTranslateProgress.getMeasuredWidth());
                holder.rightTranslateGapline.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.rightTranslateProgress.getMeasuredWidth());
            }
        }
    }
    
    /**
     * 展示翻译内容
     * @param detailAdapter
     * @param holder
     * @param message
     * @param isRightShow
     * @param position
     * @param containsUrl
     * @param itemMaxWidth
     */
    public static void translateTextView(final IChattingDetailAdapter detailAdapter,
            final ChattingDetailAdapter.SimpleViewHolder holder, YWMessage message,
            boolean isRightShow, int position, boolean containsUrl, int itemMaxWidth) {
        // The holder fields used below must already have been filled by the init listener when the
        // stub inflates; this method has no gapline null check.
        if (!isRightShow) {
            IMUITools.inflateViewStubIfNecessary(holder.leftTranslateTextView);
            if(containsUrl) {
                ((RelativeLayout.LayoutParams) holder.leftTranslateTextView.getLayoutParams())
                .addRule(
                        RelativeLayout.BELOW,
                        R.id.left_custom_msg_inflated);
            } else {
                ((RelativeLayout.LayoutParams) holder.leftTranslateTextView.getLayoutParams())
                .addRule(
                        RelativeLayout.BELOW,
                        holder.leftText.getId());
            }
            // The result code and text come from the message's extension info under the keys
            // translateResultCode and translateText, not from a YWTranslateResult.
            String translateResultCodeStr = message
                    .getMsgExInfo("translateResultCode");
            String translateText = tryFixTranslateText(message
                    .getMsgExInfo("translateText"));
            // The code must be a decimal integer string. Integer.valueOf throws
            // NumberFormatException for anything else, including null.
            Integer translateResultCode = Integer.valueOf(translateResultCodeStr);
            holder.leftTranslateTextView.setVisibility(View.VISIBLE);
            holder.leftTranslateProgress.setVisibility(View.GONE);
            holder.leftTranslateGapline.setVisibility(View.VISIBLE);
            // Codes 0, -1 and 2 show the hint row with its icon and the stored notice text, and
            // code 1 shows the translated text. Any other code leaves the text and hint visibility
            // as the recycled row last had them.
            if (translateResultCode != null
                    && (translateResultCode == 0 || translateResultCode == -1 || translateResultCode == 2)) {
                holder.leftTranslateText.setVisibility(View.GONE);
                holder.leftTranslateHint.setVisibility(View.VISIBLE);
                holder.leftTranslateHintIcon.setVisibility(View.VISIBLE);
                holder.leftTranslateHintText.setVisibility(View.VISIBLE);
                holder.leftTranslateHintText.setText(translateText);
                // The divider is sized to the wider of the original bubble and the hint row,
                // measured the same way as in translateProgressView.
                View textViewWhenNoUrl = null;
                if(containsUrl) {
                    textViewWhenNoUrl = holder.leftCustomMessage;
                } else {
                    textViewWhenNoUrl = holder.leftText;
                }
                textViewWhenNoUrl.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.leftTranslateHint.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.leftTranslateGapline.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.leftTranslateHint.getMeasuredWidth());
            } else if (translateResultCode != null && translateResultCode == 1) {
                holder.leftTranslateText.setVisibility(View.VISIBLE);
                holder.leftTranslateHint.setVisibility(View.GONE);
                // The adapter's span is shown when it returns one; a null span falls back to the
                // raw text.
                CharSequence span = detailAdapter.getSmilySpan(translateText);
                if (span != null) {
                    holder.leftTranslateText.setText(span);
                } else {
                    holder.leftTranslateText.setText(translateText);
                }
                View textViewWhenNoUrl = null;
                if(containsUrl) {
                    textViewWhenNoUrl = holder.leftCustomMessage;
                } else {
                    textViewWhenNoUrl = holder.leftText;
                }
                // For example, a 180 px bubble and a 260 px translation give the divider a width
                // of 260 px, so it spans whichever line is wider.
                textViewWhenNoUrl.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.leftTranslateText.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.leftTranslateGapline.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.leftTranslateText.getMeasuredWidth());
            }
        } else {
            // Mirrors the left branch with the right-side fields; the hint codes and the width
            // rule are the same.
            IMUITools.inflateViewStubIfNecessary(holder.rightTranslateTextView);
            if(containsUrl) {
                ((RelativeLayout.LayoutParams) holder.rightTranslateTextView.getLayoutParams())
                .addRule(
                        RelativeLayout.BELOW,
                        R.id.right_custom_msg_inflated);
            } else {
                ((RelativeLayout.LayoutParams) holder.rightTranslateTextView.getLayoutParams())
                .addRule(
                        RelativeLayout.BELOW,
                        holder.rightText.getId());
            }
            String translateResultCodeStr = message
                    .getMsgExInfo("translateResultCode");
            String translateText = tryFixTranslateText(message
                    .getMsgExInfo("translateText"));
            Integer translateResultCode = Integer.valueOf(translateResultCodeStr);
            holder.rightTranslateTextView.setVisibility(View.VISIBLE);
            holder.rightTranslateProgress.setVisibility(View.GONE);
            holder.rightTranslateGapline.setVisibility(View.VISIBLE);
            if (translateResultCode != null
                    && (translateResultCode == 0 || translateResultCode == -1 || translateResultCode == 2)) {
                holder.rightTranslateText.setVisibility(View.GONE);
                holder.rightTranslateHint.setVisibility(View.VISIBLE);
                holder.rightTranslateHintIcon.setVisibility(View.VISIBLE);
                holder.rightTranslateHintText.setVisibility(View.VISIBLE);
                holder.rightTranslateHintText.setText(translateText);
                View textViewWhenNoUrl = null;
                if(containsUrl) {
                    textViewWhenNoUrl = holder.rightCustomMessage;
                } else {
                    textViewWhenNoUrl = holder.rightText;
                }
                textViewWhenNoUrl.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.rightTranslateHint.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.rightTranslateGapline.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.rightTranslateHint.getMeasuredWidth());
            } else if (translateResultCode != null && translateResultCode == 1) {
                holder.rightTranslateText.setVisibility(View.VISIBLE);
                holder.rightTranslateHint.setVisibility(View.GONE);
                CharSequence span = detailAdapter.getSmilySpan(translateText);
                if (span != null) {
                    holder.rightTranslateText.setText(span);
                } else {
                    holder.rightTranslateText.setText(translateText);
                }
                View textViewWhenNoUrl = null;
                if(containsUrl) {
                    textViewWhenNoUrl = holder.rightCustomMessage;
                } else {
                    textViewWhenNoUrl = holder.rightText;
                }
                textViewWhenNoUrl.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.rightTranslateText.measure(View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST), 0);
                holder.rightTranslateGapline.getLayoutParams().width = Math.max(
                        textViewWhenNoUrl.getMeasuredWidth(),
                        holder.rightTranslateText.getMeasuredWidth());
            }
        }
    }
    
    /**
     * 清空翻译view
     * @param holder
     * @param message
     * @param isRightShow
     * @param position
     */
    public static void emptyTranslateView(final ChattingDetailAdapter.SimpleViewHolder holder,
            YWMessage message, boolean isRightShow, int position) {
        // Only the container is hidden. Its children keep their visibility, and the view methods
        // above set them again the next time the row is shown.
        if (!isRightShow) {
            // A null gapline means the stub was never inflated, so no row is on screen to hide.
            if (holder.leftTranslateGapline != null) {
                // GONE 不显示
                holder.leftTranslateTextView.setVisibility(View.GONE);
            }
        } else {
            if (holder.rightTranslateGapline != null) {
                // GONE 不显示
                holder.rightTranslateTextView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Returns its argument unchanged, so the text stored on the message is displayed as is.
     */
    private static String tryFixTranslateText(String tipText) {
        return tipText;
    }
}
