/*
 * Connects the input-menu model to a react-style view state. setProps reads the context, target id
 * and source from the OpenContext, passes the identifiers to the model and starts its one-time
 * preload. start asks the model to load. The model answers through requestSuccess or
 * requestFailed, and each publishes a new MPInputMenuState. setProps must run before start, which
 * depends on the targetId it stores.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuState;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.IMPInputMenuModel;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;

public class MPInputMenuPresenter extends BaseReactPresenter<MPInputMenuState>
    implements IMPInputMenuPresenter {

  private IMPInputMenuModel mpInputMenuModel;
  private String targetId;
  private String source;
  private Context context;

  public MPInputMenuPresenter(IMPInputMenuModel mpInputMenuModel) {
    this.mpInputMenuModel = mpInputMenuModel;
    // Registers with the model at once so that the model's callbacks reach this presenter.
    mpInputMenuModel.setPresenter(this);
  }

  @Override
  public void setState(MPInputMenuState state) {
    super.setState(state);
  }

  public void setProps(OpenContext openContext) {
    this.context = openContext.getContext();
    mpInputMenuModel.setIdentifierType(ChatConstants.getDataSourceType(openContext.getParam()));
    mpInputMenuModel.setIdentifier(openContext.getIdentifier());
    targetId = openContext.getParam().getString("targetId");
    source = openContext.getParam().getString("source");
    // A null targetId becomes an empty string for the preload key, while start skips loading
    // whenever targetId is empty.
    mpInputMenuModel.setQueryKey(InputMenuUtil.getQueryKey(targetId == null ? "" : targetId, source));
  }

  @Override
  public void start() {
    if (!TextUtils.isEmpty(targetId)) {
      mpInputMenuModel.requestDataLocal(targetId, source);
    }else {
      // A missing targetId only shows a toast in debug builds; otherwise nothing happens.
      if (Env.isDebug()){
        Toast toast=Toast.makeText(context, "Hi 兄弟，BC聊天竟然没有targetNick！！！", Toast.LENGTH_LONG);
        toast.show();
      }
    }
  }

  @Override
  public void requestSuccess(MPInputMenu mpInputMenu) {
    // Each result replaces the whole state instead of mutating it; label and items are copied
    // straight from the menu.
    MPInputMenuState mpInputMenuState = new MPInputMenuState();
    mpInputMenuState.label = mpInputMenu.getLabel();
    mpInputMenuState.mpInputMenuItems = mpInputMenu.getMenuItemList();
    setState(mpInputMenuState);
  }

  @Override
  public void requestFailed() {
    // Failure publishes a state whose label and items are null, replacing any earlier menu state.
    MPInputMenuState mpInputMenuState = new MPInputMenuState();
    mpInputMenuState.label = null;
    mpInputMenuState.mpInputMenuItems = null;
    setState(mpInputMenuState);
  }


}
