/*
 * Holds the shop module's shared string constants: request and routing parameter keys, component
 * type identifiers and action names. Keeping them here means every caller references the same
 * literal instead of retyping it.
 */
package com.alibaba.wireless.shop

const val CONST_MEMBER_ID = "memberId"

const val CONST_TAB_ID = "_tabId_"

const val CONST_URL = "url"

const val CONST_CYBER_BIZ = "shop"

const val CONST_ENCRYPTION_STRING =
    "eyJrZXkiOiAiTFRBSTV0N2ZlakxWNVhldHpoandFY1lCIiwidG9rZW4iOiAicGg5TVc4VEViYWdIU3M1eDAzNWs1eXRhcXl1R2RXIn0="

// 全体组件组件定义
const val COMPONENT_TYPE_HEADER = "header"

// 导航栏
const val COMPONENT_TYPE_NAVIGATOR = "navigator"

// 多级tabs
const val COMPONENT_TYPE_MULTI_NAV = "multi_nav"

// 顶部背景
const val COMPONENT_TYPE_BANNER = "bgBanner"

// 底部组件
const val COMPONENT_TYPE_FOOTER = "footer"

const val COMPONENT_TYPE_NAV = "nav"

const val CONST_PRE_REQUEST_TIME = "preRequestTime"

const val CONST_BUILD_IN_DATE = "buildInDate"

const val CONST_IS_REQUEST_IN_ROUTER = "isRequestInRouter"

const val SHOP_FROM = "shopFrom"

// nav
const val ACTION_NAV_TAB = "navToTab"

/**
 * The tab action and the footer-tab action are distinct strings, so each one can be handled on its
 * own.
 */
const val ACTION_NAV_FOOTER_TAB = "navToFooterTab"

const val ACTION_NAV_TRANSFORM = "navTransform"

const val ACTION_UPDATE_FOLLOW = "updateFollow"
const val ACTION_NAV_TAB_ROLL_BACK = "tabRollBack"
