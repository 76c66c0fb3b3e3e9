/*
 * Collects one text per URL from separate download callbacks and, once as many results as there
 * are URLs have arrived, hands the texts to the outer listener. The texts are ordered by each
 * URL's position in the list, not by the order in which they arrived.
 */
package com.taobao.taopai.business.image.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {

    private List<String> mUrls;
    private MultipleTextListener mListener;
    private int mFinishCount;
    private List<TextSortBean> mTextSortBeans = new ArrayList<>();

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public void onFinish(String url, String text) {
        TextSortBean bean = new TextSortBean();
        bean.text = text;
        // indexOf gives the first match, so repeated URLs share a seq; e.g. for the list [a, b],
        // finishing b then a gives seqs 1 and 0, and the sorted texts come out as a, b.
        bean.seq = mUrls.indexOf(url);
        mTextSortBeans.add(bean);
        mFinishCount++;

        if (mFinishCount == mUrls.size()) {
            java.util.Collections.sort(mTextSortBeans);
            List<String> mTexts = new ArrayList<>();
            for (TextSortBean item : mTextSortBeans) {
                mTexts.add(item.text);
            }

            mListener.onFinish(mTexts);
        }
    }

    @Override
    public void onFail(String errMsg) {
        // Failures are forwarded one by one and are not counted, so after any failure the combined
        // onFinish is never reached.
        mListener.onFail(errMsg);
    }

    public interface MultipleTextListener {
        void onFinish(List<String> texts);

        void onFail(String errMsg);
    }

    public class TextSortBean implements Comparable<TextSortBean> {
        public String text;
        public int seq;

        @Override
        public int compareTo(@NonNull TextSortBean another) {
            return this.seq - another.seq;
        }
    }
}
