/*
 * Presenter that asks the model to load images and pushes the results into the view. The
 * constructor stores the model, view, identifier and dataSource and resolves a user-track
 * provider, substituting a no-op one when ConfigManager has none. start passes loadModel a
 * callback: onSuccess and onRefresh replace the view's data and notify it, and onSuccess also
 * moves the view to the given index. handleEvent consumes no events.
 */
package com.taobao.message.uibiz.mediaviewer.presenter;

import android.app.Activity;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;
import java.util.Map;

import message.monitor.PelviRen;

/**
 * 大图presenter，负责业务逻辑处理
 *
 */

public class ImageDetailPresenter extends AbImageDetailPresenter {
    private static final String  TAG ="ImageDetailPresenter";
    private IImageDetailModel iImageDetailModel;
    private AbImageDetailView abImageDetailView;
    private Scheduler mScheduler = new DefalutScheduler();
    private UserTrackProvider userTrackProvider;
    /**
     * Selects the PelviRen instance that receives load errors; dataSource travels inside the
     * reported error info.
     */
    private String identifier;
    private String dataSource;
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider == null){
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String s) {
                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String controlName, String pageName) {

                }

                @Override
                public void ctrlClick(String controlName, String pageName, Map<String, String> params) {

                }
            };
        }
    }
    public ImageDetailPresenter(IImageDetailModel iImageDetailModel, AbImageDetailView abImageDetailView,String identifier,String dataSource){
       this.iImageDetailModel = iImageDetailModel;
       this.abImageDetailView = abImageDetailView;
       // Resolved before identifier and dataSource are stored; the order has no effect since the
       // method does not read them.
       initUserTrackProvider();
       this.identifier = identifier;
       this.dataSource = dataSource;
    }


    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Returning false leaves every bubbled event unconsumed here.
        return false;
    }

    @Override
    public void start() {
        //load  image
        iImageDetailModel.loadModel(new IMessageLoadCallback() {
            @Override
            public void onFail(String code, String msg, Object info) {
                // Failures are reported to the PelviRen for this identifier and are not shown
                // in the view, which keeps whatever data it already had.
                PelviRen
                        .getInstance(identifier)
                        .reportError(new MonitorErrorInfo(code, msg, info, "load_big_image", dataSource, null),
                                "imLoadImage");
                MessageLog.e(TAG,"load image  error ");
            }

            @Override
            public void onRefresh(final List<ImageItem> messageVOList) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Data is set before notifying so the view refreshes against the new list.
                        abImageDetailView.setData(messageVOList);
                        abImageDetailView.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSuccess(final List<ImageItem> messageVOList,final int index) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        abImageDetailView.setData(messageVOList);
                        abImageDetailView.notifyDataSetChanged();
                        // The index is applied after the new list is in place; for a five-item
                        // list with index 2, the view moves to the third item of that list.
                        abImageDetailView.setIndex(index);
                    }
                });
            }
        });
    }
}
