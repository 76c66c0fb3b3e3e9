/*
 * Finds share tokens in text and acts on them. recognizeTokens runs four named recognizers in turn
 * and posts a TokenEvent with the outcome. The scanning helpers look for an alphanumeric run whose
 * last two letters match a checksum of the rest. showShareRecommendation turns a parsed token
 * response into a marketing action, a direct navigation or an overlay view. showTokenCard shows a
 * dialog whose confirm button opens a link.
 */
package app.share.token;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.ResendDialog;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rhbservice.RehoboamService;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.recognizer.TokenRecognizerFactory;
import com.alibaba.wireless.share.view.ShareRecView;
import com.alibaba.wireless.share.view.ShareRecViewV2;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ShareDialogs;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.taobao.monitor.procedure.ViewToken;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import app.telmelin.TelmeLin;
import app.nav2.NavRouter;
import service.ServiceLocator;
import events.TokenEvent;
import models.CardInfo;
import dialogs.CardDialog;

public final class ShareTokenHelper {
    /**
     * Shared with OverlayClickListener, which removes it from the main handler queue before taking
     * the overlay down.
     */
    public static Runnable pendingDismissTask;

    public static void showShareRecommendation(final Context activity, MtopAlibabaChinaActivitySharetokenParseResponseData data) {
        // Only an Activity can supply the content view, so any other context is ignored, and so is
        // a null response.
        if (!(activity instanceof Activity)) {
            return;
        }
        if (data == null) {
            return;
        }

        final ViewGroup v;
        try {
            // Takes the first child of the android.R.id.content frame. A failed cast or a missing
            // content view ends the call through the catch, and an empty frame ends it at the null
            // check.
            v = (ViewGroup) (((ViewGroup) ((Activity) activity).findViewById(android.R.id.content)).getChildAt(0));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (v == null) {
            return;
        }

        HashMap<String, String> param = android.taobao.zenlarex.extra.uc.e.a("back_type", "pwd");

        // When an origin URL is present, its __share_id, if any, is cached through ShareConfig,
        // and the URL is UTF-8 encoded into the url tracking parameter.
        if (!TextUtils.isEmpty(data.getOriginUrl())) {
            Uri uri = Uri.parse(data.getOriginUrl());
            ShareConfig.parseShareIdFromUri(uri);
            try {
                String uri_ = URLEncoder.encode(data.getOriginUrl(),"utf-8");
                param.put("url",uri_);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        DataTrack.getInstance().customEvent("", 5004, "amug_copy_pwd", null, null, param);


        final AlibabaInflateView view;
        // 营销回流模板处理
        if(data.getBackData() != null && data.getBackData().rhbConfig != null) {
            // A back-data rhbConfig takes priority: the action is handed to RehoboamService, and
            // no view is built or added.
            RehoboamService rehoboamService = ServiceLocator.get(RehoboamService.class);
            rehoboamService.rehoboamAction(data.getBackData().rhbConfig);
            return;
        }

        //加载特殊的分享口令弹层
        if(data.getBackData() != null && !data.getBackData().jumpDirectly) {
            // The V2 view receives only the back data.
            view = new ShareRecViewV2(activity);
            ((ShareRecViewV2) view).setData(data.getBackData());
        }else {
            // The plain view receives the whole response. It is also built when jumpDirectly is
            // set, although in that case it is never added.
            view = new ShareRecView(activity);
            ((ShareRecView) view).setData(data);
        }

        //通知监控埋点
        TelmeLin.getInstance().reportSharePop();

        // Forces full height and screen width, and creates RelativeLayout params when the view has
        // none.
        if(view.getLayoutParams() != null) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().width = DensityUtil2.getScreenWidth();
        } else {
            view.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil2.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        //直跳模板
        if(data.getBackData() != null && data.getBackData().jumpDirectly) {
            //通知监控埋点
            TelmeLin.getInstance().reportShareNavigate(data.getBackData().linkUrl);
            //重置粘贴板触发标记
            ShareDialogs.setIsClipboardTriggerShare(false);
            //跳转至指定页面
            Navn.from().to(Uri.parse(data.getBackData().linkUrl));
        }else {
            // Index 1 places the overlay after the root's first child; addView throws
            // IndexOutOfBoundsException if the root has no children yet.
            view.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
            v.addView(view, 1);
        }
    }

    /**
     * Returns the leftmost run of exactly tokenLength consecutive ASCII letters or digits whose
     * last two characters equal the checksum letters of the first tokenLength - 2. It returns an
     * empty string for null text or no match. tokenLength must be at least 2, because a smaller
     * value makes the prefix substring throw.
     */
    public static String findTokenFromText(int tokenLength, String text) {
        if (text == null)
            return "";
        // Each start position begins a fresh window; a non-alphanumeric character ends it early,
        // so windows overlap but never cross punctuation or spaces.
        for (int i = 0; i < text.length(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int k = i; k < text.length(); k++) {
                char ch = text.charAt(k);
                if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                    sb.append(text.charAt(k));
                    if (sb.length() < tokenLength)
                        continue;
                    String prefix = sb.substring(0, tokenLength - 2);
                    int checksum = 0;
                    for (int m = 0; m < prefix.length(); m++) {
                        char c = prefix.charAt(m);
                        // Int arithmetic wraps on overflow. For the prefix AB, the value is 65
                        // after A (65), and after B (66) it is (65 << 17) * 66 + 66 = 562,298,946.
                        checksum = (checksum << 17) * c + c;
                    }
                    // Bits 8 to 15 and bits 0 to 7, each taken mod 26, give two lowercase letters.
                    // For 562,298,946 these are 0 and 66 % 26 = 14, so the expected suffix is ao,
                    // and ABao matches with tokenLength 4.
                    int cs0 = ((checksum & 0xff00) >> 8) % 26;
                    String checksumChar = "" + (char) ('a' + cs0);
                    int cs1 = (checksum & 0xff) % 26;
                    checksumChar += (char) ('a' + cs1);
                    String suffix = sb.substring(tokenLength - 2, tokenLength);
                    if (suffix.equals(checksumChar)) {
                        return sb.toString();
                    }
                    // A mismatch abandons only this start position. For example, xABao with length
                    // 4 fails at i = 0, where the suffix Ba is not an, and then matches ABao at i
                    // = 1.
                    break;
                } else {
                    break;
                }
            }
        }
        return "";
    }

    /**
     * Same scan and checksum as findTokenFromText, but it returns null instead of an empty string
     * for null text or no match.
     */
    public static String extractToken(int tokenLength, String text) {
        if (text == null)
            return null;
        for (int i = 0; i < text.length(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int k = i; k < text.length(); k++) {
                char ch = text.charAt(k);
                if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                    sb.append(text.charAt(k));
                    if (sb.length() < tokenLength)
                        continue;
                    String prefix = sb.substring(0, tokenLength - 2);
                    int checksum = 0;
                    for (int m = 0; m < prefix.length(); m++) {
                        char c = prefix.charAt(m);
                        checksum = (checksum << 17) * c + c;
                    }
                    int cs0 = ((checksum & 0xff00) >> 8) % 26;
                    String checksumChar = "" + (char) ('a' + cs0);
                    int cs1 = (checksum & 0xff) % 26;
                    checksumChar += (char) ('a' + cs1);
                    String suffix = sb.substring(tokenLength - 2, tokenLength);
                    if (suffix.equals(checksumChar)) {
                        return sb.toString();
                    }
                    break;
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Tries each candidate length through extractToken, from longest to shortest, and returns the
     * first hit or an empty string. Null or empty lengths are retried with 13 and 12.
     */
    public static String findTokenWithLengths(String value, int[] lengths) {
        if (lengths == null || lengths.length == 0) {
            return findTokenWithLengths(value, new int[]{13, 12});
        }
        // Sorts the caller's array in place; with {12, 13}, it tries 13 first and then 12.
        Arrays.sort(lengths);
        for (int i = lengths.length - 1; i >= 0; i--) {
            String result = extractToken(lengths[i], value);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return "";
    }

    /**
     * True only when token equals the string read by TokenPrefs.getString2 under the tokens key; a
     * null token gives false.
     */
    public static boolean isStoredToken(String token) {
        if (token == null)
            return false;

        String existingToken = TokenPrefs.getString2(AppUtil.getApplication(), "tokens");
        return token.equals(existingToken);
    }

    /**
     * Tries the recognizers zhi_token, ali_1688_token, ali_link and ali_pay_fcf in that order,
     * stops at the first that reports true, and posts a TokenEvent with the result on the default
     * EventBus.
     */
    public static void recognizeTokens(final Context context, final String text) {
        // Null text skips every recognizer and reports failure straight away.
        if (text == null) {
            EventBus.getDefault().post(new TokenEvent(false));
            return;
        }

        // Each observeOn(mainThread) moves the following flatMap onto the main thread, so later
        // recognizers start there and the event is posted there.
        TokenRecognizerFactory
                .create2("zhi_token")
                .recognizeRx(context, text)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean sent) throws Exception {
                        // After a recognizer reports true, the later stages just pass true along
                        // without running their own recognizer.
                        if (sent)
                            return Observable.just(true);
                        return TokenRecognizerFactory
                                .create2("ali_1688_token")
                                .recognizeRx(context, text);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean sent) throws Exception {
                        if (sent)
                            return Observable.just(true);
                        return TokenRecognizerFactory
                                .create2("ali_link")
                                .recognizeRx(context, text);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean sent) throws Exception {
                        if (sent)
                            return Observable.just(true);
                        return TokenRecognizerFactory
                                .create2("ali_pay_fcf")
                                .recognizeRx(context, text);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean sent) throws Exception {
                        // This stage runs for both outcomes, so listeners get TokenEvent(true) on
                        // a match and TokenEvent(false) when all four recognizers fail.
                        EventBus.getDefault().post(new TokenEvent(sent));
                        return Observable.just(sent);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Sends the event through LocalBroadcastManager within this process only; a null or empty
     * param is sent as an empty string, so the param extra is always present.
     */
    public static void sendPopLayerEvent(ContextWrapper context, String event, String param) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", event);
        if (TextUtils.isEmpty(param)) {
            intent.putExtra("param", "");
        }else {
            intent.putExtra("param", param);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 口令弹层
     */
    public static void showTokenCard(final Context context, final String token, final CardInfo cardInfo) {
        // cardInfo is dereferenced without a check, so it must not be null; empty button texts get
        // fixed default labels.
        UTLog.pageButtonClickExt("alicode_card_appear");

        final CardDialog dialog = new CardDialog(context);
        if (!TextUtils.isEmpty(cardInfo.rightBtnText)) {
            dialog.setConfirmText(cardInfo.rightBtnText);
        } else {
            dialog.setConfirmText("立即查看");
        }

        if (!TextUtils.isEmpty(cardInfo.leftBtnText)) {
            dialog.setCancelText(cardInfo.leftBtnText);
        } else {
            dialog.setCancelText("取消");
        }

        // Both buttons log a click tagged with cardInfo.source and the token, and then dismiss the
        // dialog; only confirm navigates to rightBtnLink.
        dialog.setContent(cardInfo.title, cardInfo.content, new ResendDialog.ResendCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                HashMap<String, String> extra = new HashMap<>();
                extra.put("ali_token", token);
                UTLog.pageButtonClickExt("alicode_susccess_cancle_1688_android_" + cardInfo.source, extra);
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                HashMap<String, String> extra = new HashMap<>();
                extra.put("ali_token", token);
                UTLog.pageButtonClickExt("alicode_susccess_goto_1688_android_" + cardInfo.source, extra);
                NavRouter.create(null).navigate(Uri.parse(cardInfo.rightBtnLink));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
