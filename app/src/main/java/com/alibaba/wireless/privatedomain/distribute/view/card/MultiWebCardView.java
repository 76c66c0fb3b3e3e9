/*
 * Shows a horizontal row of sub-tabs built from a share model's typeSubUrls above a web view, and
 * loading a tab's URL into that web view when the tab is bound as selected. setShareModel must run
 * before init, because init reads shareType.typeSubUrls to build the TabAdapter. On a channel
 * click it shows a loading dialog and, after a 300 ms delay, captures the web view into a bitmap.
 * It then saves the bitmap on a pool thread, writes the file path and the selected sub-type into
 * the shared ShareContext, and posts a ShareToChannelEvent.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.model.ShareDataResponseData;
import com.alibaba.wireless.privatedomain.distribute.util.CaptureUtil;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultiWebCardView extends FrameLayout implements ICardView {

    protected ShareContext shareContext;
    private RecyclerView tab;
    private AliWebView webView;
    /**
     * The model whose typeSubUrls become the tabs. It is set only through setShareModel.
     */
    private ShareDataResponseData.ShareType shareType;
    /**
     * The sub-type most recently loaded into the web view. It stays null until the first selected
     * row is bound.
     */
    private ShareDataResponseData.ShareType selectShareType;

    private String cardName;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public MultiWebCardView(@NonNull Context context) {
        super(context);
    }

    public MultiWebCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWebCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardViewName, ShareContext shareContext) {
        this.cardName = cardViewName;
        inflate(getContext(), R.layout.share_template_multi_web_layout, this);
        tab = findViewById(R.id.template_webView_tab);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tab.setLayoutManager(linearLayoutManager);
        // The callback reads webView when it is invoked, which happens from row binding, and
        // webView is assigned a few lines below.
        TabAdapter tabAdapter = new TabAdapter(shareType.typeSubUrls, new SelectCallback() {
            @Override
            public void select(ShareDataResponseData.ShareType type) {
                // Whole-document drawing is enabled before every load that the tabs trigger.
                AliWebView.enableSlowWholeDocumentDraw();
                webView.loadUrl(type.typeUrl);
                selectShareType = type;
            }
        });
        tab.setAdapter(tabAdapter);
        webView = (AliWebView) findViewById(R.id.template_webView);
        this.shareContext = shareContext;
    }

    public void setShareModel(ShareDataResponseData.ShareType shareModel) {
        this.shareType = shareModel;
    }

    @Override
    public void onChannelClick(final String channelName) {
        // The cast requires the view's context to be an Activity.
        final LoadingDialog mDownloadDialog = LoadingDialog.show((Activity) getContext(),"正在生成图片...",true);
        mDownloadDialog.show();
        shareContext.type = 1;
        // The capture runs on the main thread after a 300 ms delay. A null bitmap dismisses the
        // dialog, shows a failure toast and posts no event.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap screenShot = CaptureUtil.captureWebView(webView);
                if (screenShot == null) {
                    mDownloadDialog.dismiss();
                    ToastUtil.showToast("分享失败");
                    return;
                }
                // Saving the file runs on the pool. The bitmap is recycled right after being
                // written, so it must not be used past this point.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> selectUrls = new ArrayList<>();
                        String imgPath = BitmapUtil.saveBitmapFile(screenShot, "1688");
                        selectUrls.add(imgPath);
                        screenShot.recycle();
                        shareContext.selectUrls = selectUrls;
                        // If no row has been bound yet, shareType and shareModelId in shareContext
                        // keep whatever values they already held.
                        if (selectShareType != null) {
                            shareContext.shareType = selectShareType.typeKey;
                            shareContext.shareModelId = selectShareType.shareModelId;
                        }
                        // The event carries only the channel name. The image path and type details
                        // travel through the shared shareContext.
                        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                        mDownloadDialog.dismiss();
                    }
                });
            }
        }, 300);
    }

    @Override
    public String getCardViewName() {
        return cardName;
    }

    @Override
    public void onStateChanged(boolean visible) {

    }

    @Override
    public View getCardView() {
        return this;
    }

    /**
     * Binding the selected row also loads its URL, but only when that row differs from the one
     * last loaded, so rebinding the same row does not reload the page.
     */
    static class TabAdapter extends RecyclerView.Adapter<TabViewHolder>{
        /**
         * selectPosition starts at 0 and loadedPosition at -1, so the first bind of row 0 always
         * loads its URL. Clicking row 2 sets selectPosition to 2. The rebind then finds
         * loadedPosition 0, which is not 2, so it loads row 2 and sets loadedPosition to 2. Later
         * rebinds of row 2 skip the load.
         */
        public int selectPosition = 0;
        private int loadedPosition = -1;
        private SelectCallback selectCallBack;
        public List<ShareDataResponseData.ShareType> tabs;

        static {
            Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        }

        public TabAdapter(List<ShareDataResponseData.ShareType> shareTypeList, SelectCallback callback) {
            this.tabs = shareTypeList;
            this.selectCallBack = callback;
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_template_multi_web_item, parent, false);
            return new TabViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            if (selectPosition == position) {
                holder.itemView.setSelected(true);
                if (loadedPosition != position) {
                    loadedPosition = position;
                    selectCallBack.select(tabs.get(position));
                }
            } else {
                holder.itemView.setSelected(false);
            }
            holder.tabItem = tabs.get(position);
            holder.tab.setText(tabs.get(position).typeName);
        }

        @Override
        public int getItemCount() {
            // A null list yields no rows, so nothing is ever bound and no URL is loaded.
            return tabs == null ? 0 : tabs.size();
        }
    }

    static class TabViewHolder extends RecyclerView.ViewHolder{
        ShareDataResponseData.ShareType tabItem;
        TextView tab;
        TabAdapter adapter;

        static {
            Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        }

        public TabViewHolder(@NonNull View itemView, TabAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tab = itemView.findViewById(R.id.tab_textview);
            itemView.setOnClickListener(new OnClickListener() {
                static {
                    Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
                }

                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row. That clears the old row's selected
                    // state and runs the load check for the newly selected row.
                    adapter.selectPosition = getAdapterPosition();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Invoked by TabAdapter with the sub-type whose URL should be loaded.
     */
    interface SelectCallback {
        // 切换回调
        void select(ShareDataResponseData.ShareType tab);
    }
}
