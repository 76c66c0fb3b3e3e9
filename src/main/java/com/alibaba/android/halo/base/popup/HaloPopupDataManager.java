/*
 * Builds and refreshes the data shown in a popup's floor container. The constructor picks the
 * parser: the host SDK's shared parser when the builder has no popup type, otherwise an
 * MJUltronParser filtered by HaloPopupParser. render parses components and installs a new data
 * source and view model. refresh reparses from a DMContext into that same data source, so render
 * must run first.
 */
package com.alibaba.android.halo.base.popup;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.halo.base.data.HaloBaseSource;
import com.alibaba.global.floorcontainer.repo.Source;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.alibaba.global.floorcontainer.vm.FloorContainerViewModel;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

public class HaloPopupDataManager implements LifecycleObserver {
    private HaloPopupWindow.Builder builder;

    private Context context;
    private UltronParser parser;
    private HaloBaseSource dataSource;

    private FloorContainerView floorContainerView;
    private boolean isRefreshed;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        Dog.watch(1, "androidx.lifecycle:lifecycle-common");
    }

    public HaloPopupDataManager(Context context, FloorContainerView floorContainerView, HaloPopupWindow.Builder builder) {
        // Both the container view and this manager observe the lifecycle only when the context is
        // a LifecycleOwner; otherwise neither is registered.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(floorContainerView);
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        this.context = context;
        this.floorContainerView = floorContainerView;
        this.builder = builder;

        // An empty or null popup type reuses the host's parser unchanged. A set popup type
        // switches to a parser that admits only popup components carrying that type.
        if (TextUtils.isEmpty(builder.getPopupType())) {
            parser = builder.getHostSDK()
                    .getDataManager().getParser();
        } else {
            parser = new MJUltronParser(builder.getHostSDK().getDataManager().getDmContext(), getMJFilterParsers());
        }
    }

    public void render(List<IDMComponent> componentList) {
        UltronData ultronData = parser.getUltronData(componentList);

        // Each render call creates a new data source and view model, replacing those from any
        // earlier call.
        dataSource = new HaloBaseSource(builder.getHostSDK().getWindowViewManager()
                .getUltronPelriToAdapterDelegate(), ultronData);
        FloorContainerViewModel viewModel = new FloorContainerViewModel((Source) dataSource);
        floorContainerView.setViewModel(viewModel);
    }

    public void refresh(DMContext mDmContext) {
        List<IDMComponent> componentList = null;
        // When a next render root is configured, only components under that root are shown;
        // otherwise every component of the given context is reparsed.
        if (builder.getPopupWindowConfig().getNextRenderRoot() != null) {
            componentList = mDmContext.getComponentsByRoot(builder.getPopupWindowConfig().getNextRenderRoot());
        } else {
            componentList = mDmContext.getComponents();
        }
        // Once set, the flag is never cleared by this class.
        isRefreshed = true;

        // Needs dataSource from an earlier render call; without it dataSource is still null here.
        dataSource.refresh(parser.getUltronData(componentList));

    }

    public boolean isRefreshed() {
        return isRefreshed;
    }

    protected List<UltronParser.Parser> getMJFilterParsers() {
        List<UltronParser.Parser> parsers = new ArrayList<>();
        parsers.add(new HaloPopupParser());
        return parsers;
    }


    /**
     * Inner class that reads the builder's popup type each time parse runs, so it follows the
     * builder's current value.
     */
    class HaloPopupParser extends UltronParser.Parser {
        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        @Override
        public boolean parse(IDMComponent component) {
            // Example: a component with type "popupSku" and popupType equal to the builder's is
            // accepted, while one with type "sku" is rejected whatever its fields hold.
            if (component.getType().startsWith("popup")) {
                String popupType = component.getFields().getString("popupType");
                if (TextUtils.equals(builder.getPopupType(), popupType)) {
                    return true;
                }
            }

            return false;
        }
    }
}
