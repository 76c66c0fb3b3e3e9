/*
 * Turns a tapped hot-word tag into a search URL and navigates to it. The word is URL-encoded as
 * UTF-8, joined with the verticalProductFlag extra read from the component's activity, and routed
 * through NavRouter.
 */
package app.search.hotword;

import android.net.Uri;

import com.alibaba.wireless.search.dynamic.component.list.zero.view.SearchTagView;

import app.nav2.NavRouter;
import app.share.intent.ShareKeywordParser;
import app.util2.CommonUtils;
import logging.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 点击热词标签后跳转到关键词搜索
public final class SearchTagClickListener implements SearchTagView.OnTagClickListener {

    public final SearchHotWordComponent component;

    public SearchTagClickListener(SearchHotWordComponent component) {
        this.component = component;
    }

    @Override
    public final void onTagClick(int position, String words) {
        String url = words;
        String verticalProductFlag = ShareKeywordParser.getActivityExtra(
                component.mActivity, "verticalProductFlag");
        try {
            // If encoding throws, url still holds the raw word assigned above, so navigation still
            // happens with the unencoded text.
            url = URLEncoder.encode(words, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.errorText("SearchHistoryView",
                    "UnsupportedEncodingException");
        }
        // verticalProductFlag is appended as returned, without URL encoding.
        url = CommonUtils.concatStrings(
                "http://search.m.market.example/index.htm?key=",
                url,"&verticalProductFlag=",verticalProductFlag);
        NavRouter.create(null).navigate(Uri.parse(url));
    }

}
