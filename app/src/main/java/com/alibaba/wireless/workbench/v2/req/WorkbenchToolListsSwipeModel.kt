/*
 * Reuses BaseComponentModel's parameter building and loading without overriding anything.
 */
package com.alibaba.wireless.workbench.v2.req

class WorkbenchToolListsSwipeModel : BaseComponentModel()
