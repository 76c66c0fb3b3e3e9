/*
 * Hosts one moments feed page built from a list renderer and keeps its cards in step with app-wide
 * events. It registers on EventBus in onCreate and unregisters in onDestroy, and every subscriber
 * runs on the main thread. A fetch-card event strips the fetch URL from one author's cards, and a
 * status-sync event rewrites fields of matching cards. A refresh event reloads the page, showing a
 * loading dialog until onRefreshSuccess, and a navigation event opens a Weex page with a
 * shared-element transition. Refresh and status-sync events act only while the page is visible,
 * and a positive vertical scroll sets DynamicTabComponent's static reach-top flag.
 */
package com.alibaba.wireless.privatedomain.moments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent;
import com.alibaba.wireless.privatedomain.moments.component.loading.LoadingDialog;
import com.alibaba.wireless.privatedomain.moments.event.FetchCardEvent;
import com.alibaba.wireless.privatedomain.moments.event.NavToWeexWithTransitionEvent;
import com.alibaba.wireless.privatedomain.moments.event.RefreshFeedEvent;
import com.alibaba.wireless.privatedomain.moments.event.StatusSyncEvent;
import com.alibaba.wireless.privatedomain.moments.sub.MomentsListPageComponentFactory;
import com.alibaba.wireless.privatedomain.utils.KeyPathParseUtil;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex2.container.Weex2Activity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import androidx.core.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.list.PagingListComponent;

public class MomentsListFragment extends CyberDataTrackFragment {
  /**
   * Created on the first refresh() and reused after that; onRefreshSuccess dismisses it.
   */
  private LoadingDialog loadingDialog;

  /**
   * Walks each top-level component of the renderer and, inside each PagingListComponent, checks
   * each Dinamic card; a card whose comparedField value equals comparedValue gets the keyPath
   * mapping applied. Only cards nested in a paging list are reached, unlike updateUI. It does
   * nothing when there is no instance or comparedValue is empty.
   */
  private void changeState(StatusSyncEvent event) {
    CTSDKInstance instance = mInstance;
    if (instance == null) {
      return;
    }
    if (!TextUtils.isEmpty(event.getComparedValue())) {
      // The cast requires a ListPageRenderer; any other renderer throws ClassCastException.
      ListPageRenderer listPageRenderer = (ListPageRenderer) instance.getRenderer();
      for (RocUIComponent component : listPageRenderer.getAllComponents()) {
        if (component instanceof PagingListComponent) {
          PagingListComponent listComponent = (PagingListComponent) component;
          for (RocUIComponent item : (List<RocUIComponent>) listComponent.getComponents()) {
            if (item instanceof DinamicUIComponent) {
              String compareKey = event.getComparedField();
              String compareValue = event.getComparedValue();
              DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) item;
              if (isTargetCard(compareKey, compareValue, dinamicUIComponent)) {
                updateCardStarState(dinamicUIComponent, event.getKeyPath());
              }
            }
          }
        }
      }
    }
  }

    /**
     * Matches with compareValue.equals, so a missing field (null) or a value of another type, such
     * as Integer 5 against the string "5", does not match. compareValue is non-null because
     * changeState checks it first.
     */
    private boolean isTargetCard(String compareKey, String compareValue,
        DinamicUIComponent dinamicUIComponent) {
        Object val = dinamicUIComponent.getData().get(compareKey);
        if (compareValue.equals(val)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the mapping to a copy of the card data, not the live map, and then swaps the copy
     * in. Each mapping key is a key path, and each value must be a String because it is cast.
     */
    private void updateCardStarState(DinamicUIComponent component, JSONObject mapping) {
      final DinamicComponentData data = new DinamicComponentData();
      data.putAll(component.getData());
      Set<Map.Entry<String, Object>> entrySet = mapping.entrySet();
      for(Map.Entry<String, Object> it : entrySet) {
        //根据keyPath更新卡片数据
        KeyPathParseUtil.Companion.parseKeyPath(it.getKey(), (String) it.getValue(), data);
      }
      // The swap and the item refresh are queued on Handler_'s handler instead of running inline;
      // any exception they throw is printed and swallowed.
      Handler_.getHandler().post(new Runnable() {
          @Override
          public void run() {
              try {
                  component.setData(data);
                  component.notifyItemChange(true);
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      });
    }

  /**
   * When the card's "author" equals sellerId, copies the card data, drops "fetchCardUrl" from the
   * copy and sets the copy on the card. Cards whose data is not a DinamicComponentData are left
   * untouched, and the change runs on the calling thread.
   */
  private void updateFetchCardStatus(String sellerId, DinamicUIComponent item) {
    Object dataObj = item.getData();
    if (dataObj instanceof DinamicComponentData &&
        sellerId.equals(((DinamicComponentData) dataObj).getString("author"))) {
      DinamicComponentData newData = new DinamicComponentData();
      newData.putAll(item.getData());
      newData.remove("fetchCardUrl");
      try {
        item.setData(newData);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uses the same traversal as changeState, but also checks Dinamic cards at the renderer's top
   * level as well as those inside paging lists. A null or empty sellerId does nothing.
   */
  private void updateUI(String sellerId) {
    CTSDKInstance instance = mInstance;
    if (instance == null) {
      return;
    }
    if (!TextUtils.isEmpty(sellerId)) {
      ListPageRenderer listPageRenderer = (ListPageRenderer) instance.getRenderer();
      for (RocUIComponent component : listPageRenderer.getAllComponents()) {
        if (component instanceof PagingListComponent) {
          PagingListComponent listComponent = (PagingListComponent) component;
          for (RocUIComponent item : (List<RocUIComponent>) listComponent.getComponents()) {
            if (item instanceof DinamicUIComponent) {
              updateFetchCardStatus(sellerId, (DinamicUIComponent) item);
            }
          }
        } else if (component instanceof DinamicUIComponent) {
          updateFetchCardStatus(sellerId, (DinamicUIComponent) component);
        }
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pairs with the guarded unregister in onDestroy; without this call none of the onEvent
    // methods receive events.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    if (view != null) {
      view.setBackgroundColor(Color.WHITE);
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(FetchCardEvent event) {
    // sellerMemberId is compared with each card's "author" field.
    updateUI(event.sellerMemberId);
  }

  @Override
  public void onRefreshSuccess(CTSDKInstance instance, int errorcode, int errormsg) {
    super.onRefreshSuccess(instance, errorcode, errormsg);
    // Closes the dialog opened by refresh(); it is still null if refresh() has not run yet.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onViewCreated(CTSDKInstance instance, View rootView) {
    super.onViewCreated(instance, rootView);
    // dy is positive when the content moves toward its end. This listener only ever sets the flag
    // to true, and the check skips the call once the flag is already set; setReachTop itself tells
    // its listener on the false-to-true change.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
          if (!DynamicTabComponent.isIsReachTop()) {
            DynamicTabComponent.setReachTop(true);
          }
        }
      }
    });
    mRecyclerView.setBackgroundColor(Color.WHITE);
  }

  @Override
  public void refresh() {
    // The dialog is built once with getContext() and shown before super.refresh, so it stays up
    // during the reload until onRefreshSuccess dismisses it.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(getContext());
    }
    loadingDialog.show();
    super.refresh();
  }

  @Override public IPageComponentFactory createPageComponentFactory() {
    return new MomentsListPageComponentFactory();
  }

    @Override
    public int getLayoutId() {
        return R.layout.moments_list_fragment_layout;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(RefreshFeedEvent event) {
    // While this page is not visible, refresh events are ignored, so only the visible tab reloads.
    if (isVisibleToUser) {
      refresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(StatusSyncEvent event) {
    // Uses the same visibility gate as refresh, so a hidden page keeps its old card state.
    if (isVisibleToUser) {
      changeState(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(NavToWeexWithTransitionEvent event) {
    RocUIComponent uiComponent = event.getUiComponent();
    String url = event.getTargetURL();
    // The parameters are appended with a leading "&", so the target URL is expected to carry a
    // query string already.
    url = url + "&wh_weex=true&weex_mode=dom";
    View targetView = uiComponent.getView();
    // The fixed name "view1" is set on the tapped card's view and read back for the shared-element
    // pair, so the launched page must use the same name for the animation to connect.
    ViewCompat.setTransitionName(targetView, "view1");
    Intent intent = new Intent(getContext(), Weex2Activity.class);
    intent.setData(Uri.parse(url));
    Pair<View, String> sharedElement = new Pair<View, String>(
        targetView, targetView.getTransitionName());
    androidx.core.app.ActivityOptionsCompat transitionActivityOptions
        = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(
        getActivity(),
        sharedElement
    );
    // Starts Weex2Activity with the URL as intent data and the scene-transition bundle.
    ContextCompat.startActivity(getContext(), intent, transitionActivityOptions.toBundle());
  }

}
