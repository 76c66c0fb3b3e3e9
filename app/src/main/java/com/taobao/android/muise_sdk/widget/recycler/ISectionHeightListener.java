/*
 * Callback for when a sticky section's height changes; MUSRecyclerView implements it and
 * re-applies its sticky decoration.
 */
package com.taobao.android.muise_sdk.widget.recycler;

public interface ISectionHeightListener {

    void onSectionHeightUpdated();

}
