/*
 * Handles a delete tap on an image-history item, and only while the view manager is expanded. It
 * removes the model from the manager's shared item list and gives that list back to the adapter.
 * It fires the delete-all callback once the list is empty, then removes the stored history entry
 * by the model's URL.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;

import java.util.ArrayList;

import imagehistory.ImageHistoryManager;

public final class DeleteClickListener implements ImageHistoryAdapter.OnDeleteClickListener {
    // Instrumentation hook: when set and supporting a method index, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    public final HistoryImageViewManager viewManager;

    public DeleteClickListener(HistoryImageViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public final void onDeleteClick(ImageHistoryModel model, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, model, position});
            return;
        }
        // Collapsed state ignores deletes; ItemClickListener acts only in that collapsed state
        // instead.
        if (viewManager.expanded) {
            ArrayList<ImageHistoryModel> items = viewManager.items;
            items.remove(model);
            viewManager.adapter.setData(items);
            if (items.isEmpty()) {
                HistoryImageViewManager.OnDeleteLastListener deleteAllListener = viewManager.deleteAllListener;
                if (deleteAllListener != null) {
                    deleteAllListener.onDeleteAll();
                }
            }
            // Runs after the UI update, including when the last item has just been removed.
            ImageHistoryManager.getInstance().removeHistory(model.getUrl());
        }
    }
}
