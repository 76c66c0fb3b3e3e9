/*
 * Shows the search view's empty view, hides its progress indicator, and clears the shared GIF list
 * before refreshing the adapter. It uses MPEmotionSearchView's package-private fields.
 */
package com.taobao.message.uibiz.chat.gifexpression.view;

import android.view.View;

class ShowEmptyViewRunnable implements Runnable {
    final MPEmotionSearchView view;

    ShowEmptyViewRunnable(MPEmotionSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The null check skips all work until the view's layout has been inflated.
        if (view.mGifSearchEmptyView != null) {
            view.mGifSearchEmptyView.setVisibility(View.VISIBLE);
            view.mGifSearchProgress.setVisibility(View.GONE);
            view.mGifList.clear();
            view.mGifSearchAdapter.notifyDataSetChanged();
        }
    }
}
