// Stand-in for the outside interface ITemplateSyncService (com.taobao.unit.center.templatesync, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.taobao.unit.center.data.UnitCenterTemplateData;

public interface ITemplateSyncService {
    void addSyncLisenter(Object a0);

    void checkSync();

    <T> T containTemplate(int a0);

    <T> T getLayoutStyle(String a0);

    String getTemplateData(String a0);

    String getTemplateData(int a0);

    UnitCenterTemplateData getTemplateDataModel(int a0);

    void init();

    void removeSyncLisenter(Object a0);

    public static interface ISyncLisenter {
        void componentWillUnmount();

        String getName();

        Object getParentComponent();

        Object getPresenterImpl();

        default int getVersion() {
            return 0;
        }

        default Object getViewImpl() {
            return null;
        }

        default String inspectFinalUrl(String a0, int a1, int a2) {
            return null;
        }

        default Object onCreateContentHolder(RelativeLayout a0, int a1) {
            return null;
        }

        default Object onCreateViewHolder(ViewGroup a0, int a1) {
            return null;
        }

        default void onError(View a0, String a1, String a2) {
        }

        void onSync();
    }
}
