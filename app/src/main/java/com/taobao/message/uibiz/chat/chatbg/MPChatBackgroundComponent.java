/*
 * Drives the chat background. A background-change notify event or a setBackground call is turned
 * into an MPChatBackgroundState and pushed through the presenter. The presenter and the model it
 * wraps are both created lazily. setBackground also records the values in
 * MPChatBackgroundManager's cache under the chat's targetId, while event-driven changes are only
 * applied and never recorded.
 */
package com.taobao.message.uibiz.chat.chatbg;

import android.graphics.Color;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackgroundModel;
import com.taobao.message.uibiz.chat.chatbg.presenter.MPChatBackgroundPresenter;
import com.taobao.message.uibiz.chat.chatbg.view.MPChatBackgroundView;
import com.taobao.message.x.decoration.background.MPChatBackgroundContract;

public class MPChatBackgroundComponent extends BaseComponent<Object,MPChatBackgroundState,MPChatBackgroundView,MPChatBackgroundPresenter,MPChatBackgroundModel>
        implements MPChatBackgroundContract.Interface {

    public static final String TAG = "MPChatBackgroundComponent";
    private MPChatBackgroundPresenter mpChatBackgroundPresenter;
    private MPChatBackgroundModel mpChatBackgroundModel;
    private MPChatBackgroundView mpChatBackgroundView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // Hands the presenter the runtime context as its props; the getPresenterImpl call creates
        // the presenter and the model on first use.
        getPresenterImpl().setProps(getRuntimeContext());
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Only this event name with a non-null data map is handled; any other event goes no
        // further than the base class.
        if("MPMEventChangeChatBackground".equals(event.name) && event.data!=null){
            MPChatBackgroundState state = new MPChatBackgroundState();
            if(event.data.containsKey("MPMParamChatBackgroundImage")){
                state.backImageUrl = (String)event.data.get("MPMParamChatBackgroundImage");
            }
            if(event.data.containsKey("MPMParamChatForegroundImage")){
                state.foreImageUrl = (String) event.data.get("MPMParamChatForegroundImage");
            }
            if(event.data.containsKey("MPMParamChatBackgroundColor")){
                // A null or unparsable color string makes Color.parseColor throw, and the catch
                // swallows it, so the state keeps the color it was created with.
                try{
                    state.backgroundColor = Color.parseColor((String)event.data.get("MPMParamChatBackgroundColor"));
                }catch (Exception e){

                }
            }
            // The state is pushed only when there is a non-empty back image or a non-zero color;
            // an event carrying only a foreground image, for example, changes nothing.
            if(!TextUtils.isEmpty(state.backImageUrl) || state.backgroundColor!=0)
                getPresenterImpl().setState(state);
        }
    }

    @Override
    public void setBackground(String bgImage,String fgImage,String backgroundColor) {
        MPChatBackgroundState state = new MPChatBackgroundState();
        state.backImageUrl = bgImage;
        state.foreImageUrl = fgImage;
        // Zero is the fallback: a null or unparsable color string makes Color.parseColor throw,
        // and the catch leaves color at 0.
        int color = 0;
        try{
            color = Color.parseColor(backgroundColor);
        }catch (Exception e){

        }
        state.backImageUrl = bgImage;
        state.foreImageUrl = fgImage;
        state.backgroundColor = color;
        // Unlike the event path, this path also records the values in the manager's cache before
        // the presenter applies them.
        saveChatBackground(bgImage,fgImage,color);
        getPresenterImpl().setState(state);
    }

    public void setChatSize(int width, int height){
        getPresenterImpl().setChatSize(width,height);
    }

    private void saveChatBackground(String bgImage,String fgImage,int color) {
        // targetId becomes the cache key in MPChatBackgroundManager, replacing any earlier entry
        // for the same chat; the identifier type comes from the data source type in the same
        // params.
        BaseBundle bundle = getRuntimeContext().getParam();
        String targetId = bundle.getString("targetId");
        String targetType = bundle.getString("targetType");
        MPChatBackground chatBackground = new MPChatBackground();
        chatBackground.setForeImageUrl(fgImage);
        chatBackground.setBackImageUrl(bgImage);
        chatBackground.setTargetId(targetId);
        chatBackground.setIdentifierType(ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        chatBackground.setBackgroundColor(color);
        MPChatBackgroundManager.getInstance().addItem(chatBackground);
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public MPChatBackgroundModel getModelImpl() {
          if(mpChatBackgroundModel == null){
              mpChatBackgroundModel = new MPChatBackgroundModel();
          }
          return mpChatBackgroundModel;
    }

    @Override
    public MPChatBackgroundPresenter getPresenterImpl() {
        if(mpChatBackgroundPresenter == null){
            // The presenter is built around getModelImpl, so the first call creates the model too,
            // and both share that one model instance.
            mpChatBackgroundPresenter = new MPChatBackgroundPresenter(getModelImpl());
        }
        return mpChatBackgroundPresenter;
    }

    @Override
    public MPChatBackgroundView getViewImpl() {
        if(mpChatBackgroundView == null){
            mpChatBackgroundView = new MPChatBackgroundView();
        }
        return mpChatBackgroundView;
    }

}
