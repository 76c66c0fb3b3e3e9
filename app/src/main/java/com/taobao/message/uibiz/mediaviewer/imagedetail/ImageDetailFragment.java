/*
 * Hosts the image detail component inside a DynamicContainer. onCreateView creates the component,
 * routes its bubbled events to an optional control listener, injects it into a new container and
 * returns that container's view. Assembly with Props is deferred to onActivityCreated, where
 * initData builds them from the fragment arguments. Back presses are handed to the component when
 * it exists.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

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
import com.taobao.message.uibiz.mediaviewer.ImageDetailComponent;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;

/**
 * 大图fragment
 *
 */
public class ImageDetailFragment extends Fragment {



    /**
     * Used both as the component id and as the injection key, so the container finds the component
     * under the same id it carries.
     */
    private static final String C_ID = "imageDetail";
    private IImageDetailControlListener mImageDetailChangeListener;

    private ImageDetailComponent imageDetailComponent;
    private DynamicContainer mContainer;



    public final String TAG = "SwipePopActivity";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageDetailComponent = new ImageDetailComponent();
        imageDetailComponent.setId(C_ID);
        // Each bubbled event is offered to the listener first, if one is set, and is then still
        // passed to the base processor; the listener's own result is ignored.
        imageDetailComponent.setDispatchParent(new EventProcessor() {
            @Override
            public boolean handleEvent(BubbleEvent event) {
                if (mImageDetailChangeListener != null) {
                    mImageDetailChangeListener.handleEvent(event);
                }
                return super.handleEvent(event);
            }
        });
        // The container is bound to this fragment and to an identifier parsed from the arguments.
        DynamicContainer dynamicContainer = new DynamicContainer(ImageDetailFragment.this, ParseUtil.getIdentifier(getArguments(),null));
        dynamicContainer.getComponentFactory().injectComponent(imageDetailComponent, C_ID);
        // Kept so onActivityCreated can assemble the component into the same container whose view
        // was returned.
        mContainer=dynamicContainer;
        return dynamicContainer.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContainer is set only once onCreateView has run; initData may return null when there
        // are no arguments, and that null is passed on as is.
        if(mContainer!=null) {
            mContainer.assembleComponent(imageDetailComponent, initData());
        }

    }

    /**
     * 事件处理
     */
    public void onBackPressed() {
        // Before onCreateView the component is null and the back press is dropped.
        if (imageDetailComponent != null) {
            imageDetailComponent.onBackPressed();
        }
    }

    /**
     * 构件数据
     * @return
     */
    private ImageDetailContract.Props initData() {
        // With no arguments the method returns null rather than empty Props.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            ImageDetailContract.Props mProps = new ImageDetailContract.Props();
            // Plain getInt, getLong and getBoolean give 0 or false for missing keys, whereas
            // cvsType and bizType fall back to -1 and the expression and video choose flags fall
            // back to true, so a missing key is not the same as false for those.
            mProps.type = mBundle.getInt("EXTRA_SOURCE_TYPE");
            mProps.bucket = (ImageBucket) mBundle.getSerializable("ALUBM_PARAM_BUCKET");
            mProps.curIndex = mBundle.getInt("ALUBM_PARAM_CUR_INDEX");
            mProps.identity = mBundle.getString("MESSAGE_PARAM_IDENTIFY");
            mProps.dataSource = mBundle.getString("MESSAGE_PARAM_DATASOURCE");
            mProps.pageName = mBundle.getString("MESSAGE_PARAM_PAGENAME");
            mProps.enableOriginal = mBundle.getBoolean("MEDIA_ENABLE_ORIGINAL");
            mProps.enableEditImage = mBundle.getBoolean("MEDIA_ENABLE_EDITIMAGE");
            mProps.maxCount = mBundle.getInt("MEDIA_MAXCOUNT");
            mProps.maxVideoSize = mBundle.getLong("MEDIA_MAX_VIDEO_SIZE");
            mProps.maxImageSize = mBundle.getLong("MEDIA_MAX_IMAGE_SIZE");
            mProps.defaultImageResId = mBundle.getInt("MEDIA_DEFAULT_IMAGE_RESID");
            mProps.enableVideo = mBundle.getBoolean("MEDIA_ENABLE_VIDEO");
            mProps.topCenterText=mBundle.getString("MEDIA_TOP_CENTER_TEXT");
            mProps.rightBottomText=mBundle.getString("MEDIA_RIGHT_BOTTOM_TEXT");
            mProps.preCheckedList = (ArrayList<ImageItem>) mBundle.getSerializable("MEDIA_PRE_CHECKED_LIST");
            mProps.maxToast = mBundle.getString("MEDIA_MAX_TOAST");
            mProps.cvsType = mBundle.getInt("MESSAGE_PARAM_CVSTYPE",-1);
            mProps.bizType = mBundle.getInt("MESSAGE_PARAM_BIZTYPE",-1);
            mProps.entityType = mBundle.getString("MESSAGE_PARAM_ENTITYTYPE");
            mProps.chooseOriginal = mBundle.getBoolean("MEDIA_CHOOSE_ORIGINAL", false);
            mProps.chooseExpressionMessage = mBundle.getBoolean("MEDIA_CHOOSE_EXPRESSION_MESSAGE", true);
            mProps.chooseVideoMessage = mBundle.getBoolean("MEDIA_CHOOSE_VIDEO_MESSAGE", true);
            // ccode is assigned only when the key exists, so Props keeps its own default
            // otherwise; a key present with a null value still assigns null.
            if (mBundle.containsKey("MESSAGE_PARAM_CONVERSATION_CODE")) {
                mProps.ccode = mBundle.getString("MESSAGE_PARAM_CONVERSATION_CODE");
            }

            return mProps;
        }
        return null;
    }

    /**
     * 设置大图控制监听
     * @param listener
     */
    public void setImageDetailChangeListener (IImageDetailControlListener listener) {
        // Read at event time, so a listener set after onCreateView still receives events; passing
        // null stops forwarding.
        mImageDetailChangeListener = listener;
    }
}
