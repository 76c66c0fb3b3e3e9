/*
 * Binds a text message. SmileyParser turns smiley codes in the content into spans. A tap scans the
 * raw content for links and may open one, and a long press posts a LongClickEvent with the bound
 * model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.util.SmileyParser;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextChatItem extends BaseChatItem {
    public TextView txtMsg;

    public TextChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        txtMsg = itemView.findViewById(R.id.txt_msg);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SmileyParser parser = SmileyParser.getInstance();
        String content = talkingMessageModel.getContent();

        CharSequence smileyText = parser.addSmileySpans(content);
        sb.append(smileyText);
        txtMsg.setText(sb);
        // on click, open the last http(s) link found in the message
        txtMsg.setOnClickListener((View view) -> {
            String pattern = "(((http|ftp|https|file)://)|((?<!((http|ftp|https|file)://))www\\.)).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]))";
            String url = "";
            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(content);
            while (matcher.find()) {
                if (matcher.group().substring(0, 3).equalsIgnoreCase("www")) {
                    url = "http://" + matcher.group();
                } else {
                    url = matcher.group();
                }
            }
            // Only links whose scheme is http or https, in any letter case, are opened;
            // normalizeScheme lowercases the scheme before navigation.
            if (null != url && (url.regionMatches(true, 0, "http:", 0, 5) || url.regionMatches(true, 0, "https:", 0, 6))) {
                Nav.from(null).to(Uri.parse(url).normalizeScheme());
            }
        });
        txtMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                return true;
            }
        });
    }

}
