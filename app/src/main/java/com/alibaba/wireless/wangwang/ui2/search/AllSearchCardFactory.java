/*
 * Turns a search source tag into a built result card. It picks the card class for the tag, passes
 * it the option flags, then has it build its views from the data and keyword.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.LayoutInflater;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;

import java.util.Map;

public class AllSearchCardFactory {

    private static transient ISurgeon $surgeonFlag;

    public static IMAllSearchActivity.ISearchCard getCard(String source, Object data, Activity context, LayoutInflater inflater, String key, Map<String, Boolean> params) {
        IMAllSearchActivity.ISearchCard card;
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI.support reports a hook for id "1", the whole call goes to
        // surgeon$dispatch and that result is returned instead.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (IMAllSearchActivity.ISearchCard) iSurgeon.surgeon$dispatch("1", new Object[]{source, data, context, inflater, key, params});
        }
        // Switching on a null source throws NullPointerException.
        switch (source) {
            case ISearchDataPipeline.SOURCE_IM_CONVERSATION:
                card = new IMConversationSearchCard();
                break;
            case "net":
                card = new NetSearchCard();
                break;
            case ISearchDataPipeline.SOURCE_CONTACT:
                card = new ContactSearchCard();
                break;
            // Tags with no case of their own, such as "conversation" or "tribe", fall back to the
            // contact card.
            default:
                card = new ContactSearchCard();
                break;
        }
        // setParams comes before build because the conversation card reads its flags during build.
        card.setParams(params);
        card.build(context, data, inflater, key);
        return card;
    }
}
