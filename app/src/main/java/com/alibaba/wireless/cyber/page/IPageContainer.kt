/*
 * Empty marker interface; IPageRenderer.getPageContainer returns it, possibly null.
 */
package com.alibaba.wireless.cyber.page

interface IPageContainer {

}
