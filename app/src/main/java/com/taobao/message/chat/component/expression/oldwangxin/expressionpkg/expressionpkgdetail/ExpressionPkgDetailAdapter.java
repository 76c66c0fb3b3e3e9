/*
 * Renders one expression package as a single RecyclerView item, made up of the banner, title,
 * description, a grid of its expressions and an action button. The button's text and clickability
 * come from InnerExpressionPkgBtnHandler, which maps numeric package status codes to labels. A
 * local broadcast receiver is registered as soon as the adapter is constructed. It applies
 * download status and progress to the button, but only when the broadcast is for the package
 * currently shown and that package belongs to this account. The owner has to call
 * unRegisterBroadcastReceiver with an activity to stop those updates. setData supplies the package
 * and its expressions and triggers a rebind.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class ExpressionPkgDetailAdapter extends RecyclerView.Adapter {

    private Account account;
    private ExpressionPkgDetailContract.View mView;
    private ExpressionPkgDetailContract.Presenter mPresenter;
    private ExpressionPkg expressionPkg;
    private List<Expression> list;
    private ExpressionPkgBtnHandler expressionPkgBtnHandler;

    public ExpressionPkgDetailAdapter(Account account, ExpressionPkgDetailContract.View mView, ExpressionPkgDetailContract.Presenter mPresenter) {
        this.account = account;
        this.mView = mView;
        this.mPresenter = mPresenter;

        // Registration needs the view's fragment to be attached, because getActivity() supplies
        // the context for LocalBroadcastManager.
        registerBroadcastReceiver(mView.getFragment().getActivity());
    }

    /**
     * Every bind installs a fresh grid adapter; refreshBaseInfo casts getAdapter() to this type,
     * so this must run first.
     */
    private void initGridView(ViewHolder viewHolder) {
        ExpressionPkgDetailGridAdapter expressionPkgDetailGridAdapter = new ExpressionPkgDetailGridAdapter();
        viewHolder.gridView.setAdapter(expressionPkgDetailGridAdapter);
    }

    private void refreshBaseInfo(ViewHolder holder, ExpressionPkg expressionPkg, List<Expression> list) {

        // The button height is fixed at 36 dp, converted to pixels for the device density.
        holder.btnAction.getLayoutParams().height = DisplayUtil.dip2px(holder.btnAction.getContext(), 36);
        // A new handler replaces the previous one on each bind, so the receiver always updates the
        // button of the latest bound view.
        expressionPkgBtnHandler = new InnerExpressionPkgBtnHandler(holder.btnAction, account, ExpressionPkgBtnHandler.DETAIL_STYLE);
        holder.txtName.setText(expressionPkg.getTitle());
        holder.imgAdv.setImageUrl(expressionPkg.getBannerUrl());
        holder.txtDesc.setText(expressionPkg.getDescription());
        holder.txtSize.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));
        holder.txtSize.setVisibility(View.GONE);
        holder.txtPrice.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));

        expressionPkgBtnHandler.setExpressionPkg(expressionPkg);
        ((ExpressionPkgDetailGridAdapter)holder.gridView.getAdapter()).setList(list);
    }

    /**
     * Customises the button labels for the detail screen; the status codes match those from
     * ExpressionPkgController.getExpressionPkgStatus, where 3 means done and 2 means not yet
     * downloaded.
     */
    public static class InnerExpressionPkgBtnHandler extends ExpressionPkgBtnHandler {

        public InnerExpressionPkgBtnHandler(Button downloadBtn, Account account, int style) {
            super(downloadBtn, account, style);
        }

        @Override
        public String getTextContent(int btnStatus) {
            // Codes 2, 3 and 5 use string resources and code 4 uses a hard-coded text; any other
            // code returns null.
            switch (btnStatus) {
                case 2:
                    return Env.getApplication().getString(R.string.expression_download_blank);

                case 3:
                    return Env.getApplication().getString(R.string.device_file_downloaded);

                case 4:
                    return "下载中";

                case 5:
                    return Env.getApplication().getString(R.string.device_file_paused);
            }
            return null;
        }

        @Override
        public boolean clickable(int btnStatus) {
            // Only status 3 disables the button, so downloading and paused states stay clickable.
            if (3 == btnStatus) {
                return false;
            }
            return true;
        }
    }

    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("USER_EXPRESSION_PKGS".equals(action)) {
                // The id is boxed into a Long so it can be compared with equals against the
                // package's shop id, which is also boxed; a missing extra gives -1.
                Long shopId = intent.getLongExtra("pkgId", -1L);
                int progress = intent.getIntExtra("progress", -1);

                int expressionPkgStatus = intent.getIntExtra("expressionPkgStatus", -1);
                // Broadcasts that arrive before the first bind are dropped, because no button
                // exists yet.
                if (expressionPkgBtnHandler == null) {
                    return;
                }

                ExpressionPkg expressionPkg = expressionPkgBtnHandler.getExpressionPkg();
                // A shop id equal to Integer.MAX_VALUE is rejected, as is any broadcast for a
                // different package.
                if (expressionPkg.getShopId().longValue() == 2147483647L || !expressionPkg.getShopId().equals(shopId)) {
                    return;
                }

                // The package's userId is set to the account's lid when the detail is loaded, so
                // this rejects updates meant for another account.
                if (!account.getLid().equals(expressionPkg.getUserId())) {
                    return;
                }

                // A broadcast without progress passes -1.
                expressionPkgBtnHandler.updateActionBtn(expressionPkgStatus, progress);
            }
        }
    };


    /**
     * Caches the views of the detail layout so binding does not repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View line1;
        TUrlImageView imgAdv;
        TextView txtName;
        TextView txtPrice;
        TextView txtSize;
        TextView txtDesc;
        Button btnAction;
        GridView gridView;
        View line2;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAdv = itemView.findViewById(R.id.img_adv);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtSize = itemView.findViewById(R.id.txt_size);
            txtDesc = itemView.findViewById(R.id.txt_des);
            btnAction = itemView.findViewById(R.id.btn_action);
            gridView = itemView.findViewById(R.id.grid_content);
            line1 = itemView.findViewById(R.id.line_1);
            line2 = itemView.findViewById(R.id.line_2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(Env.getApplication());
        View view = inflater.inflate(R.layout.alimp_content_expression_detail_bottom_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        initGridView(viewHolder);
        // Before setData is called, only the empty grid adapter is installed and the header fields
        // stay as inflated.
        if (null != expressionPkg) {
            refreshBaseInfo(viewHolder, expressionPkg, list);
        }
    }

    /**
     * The notifications trigger a rebind, which rebuilds the button handler from the new package.
     */
    public void setData(ExpressionPkg expressionPkg, List<Expression> list) {
        this.expressionPkg = expressionPkg;
        this.list = list;
        notifyItemChanged(0);
        notifyDataSetChanged();
    }

    /**
     * Re-applies the handler's current status without a progress value, as -1; nothing happens
     * before the first bind.
     */
    public void updateActionBtn() {
        if (null != expressionPkgBtnHandler) {
            expressionPkgBtnHandler.updateActionBtn(expressionPkgBtnHandler.getExpressionPkgStatus(), -1);
        }
    }

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one item, whether or not data has arrived.
        return 1;
    }

    private void registerBroadcastReceiver(Activity mPagerActivity) {
        IntentFilter intentFilter = new IntentFilter("USER_EXPRESSION_PKGS");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mPagerActivity);
        localBroadcastManager.registerReceiver(UIReceiver, intentFilter);
    }

    /**
     * The receiver holds a reference to this adapter until it is unregistered here.
     */
    public void unRegisterBroadcastReceiver(Activity mPagerActivity) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mPagerActivity);
        localBroadcastManager.unregisterReceiver(UIReceiver);
    }
}
