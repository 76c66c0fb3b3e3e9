/*
 * Hosts the image detail component inside a DynamicContainer and feeds it props read from the
 * fragment arguments. onCreateView builds the component, hooks its event dispatch so bubble events
 * reach the registered control listener before default handling, injects it into a new container
 * under the id "imageDetail", and returns the container's view. onActivityCreated then assembles
 * the component with props from initData. This only happens if onCreateView has already created
 * the container. The listener must be set before events flow in order to see them.
 */
package com.taobao.message.chat.interactive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.message.chat.page.base.ParseUtil;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;

public class InteractiveDetailFragment extends Fragment {

    public final String TAG = "SwipePopActivity";
    private InteractiveDetailComponent imageDetailComponent;
    private static final String C_ID = "imageDetail";

    private DynamicContainer mContainer;

    private IImageDetailControlListener mImageDetailChangeListener;

    /**
     * Returns null when there are no arguments. Missing int, long and boolean keys read as 0 or
     * false unless a default is passed.
     */
    private InteractiveDetailContract.Props initData(){
        Bundle bundle = getArguments();
        InteractiveDetailContract.Props props = null;
        String bizCode = null;
        if (bundle != null) {
            props = new InteractiveDetailContract.Props();
            int type = bundle.getInt("EXTRA_SOURCE_TYPE");
            props.type = type;
            props.bucket = (ImageBucket) bundle.getSerializable("ALUBM_PARAM_BUCKET");
            props.curIndex = bundle.getInt("ALUBM_PARAM_CUR_INDEX");
            props.message = (Message) bundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");
            props.target = (Target) bundle.getSerializable("MESSAGE_PARAM_TARGET");
            props.identity = bundle.getString("MESSAGE_PARAM_IDENTIFY");
            props.pageName = bundle.getString("MESSAGE_PARAM_PAGENAME");
            props.enableOriginal = bundle.getBoolean("MEDIA_ENABLE_ORIGINAL");
            props.enableEditImage = bundle.getBoolean("MEDIA_ENABLE_EDITIMAGE");
            props.maxCount = bundle.getInt("MEDIA_MAXCOUNT");
            props.maxVideoSize = bundle.getLong("MEDIA_MAX_VIDEO_SIZE");
            props.maxImageSize = bundle.getLong("MEDIA_MAX_IMAGE_SIZE");
            props.defaultImageResId = bundle.getInt("MEDIA_DEFAULT_IMAGE_RESID");
            props.enableVideo = bundle.getBoolean("MEDIA_ENABLE_VIDEO");
            props.topCenterText = bundle.getString("MEDIA_TOP_CENTER_TEXT");
            props.rightBottomText = bundle.getString("MEDIA_RIGHT_BOTTOM_TEXT");
            props.preCheckedList = (ArrayList) bundle.getSerializable("MEDIA_PRE_CHECKED_LIST");
            props.maxToast = bundle.getString("MEDIA_MAX_TOAST");
            // -1 marks an absent conversation or biz type; with bizType -1 the mapper is still
            // queried with the string "-1".
            props.cvsType = bundle.getInt("MESSAGE_PARAM_CVSTYPE", -1);
            props.bizType = bundle.getInt("MESSAGE_PARAM_BIZTYPE", -1);
            ICvsBizTypeMapperProvider.Types bizTypes = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(props.bizType));
            // A null mapper result leaves both dataSource and entityType null.
            props.dataSource = bizTypes != null ? bizTypes.dataSourceType : null;
            props.entityType = bizTypes != null ? bizTypes.entityType : null;

            props.chooseOriginal = bundle.getBoolean("MEDIA_CHOOSE_ORIGINAL", false);
            // Expression and video messages default to allowed, while choosing the original
            // defaults to off.
            props.chooseExpressionMessage = bundle.getBoolean("MEDIA_CHOOSE_EXPRESSION_MESSAGE", true);
            props.chooseVideoMessage = bundle.getBoolean("MEDIA_CHOOSE_VIDEO_MESSAGE", true);
            // bizCode stays null in this method, so ccode is the message's conversation code, or
            // null when no message was passed.
            props.ccode = props.message != null ? props.message.getConversationCode() : bizCode;
            props.messageList = (ArrayList) bundle.getSerializable("MEDIA_OUTER_MESSAGE_LIST");
        }
        return props;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mContainer!=null){
            // initData may return null props when the fragment has no arguments.
            mContainer.assembleComponent(imageDetailComponent, initData());
        }
    }

    public void onBackPressed() {
        if (imageDetailComponent != null) {
            imageDetailComponent.onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageDetailComponent = new InteractiveDetailComponent();
        imageDetailComponent.setId(C_ID);
        imageDetailComponent.setDispatchParent(new EventProcessor() {
            @Override
            public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
                // The listener sees every event first; the default handling's result is still what
                // gets returned to the component.
                if (mImageDetailChangeListener != null) {
                    mImageDetailChangeListener.handleEvent(bubbleEvent);
                }
                return super.handleEvent(bubbleEvent);
            }
        });
        mContainer = new DynamicContainer(this, ParseUtil.getIdentifier(getArguments(),null));
        // The prebuilt component is registered under the same id it was given, so the container
        // uses this instance with its custom dispatch parent.
        mContainer.getComponentFactory().injectComponent(imageDetailComponent, C_ID);
        return mContainer.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * ImageViewerActivity calls this both for a new fragment and for one restored by the fragment
     * manager.
     */
    public void setImageDetailChangeListener(IImageDetailControlListener listener) {
        mImageDetailChangeListener = listener;
    }
}
