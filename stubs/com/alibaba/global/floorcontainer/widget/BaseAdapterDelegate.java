// Stand-in for the outside class BaseAdapterDelegate (com.alibaba.global.floorcontainer.widget, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;

public class BaseAdapterDelegate<T> {
    public BaseAdapterDelegate() {
    }

    public Integer getItemViewType(FloorViewModel a0) {
        return null;
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup a0, int a1) {
        return null;
    }

    public static class BaseViewHolder {
        public BaseViewHolder() {
        }

        public Object DXScreenTool;

        public Object itemView;

        public BaseViewHolder(FrameLayout a0) {
        }

        public BaseViewHolder(View a0) {
        }

        public void bind(FloorViewModel a0) {
        }

        public static class DXResult {
            public DXResult() {
            }
        }

        public static class DXRootView {
            public DXRootView() {
            }
        }

        public static class DXTemplateItem {
            public DXTemplateItem() {
            }
        }

        public static class IDMComponent {
            public IDMComponent() {
            }
        }

        public static class PelriToEngineRouter {
            public PelriToEngineRouter() {
            }
        }
    }

    public static class DXTemplateItem {
        public DXTemplateItem() {
        }

        public Object name;

        public boolean version;
    }
}
