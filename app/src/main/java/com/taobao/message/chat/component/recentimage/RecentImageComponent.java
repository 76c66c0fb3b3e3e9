/*
 * Wires the recent-image popup into the component container under NAME, with preload enabled.
 * componentWillMount builds a RecentImageView and a RecentImagePresenter bound to it, then calls
 * the base mount. Until then getViewImpl and getPresenterImpl return null. The two contract
 * methods forward to the presenter or the view and do nothing before mount, and the component has
 * no model.
 */
package com.taobao.message.chat.component.recentimage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.chat.component.recentimage.presenter.AbRecentImagePresenter;
import com.taobao.message.chat.component.recentimage.presenter.RecentImagePresenter;
import com.taobao.message.chat.component.recentimage.view.RecentImageView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;

@ExportComponent(name = RecentImageComponent.NAME, preload = true)
public class RecentImageComponent extends BaseComponent<RecentImageViewContract.Props,
    RecentImageViewContract.State, AbRecentImageView, AbRecentImagePresenter, Object>
    implements RecentImageViewContract.IRecentImage {

  public static final String TAG = "RecentImageComponent";

  public static final String NAME = "component.message.chat.recentImage";

  private AbRecentImageView abRecentImageView;

  private AbRecentImagePresenter abRecentImagePresenter;

  @Override
  public void checkRecentImage() {
    if(abRecentImagePresenter != null){
      abRecentImagePresenter.checkRecentImage();
    }
  }

  @Override
  public void hidePopupPhotoWindow() {
    if(abRecentImageView != null){
      abRecentImageView.hidePopupPhotoWindow();
    }
  }

  @Override
  public void componentWillMount(RecentImageViewContract.Props props) {
    // The presenter receives the view, the biz type and ccode from props, the runtime identifier
    // and the data source type derived from the runtime params. Both objects are created before
    // super.componentWillMount, so the base class already sees them through the getters.
    abRecentImageView = new RecentImageView();
    abRecentImagePresenter = new RecentImagePresenter(abRecentImageView, props.bizType, props.ccode, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
    super.componentWillMount(props);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Nullable
  @Override
  public AbRecentImagePresenter getPresenterImpl() {
    return abRecentImagePresenter;
  }

  @Nullable
  @Override
  public AbRecentImageView getViewImpl() {
    return abRecentImageView;
  }

  @Nullable
  @Override
  public Object getModelImpl() {
    return null;
  }

}
