/*
 * Shows a bottom-anchored, full-width list of regions and reports the one the user taps. Callers
 * set the list, the current region and the listener, then call setupAdapter before the view is
 * created; without an adapter, onCreateView leaves the list empty and unclickable. When a current
 * region is set, its position is found by name, then scrolled to and checked. Tapping an entry
 * dismisses the dialog and passes that entry to the listener, while the close button only
 * dismisses.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.register.ui.RegionAdapter;
import com.ali.user.mobile.register.ui.RegionListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

import java.util.List;

public class B2BRegionDialogFragment extends DialogFragment {
    /**
     * Item clicks look up entries here by position, so this must be the same list that was given
     * to the adapter in setupAdapter.
     */
    private List<RegionInfo> mList;
    private RegionAdapter mAdapter;
    private RegionInfo mCurrentRegion;
    private ListView mListView;

    private RegionListener mRegionListener;

    public void setCurrentRegion(RegionInfo currentRegion) {
        this.mCurrentRegion = currentRegion;
    }

    public void setRegionListener(RegionListener regionListener) {
        this.mRegionListener = regionListener;
    }

    public List<RegionInfo> getList(){
        return mList;
    }

    public void setList(List<RegionInfo> mList){
        this.mList = mList;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.AliUserDialogTheme);
    }

    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Reads the screen metrics through the security wrapper classes and sizes the window
            // to the full screen width with content height.
            DisplayMetrics dm = new DisplayMetrics();
            Display.getMetrics(getActivity().getWindowManager().getDefaultDisplay(), dm);
            int width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
            com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
            dialog.getWindow().setLayout(width , ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = getDialog().getWindow()
                    .getAttributes();
            // The gravity is changed on a copy of the window attributes, which are then set back
            // so the new placement takes effect.
            localLayoutParams.gravity = 80;
            getDialog().getWindow().setAttributes(localLayoutParams);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The title is removed before the view is handed to the dialog, since window features must
        // be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.alimember_register_region_fragment, container);

        mListView = (ListView)v.findViewById(R.id.aliuser_region_listview);
        // Without an adapter, neither the list nor the item clicks are set up; only the close
        // button works.
        if ((mListView != null)  && (mAdapter != null)) {
            mListView.setAdapter(mAdapter);
            if (mCurrentRegion != null) {
                int pos = getSelection();
                mListView.setSelection(pos);
                mListView.setItemChecked(pos, true);
                mAdapter.setSelectedItem(mCurrentRegion);
            }

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int index, long l) {
                    // The tapped row position is used directly as an index into mList.
                    RegionInfo regionInfo = mList.get(index);
                    Intent data = new Intent();
                    data.putExtra("region", regionInfo);
                    // The dialog is dismissed before the listener runs; allowing state loss keeps
                    // the dismissal from failing after the host's state has been saved.
                    dismissAllowingStateLoss();
                    if(mRegionListener != null){
                        mRegionListener.onClick(regionInfo);
                    }
                }
            });
        }
        v.findViewById(R.id.region_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    /**
     * Matches by name, not identity, and returns the index of the first equal entry, skipping null
     * or unnamed entries. For example, names X, Y, Z with current Y give 1; no match, a null list
     * or an unnamed current region all give 0, the top row.
     */
    private int getSelection() {
        if ((mCurrentRegion == null) || (TextUtils.isEmpty(mCurrentRegion.name)) || (mList == null)) {
            return 0;
        }
        for(int index = 0; index < mList.size(); index++) {
            RegionInfo region = mList.get(index);
            if ((region != null) && (!TextUtils.isEmpty(region.name)) && (region.name.equals(mCurrentRegion.name))) {
                return index;
            }
        }
        return 0;
    }

    public void setupAdapter(Context context) {
        // The adapter is built from mList as it is now, so setList must come first; a later
        // setList does not reach this adapter.
        this.mAdapter = new RegionAdapter(context, mList);
    }
}
