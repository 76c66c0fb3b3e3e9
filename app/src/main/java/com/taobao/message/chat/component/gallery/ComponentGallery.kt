/*
 * Registers the gallery as a preloaded container component and builds its view, model and
 * presenter when it mounts. componentWillMount builds ViewGallery from the props and looks up the
 * data source type and entity type for the props' bizType. It then creates a PictureMessageLoader
 * as the model and passes all of these to PresenterGallery. Notify events that arrive later are
 * passed on to the presenter as bubble events.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.BaseComponent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider

@ExportComponent(name = ComponentGallery.NAME, preload = true)
class ComponentGallery : BaseComponent<ContractGallery.Props, ContractGallery.State, ViewGallery?, PresenterGallery?, PictureLoadInterface?>(), ContractGallery.IGallery {
    private lateinit var mView: ViewGallery

    private lateinit var mModel: PictureLoadInterface

    private var mPresenter: PresenterGallery? = null

    override fun onReceive(event: NotifyEvent<*>) {
        super.onReceive(event)
        // mPresenter stays null until componentWillMount, so an event that arrives before mounting
        // throws at the !! here.
        mPresenter!!.handleEvent(BubbleEvent(event.name, event.`object`))
    }

    override fun componentWillMount(props: ContractGallery.Props?) {
        mView = ViewGallery(props!!)
        // The mapper may return null, which leaves typeConfig and entityType null for both the
        // loader and the presenter.
        val bizMapper: ICvsBizTypeMapperProvider.Types? = ConfigManager.getInstance().cvsBizTypeMapperProvider.getTypesFromBizTypeAllowDegrade(props.bizType.toString())
        val typeConfig: String? = bizMapper?.dataSourceType
        val entityType: String?  = bizMapper?.entityType
        mModel = PictureMessageLoader(getRuntimeContext().identifier, typeConfig, props.ccode)
        mPresenter = PresenterGallery(mView, getRuntimeContext().context, getRuntimeContext().identifier, typeConfig, mModel, props.target, props.bizType, props.ccode, entityType)
        // super runs last, once the view, model and presenter exist, so the getters below return
        // them; mView and mModel are lateinit and throw if read before this point.
        super.componentWillMount(props)
    }

    override fun getModelImpl(): PictureLoadInterface? {
        return mModel
    }

    override fun getPresenterImpl(): PresenterGallery? {
        return mPresenter
    }

    override fun getViewImpl(): ViewGallery? {
        return mView
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 0
    }

    companion object {
        const val NAME = "component.message.gallery"
    }

}
