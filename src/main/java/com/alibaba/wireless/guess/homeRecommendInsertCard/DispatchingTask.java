/*
 * Runnable that carries the arguments for one of two deferred calls, chosen by which constructor
 * built it. Kind 0 passes an index, an InsertCardHandler, a card array and click info to
 * InsertCardListener.insertCards. Any other kind passes the index, the callback and two strings to
 * KeywordHistoryManager.readHistory. The fields are typed generically so both uses share one
 * class, and run casts them back.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.search.db.ReadHistoryCallBack;
import com.alibaba.wireless.search.db.jsbridge.GetNewHistoryCallback;

import java.io.Serializable;

import search.keyword.KeywordHistoryManager;

public final class DispatchingTask implements Runnable {

    public final Object firstArg;
    /**
     * Holds either the card array or the second string, so its declared type must fit both.
     */
    public final Serializable secondArg;
    public final Object callback;
    public final int kind;
    public final int index;

    /**
     * Sets kind 0, which run routes to InsertCardListener.insertCards.
     */
    public DispatchingTask(int index, InsertCardHandler handler, JSONArray cards, InsertCardHandler.ClickInfo info) {
        kind = 0;
        this.index = index;
        firstArg = handler;
        secondArg = cards;
        callback = info;
    }

    /**
     * Sets kind 1. firstArg takes limit and secondArg takes index2, and run passes them to
     * readHistory in that order, after the callback.
     */
    public DispatchingTask(int index, GetNewHistoryCallback context, String limit, String index2) {
        kind = 1;
        firstArg = limit;
        this.index = index;
        secondArg = index2;
        callback = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final InsertCardHandler handler = (InsertCardHandler) firstArg;
                final JSONArray cards = (JSONArray) secondArg;
                final InsertCardHandler.ClickInfo info = (InsertCardHandler.ClickInfo) callback;
                InsertCardListener.insertCards(index, handler, cards, info);
                break;
            }
            default: {
                final String limit = (String) firstArg;
                final String index2 = (String) secondArg;
                final ReadHistoryCallBack context = (ReadHistoryCallBack) callback;
                KeywordHistoryManager.readHistory(index, context, limit, index2);
                break;
            }
        }
    }
}
