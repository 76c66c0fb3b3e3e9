/*
 * Hot-word card with a title and a list of search words, each holding a link, a text and tracking
 * info. isAvailable both checks and prunes: it removes words that lack a link or text, so calling
 * it changes searchWordList. getSearchWordList calls it first so that it returns only complete
 * words. updateSpm extends the base SPM update by appending a derived SPM value as a query to each
 * word's link.
 */
package com.alibaba.wireless.guess.data.item;

import android.text.TextUtils;

import com.alibaba.wireless.guess.util.SpmUtil;
import com.alibaba.wireless.guess.view.IRecBaseViewCreator;
import com.alibaba.wireless.guess.view.RecHotWordViewCreator;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.Iterator;
import java.util.List;

public class RecHotWordItem extends RecBaseItem{

    public static class RecommendHotWord {
        public String linkUrl;
        public String text;
        public TrackInfoDo trackInfo;
    }

    public String searchWordTitle;
    public List<RecommendHotWord> searchWordList;

    public List<RecommendHotWord> getSearchWordList() {
        // The result is ignored; the call runs only so that incomplete words are pruned.
        isAvailable();
        return searchWordList;
    }

    @Override
    public boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }

        if (searchWordList == null || searchWordList.size() == 0) {
            return false;
        } else {
            Iterator<RecommendHotWord> iterator = searchWordList.iterator();
            while (iterator.hasNext()) {
                RecommendHotWord recommendHotWord = iterator.next();
                // Removal goes through the iterator so the list can shrink while it is walked;
                // e.g. three words where one has empty text leaves two, and the card stays
                // available.
                if (recommendHotWord == null || TextUtils.isEmpty(recommendHotWord.linkUrl) || TextUtils.isEmpty(recommendHotWord.text)) {
                    iterator.remove();
                }
            }

            return searchWordList.size() != 0;
        }
    }

    @Override
    protected IRecBaseViewCreator creatViewCreator(int type) {
        return new RecHotWordViewCreator(type);
    }

    @Override
    public void updateSpm(String expoSpmChange, String spmPageChange) {
        super.updateSpm(expoSpmChange, spmPageChange);
        if (searchWordList == null || searchWordList.size() == 0) {
            return;
        }
        try {
            // Combines expoSpm and spmd after the base update has run, giving one value that is
            // applied to every word's link.
            String searchSpmd = SpmUtil.appendSpmD(expoSpm, spmd);
            for (RecommendHotWord word : searchWordList) {
                if (!TextUtils.isEmpty(word.linkUrl)) {
                    word.linkUrl = SpmUtil.appendUriQuery(word.linkUrl, searchSpmd);
                }
            }
        } catch (Exception e) {
            // Errors while rewriting links are printed and swallowed, so links already rewritten
            // keep their new value.
            e.printStackTrace();
        }
    }
}
