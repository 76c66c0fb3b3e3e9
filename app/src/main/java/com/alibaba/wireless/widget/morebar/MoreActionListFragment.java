/*
 * Shows a list of menu actions in a full-width dialog anchored to the bottom of the screen.
 * onCreateView inflates the layout and runs initView before initData. The order matters because
 * initData fills the adapter that initView creates. initData takes the "list" parcelable argument
 * and drops entries with three specific titles. Choosing a row, tapping cancel or tapping the
 * layout container each dismisses the dialog. onStart sizes the window once the dialog exists.
 */
package com.alibaba.wireless.widget.morebar;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.login.ui.WindowStyler;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.morebar.adapter.ActionAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreActionListFragment extends DialogFragment
{
    // Set by the hot-patch runtime; when a patch is present, calls are redirected to it
    private static transient ISurgeon $surgeonFlag;
    TextView cancel;
    ActionAdapter adapter;
    RecyclerView recyclerView;
    FrameLayout frameLayout;
    /**
     * Holds the unfiltered list from the arguments; the adapter receives a filtered copy.
     */
    List<MenuInfo> menuInfoList;
    
    @Override
    @Nullable
    @RequiresApi(api = 23)
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final Bundle bundle) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // The superclass result is ignored and the inflated layout is returned instead.
        // attachToRoot is false because the fragment manager attaches the view itself.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View inflate = layoutInflater.inflate(R.layout.fragment_more_action_list, viewGroup, false);
        this.initView((ViewGroup)inflate);
        this.initData();
        return inflate;
    }
    
    private void initData() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Precondition: arguments must be set and must hold a "list" entry. Without arguments
        // getArguments returns null, and a missing entry makes the loop below throw
        // NullPointerException.
        this.menuInfoList = this.getArguments().getParcelableArrayList("list");
        final ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
        for (final MenuInfo e : this.menuInfoList) {
            // Titles are compared by exact string match. Matching entries are skipped and every
            // other entry keeps its original order.
            if ("阿牛智服".equals(e.getTitle())) {
                continue;
            }
            if ("刷新".equals(e.getTitle())) {
                continue;
            }
            if ("我要反馈".equals(e.getTitle())) {
                continue;
            }
            list.add(e);
        }
        // The notify call is needed because setList only swaps the list reference and does not
        // refresh the rows.
        this.adapter.setList(list);
        this.adapter.notifyDataSetChanged();
    }
    
    @RequiresApi(api = 23)
    private void initView(final ViewGroup viewGroup) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup});
            return;
        }
        this.recyclerView = (RecyclerView)viewGroup.findViewById(R.id.recycler_view);
        // Orientation 1 is vertical and false means the layout is not reversed, so rows stack top
        // to bottom in list order.
        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(this.getContext(), 1, false));
        this.adapter = new ActionAdapter();
        this.recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        // This only dismisses the dialog. The entry's own action has already run in
        // MenuItemClickListener before this callback fires.
        this.adapter.setOnItemClickListener(new ActionAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(final int n) {
                MoreActionListFragment.this.dismiss();
            }
        });
        (this.cancel = (TextView)viewGroup.findViewById(R.id.cancel)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MoreActionListFragment.this.dismiss();
            }
        });
        (this.frameLayout = (FrameLayout)viewGroup.findViewById(R.id.layout)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MoreActionListFragment.this.dismiss();
            }
        });
    }
    
    @Override
    public void onStart() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onStart();
        // This is done in onStart rather than onCreateView because the dialog's window is created
        // and available by then.
        final WindowManager.LayoutParams attributes = this.getDialog().getWindow().getAttributes();
        // -1 is MATCH_PARENT, -2 is WRAP_CONTENT and 80 is Gravity.BOTTOM. The window therefore
        // spans the screen width, is as tall as its content, and sits at the bottom.
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;
        this.getDialog().getWindow().setAttributes(attributes);
        WindowStyler.applyWindowStyle(0, this.getDialog().getWindow());
    }
}
