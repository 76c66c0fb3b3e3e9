/*
 * Shows a paged list of expression packages in a RecyclerView and keeps each row's action button
 * in step with status broadcasts. Lists come in through setExpressionPkgList or
 * addExpressionPkgList, which refresh the cached itemCount and then notify the view. Binding
 * copies a package's icon, title and size into an ExpressionPkgItemHolder and hands the package to
 * that holder's ExpressionPkgBtnHandler. Bound holders are remembered by shop id, so the local
 * receiver registered in the constructor can find the row named in a "USER_EXPRESSION_PKGS"
 * broadcast and pass it the new status and progress; the owner must call
 * unRegisterBroadcastReceiver with the same activity when done.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExpressionPkgsStoreAdapter extends RecyclerView.Adapter {

    /**
     * Shop id to package whose shop status overrides the listed one; each entry is removed when
     * read, so an override applies to one getItem call only.
     */
    private Map<Long, ExpressionPkg> updateCache;
    private List<ExpressionPkg> expressionPackageList;

    /**
     * Snapshot of the list size, refreshed only by updateItemCount; a list changed without going
     * through this adapter is not counted until the next set or add call.
     */
    private int itemCount;
    /**
     * Position of the most recent bind, not the highest one, since scrolling back up lowers it; -1
     * until anything is bound.
     */
    private int lastItemPos = -1;
    private Account account;

    /**
     * Weak references let recycled or discarded holders be collected; a holder reused for another
     * package stays under its old key too, so lookups must check the package it now holds.
     */
    private Map<Long, WeakReference<ExpressionPkgItemHolder>> expressionPkgItemHolderCache = new HashMap<>();

    private ExpressionPkgsContract.View view;
    private ExpressionPkgsContract.Presenter presenter;

    public interface AdapterCallBack{
        void onItemClick(long id);
    }

    private AdapterCallBack adapterCallBack;

    public ExpressionPkgsStoreAdapter(ExpressionPkgsContract.Presenter presenter, ExpressionPkgsContract.View view, AdapterCallBack adapterCallBack) {
        this.adapterCallBack = adapterCallBack;
        this.account = presenter.getAccount();
        this.presenter = presenter;
        this.view = view;

        // Registration needs the fragment to be attached, since its activity supplies the context
        // for the local broadcast manager.
        registerBroadcastReceiver(view.getFragment().getActivity());
    }

    private void registerBroadcastReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter("USER_EXPRESSION_PKGS");
        LocalBroadcastManager.getInstance(activity).registerReceiver(UIReceiver, intentFilter);
    }

    /**
     * Returns the same object it was given, with its shop status overwritten when a cached
     * override for its shop id exists; null in gives null out.
     */
    private ExpressionPkg updateByCache(ExpressionPkg expressionPkg) {
        if (expressionPkg == null) {
            return null;
        }

        ExpressionPkg updateExpressionPkg = null;

        if (updateCache != null) {
            updateExpressionPkg = updateCache.remove(expressionPkg.getShopId());

        }

        if (updateExpressionPkg != null) {
            expressionPkg.setShopStatus(updateExpressionPkg.getShopStatus());
        }

        return expressionPkg;
    }

    /**
     * Appends a page to the current list; null or empty input returns before any notify, so the
     * view is left untouched.
     */
    public void addExpressionPkgList(List<ExpressionPkg> expressionPkgs) {
        if (null == expressionPkgs || expressionPkgs.size() == 0) {
            return;
        }

        if (null == expressionPackageList) {
            expressionPackageList = new ArrayList<>(expressionPkgs.size());
        }

        expressionPackageList.addAll(expressionPkgs);

        updateItemCount();

        notifyDataSetChanged();
    }

    public static class ExpressionPkgItemHolder extends RecyclerView.ViewHolder{

        /**
         * Shop id of the package last bound here; the click listener reads it when clicked, so a
         * recycled holder reports its current package, not the one it was created for.
         */
        private long id;

        TUrlImageView imgIcon;
        TextView txtName;
        TextView txtSize;
        View itemLine;
        View itemLineBottom;
        Button btnAction;
        private ExpressionPkgBtnHandler expressionPkgBtnHandler;

        public ExpressionPkgItemHolder(View itemView, final AdapterCallBack adapterCallBack){
            super(itemView);

            imgIcon = (TUrlImageView)itemView.findViewById(R.id.img_icon);
            txtName = (TextView)itemView.findViewById(R.id.txt_name);
            txtSize = (TextView)itemView.findViewById(R.id.txt_size);
            itemLine = itemView.findViewById(R.id.item_line);
            itemLineBottom = itemView.findViewById(R.id.item_line_bottom);
            btnAction = (Button)itemView.findViewById(R.id.btn_action);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterCallBack.onItemClick(id);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recorded before anything else so callers polling getLastItemPos see every bind, even one
        // that fails later.
        lastItemPos = position;
        ExpressionPkg expressionPkg = getItem(position);
        // Stamps the current account on the package so the broadcast receiver can later ignore
        // updates meant for another user.
        expressionPkg.setUserId(account.getLid());
        ExpressionPkgItemHolder item = (ExpressionPkgItemHolder) holder;

        item.id = expressionPkg.getShopId();

        // Overwrites any earlier holder under this shop id, so the receiver always reaches the row
        // that showed the package most recently.
        expressionPkgItemHolderCache.put(item.id, new WeakReference<ExpressionPkgItemHolder>(item));

        // Icon
        item.imgIcon.setImageUrl(expressionPkg.getLogoUrl());

        // Name
        item.txtName.setText(expressionPkg.getTitle());

        // Size
        item.txtSize.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));

        // Item分割线
        if (position == itemCount - 1) {
            // The last row, at position itemCount - 1, gets the full-width bottom separator
            // instead of the light inner line; with 5 items that is position 4.
            item.itemLineBottom.setVisibility(View.VISIBLE);//显示整个item间隔线
            item.itemLine.setVisibility(View.GONE);//隐藏浅色分割线
        } else {
            item.itemLineBottom.setVisibility(View.GONE);//隐藏整个item间隔线
            item.itemLine.setVisibility(View.VISIBLE);//显示浅色分割线
        }

        // One button handler per holder, created on first bind and reused afterwards, so rebinding
        // only swaps the package it drives.
        ExpressionPkgBtnHandler expressionPkgBtnHandler =  item.expressionPkgBtnHandler;
        if (expressionPkgBtnHandler == null) {
            expressionPkgBtnHandler = new ExpressionPkgBtnHandler(item.btnAction, account, ExpressionPkgBtnHandler.STORE_STYLE);
            item.expressionPkgBtnHandler = expressionPkgBtnHandler;
        }
        expressionPkgBtnHandler.setExpressionPkg(expressionPkg);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int itemResourceId = R.layout.alimp_item_expression_store_layout;

        // Utils.isTB() picks the alternative row layout; both layouts must provide the view ids
        // the holder looks up.
        if(Utils.isTB()){
            itemResourceId = R.layout.alimp_item_expression_store_layout_st;
        }

        View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

        return new ExpressionPkgItemHolder(view, adapterCallBack);
    }

    public void setExpressionPkgList(List<ExpressionPkg> expressionPackageList) {
        // Keeps the caller's list object itself and replaces any earlier list; a later add call
        // appends to that same object.
        this.expressionPackageList = expressionPackageList;

        updateItemCount();

        notifyDataSetChanged();
    }

    private void updateItemCount() {
        itemCount = expressionPackageList == null ? 0 : expressionPackageList.size();
    }

    public ExpressionPkg getItem(int position) {
        // Passing through updateByCache means each read may consume a pending status override for
        // that shop id.
        return expressionPackageList == null ? null : updateByCache(expressionPackageList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getLastItemPos() {
        return lastItemPos;
    }

    /**
     * Must be passed the activity used at registration so the same LocalBroadcastManager instance
     * drops the receiver.
     */
    public void unRegisterBroadcastReceiver(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(UIReceiver);
    }

    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("USER_EXPRESSION_PKGS".equals(intent.getAction())) {

                // Missing extras fall back to -1; the boxed Long matches the Long keys of the
                // holder cache.
                Long expressionPkgId = intent.getLongExtra("pkgId", -1);
                final int progress = intent.getIntExtra("progress", -1);
                final int status = intent.getIntExtra("expressionPkgStatus", -1);

                WeakReference<ExpressionPkgItemHolder> cache = expressionPkgItemHolderCache.get(expressionPkgId);
                if (cache == null) {
                    return;
                }

                ExpressionPkgItemHolder holder = cache.get();
                if (holder == null) {
                    return;
                }

                ExpressionPkgBtnHandler expressionPkgBtnHandler = holder.expressionPkgBtnHandler;

                // The holder may have been rebound since it was cached, so the package its handler
                // holds now is compared with the broadcast id before the button is touched.
                ExpressionPkg expressionPkg = expressionPkgBtnHandler.getExpressionPkg();

                // packages with the id Integer.MAX_VALUE are not updated here
                if (expressionPkg.getShopId() != 2147483647L && expressionPkg.getShopId().equals(expressionPkgId)) {
                    // A package bound under another account id is left unchanged.
                    if(!account.getLid().equals(expressionPkg.getUserId())){
                        return;
                    }

                    expressionPkgBtnHandler.updateActionBtn(status, progress);
                }
            }
        }
    };
}
