package com.taobao.message.container.config.model

/**
 * @ClassName: ResourcePackage
 * @Description: 资源包数据类，包含了云端下发的资源依赖信息
 */
data class ResourcePackage constructor(val request: ResourceRequest, var models: List<ResourceModel>?);
