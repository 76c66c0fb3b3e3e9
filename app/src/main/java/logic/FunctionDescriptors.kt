package logic

import com.alibaba.wireless.buyerorder.service.ShareModeLogic

/**
 * The logic builder of the order page: it builds the share-mode logic ("isShareMode"), under the
 * name the page factory uses.
 */
typealias FunctionDescriptors = ShareModeLogic.Factory
