/*
 * Builds one page of the sticker pager for a single style directory: a RecyclerView of its items,
 * a progress bar and an error view with a retry button. It observes the directory's property
 * changes and recomputes which of these indicators is visible. The progress bar hides once the
 * directory has either failed or has content, and the error view shows only on failure. Loading is
 * started by the retry button or by requestMaterial, which the pager adapter calls when this page
 * becomes the primary one.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class PasterPageContentView implements View.OnClickListener {

    private static final String TAG = "PasterPageContentView";

    public final View view;

    private final RecyclerView recyclerView;

    private final PasterItemAdapter adapter;

    private final StyleContentDirectory node;

    private final View errorView;

    private ProgressBar mProgressBar;

    public PasterPageContentView(View contentView, TaopaiParams params,
                                 StyleContentDirectory node,
                                 CatalogNavigation navigation) {
        view = contentView;
        this.node = node;
        // The callback is registered before the views are looked up. onNodeStateChanged runs only
        // at the end of the constructor, after those views exist.
        node.addOnPropertyChangedCallback(onPropertyChanged);

        recyclerView = view.findViewById(R.id.paster_content);
        // With no item animator, row rebinds triggered by selection changes apply without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new PasterItemAdapter(navigation, node, params);
        recyclerView.setAdapter(adapter);

        errorView = view.findViewById(R.id.paster_error);
        view.findViewById(R.id.tp_paster_retry).setOnClickListener(this);
        mProgressBar = view.findViewById(R.id.paster_progressbar);
        // Reflects the directory's current state right away, since no property change may follow
        // if it is already loaded or has failed.
        onNodeStateChanged();
    }

    public static PasterPageContentView newInstance(ViewGroup parent, TaopaiParams params,
                                                    StyleContentDirectory directory,
                                                    CatalogNavigation navigation) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_paster_content, parent, false);
        return new PasterPageContentView(view, params, directory, navigation);
    }

    private void onNodeStateChanged() {
        boolean error = node.hasError();
        errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        // While neither error nor content is present the directory is treated as loading, and the
        // spinner shows.
        boolean complete = error || node.hasContent();
        mProgressBar.setVisibility(complete ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tp_paster_retry) {
            node.loadContent();
        }
    }

    /**
     * Called by PasterPagerAdapter.setPrimaryItem each time this page is made primary.
     */
    public void requestMaterial() {
        node.loadContent();
    }

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            onNodeStateChanged();
        }

    };

}
