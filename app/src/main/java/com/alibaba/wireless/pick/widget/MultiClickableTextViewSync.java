/*
 * Builds one clickable, multi-coloured text from the list bound to "clickableItem". For each
 * element the item's text is appended and covered by a ClickableSpan. That span paints the text in
 * the item's colour without underline and, if the item is clickable, posts a SpanClickEvent on the
 * view model's event bus. Elements are read through the nested ClickTextItem interface, matching
 * the text/color/clickable shape in the class comment.
 */
package com.alibaba.wireless.pick.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

import java.util.List;

/**
 * 文本可点击
 * 对应的数据形式为
 * clickableItem=[
 *               {'text':'热销人群：高消费', 'color':'#f4653f', 'clickable':true},
 *             {'text':'扒店宝理由', 'color':'#1544ff', 'clickable':true},
 *             {'text':'移动应用。', 'color':'#ff46d1', 'clickable':true}
 * ]
 */
public class MultiClickableTextViewSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        super.buildSyncs();
        bind("clickableItem", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void syncToView(View view, String xPath, final IViewModel iViewModel, Object envObject) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,xPath,iViewModel,envObject});
                    return;
                }
                // Null leaves the current text untouched, and a non-List value is ignored.
                Object object = AttributeUtil.getAttrValue(xPath, iViewModel);
                if (object == null) {
                    return;
                }
                TextView textView = (TextView) view;
                if (object instanceof List) {
                    // Unchecked cast: each element must implement ClickTextItem, or the loop
                    // throws ClassCastException when it reaches it.
                    List<ClickTextItem> list = (List<ClickTextItem>) object;
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // The loop variable is final so each anonymous span keeps its own item.
                    for (final ClickTextItem clickTextItem : list) {
                        builder.append(clickTextItem.text());
                        builder.setSpan(new ClickableSpan() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onClick(View widget) {
                                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,widget});
                                    return;
                                }
                                if (clickTextItem.clickable()) {
                                    // Non-clickable items still get a span for colouring, but taps
                                    // on them post nothing. The event carries the tapped widget,
                                    // the binding's xPath and the item, so a subscriber can tell
                                    // which piece was tapped.
                                    iViewModel.getEventBus().post(new SpanClickEvent(widget, "", xPath, 0, clickTextItem));
                                }
                            }
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
                                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this,ds});
                                    return;
                                }
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                // The colour is parsed on every draw, so color() must be a value
                                // Color.parseColor accepts or drawing throws
                                // IllegalArgumentException.
                                ds.setColor(Color.parseColor(clickTextItem.color()));
                            }
                        }, builder.length() - clickTextItem.text().length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(builder);
                    // ClickableSpan.onClick only fires when a LinkMovementMethod handles the
                    // view's touches.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }
    private static transient ISurgeon $surgeonFlag;

    /**
     * Contract for each element of the bound list: the text to show, its colour string and whether
     * taps post an event.
     */
    public interface ClickTextItem {
        String text();
        String color();
        boolean clickable();
    }
}
