/*
 * Shows a system tip line. The first double-quoted part is colored orange, and the line becomes
 * tappable, posting a DetailClickEvent with the bound model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.DetailClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

public class SysTipChatItem extends BaseChatItem {

    private TextView textView;

    public SysTipChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        textView = itemView.findViewById(R.id.talking_item_tip);
    }

    @Override
    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);

        if (talkingMessageModel != null) {
            String content = talkingMessageModel.getContent();
            // Splitting drops the quote characters: Order "12345" shipped gives "Order ", "12345"
            // and " shipped", so the shown text has no quotes.
            String[] contents = content.split("\"");
            // The branch depends on the character count, not on the quotes found: content over two
            // characters with no quotes is shown unhighlighted but still tappable.
            if (content.length() > 2) {
                SpannableStringBuilder style = new SpannableStringBuilder();
                for (int i = 0; i < contents.length; i++) {
                    style.append(contents[i]);
                    // highlight the first quoted segment
                    if (1 == i) {
                        // The span runs from the end of the first segment to the builder's length
                        // just after the second is appended; in the example above that is
                        // characters 6 to 11, the 12345.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), contents[0].length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new DetailClickEvent(talkingMessageModel));
                    }
                });
                textView.setText(style);
            } else {
                // The listener is removed so a reused row does not keep the tap handler of an
                // earlier tip.
                textView.setOnClickListener(null);
                textView.setText(content);
            }
        }
    }
}
