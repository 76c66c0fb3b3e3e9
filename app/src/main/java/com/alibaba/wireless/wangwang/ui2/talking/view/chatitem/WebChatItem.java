/*
 * Renders a template card message inside a hybrid web view. The message content is parsed into a
 * template. On success an HtmlTemplateViewCreator draws it into the web view, with callbacks for
 * link taps and content long presses. The web view's own long press posts a LongClickEvent with
 * the bound model. The overlay image is hidden in every case.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.mobileim.extra.h5.HtmlTemplateViewCreator;
import com.alibaba.mobileim.extra.template.BaseTemplateMsg;
import com.alibaba.mobileim.extra.template.TemplateMsgParser;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

public class WebChatItem extends BaseChatItem {
    public XBHybridWebView webView;
    public ImageView frontChatImage;
    public WebChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        webView= itemView.findViewById(R.id.wave_webview);
        frontChatImage= itemView.findViewById(R.id.img_msg_front);

    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        // If the content does not parse as a template, the web view is hidden.
        BaseTemplateMsg msg = TemplateMsgParser.pasreTemplateMsg(talkingMessageModel.getMessageModel().getContent());
        frontChatImage.setVisibility(View.GONE);
        if (null != msg) {
            webView.setVisibility(View.VISIBLE);
            HtmlTemplateViewCreator h = new HtmlTemplateViewCreator(AppUtil.getApplication(), webView);
            HtmlTemplateViewCreator.HtmlTemplateParams htmlTemplateParams = new  HtmlTemplateViewCreator.HtmlTemplateParams();
            // This callback does nothing and returns false; the long-press event comes from the
            // web view listener set below.
            htmlTemplateParams.setContentLongClickListener((View v) -> {
                return false;
            });
            htmlTemplateParams.setUrlClickCallback((WebView v, String url) -> {
                // Every tapped URL is logged first; a null one is logged as url=null through
                // string concatenation.
                UTLog.pageButtonClickExt("click_message_card", "url=" + url);
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    // Only http and https links are navigated to, in any letter case. Other
                    // schemes are dropped, yet the callback returns true either way.
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        Nav.from(null).to(uri);
                    }
                }
                return true;
            });
            h.getView(msg.getTmp(), htmlTemplateParams, msg.getTmpid());
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                    // Returning true consumes the long click, so no further handler sees it.
                    return true;
                }
            });

        } else {
            webView.setVisibility(View.GONE);
            // Removing the listener keeps a hidden, reused web view from posting long-press events
            // for an earlier message.
            webView.setOnLongClickListener(null);
        }
    }
}
