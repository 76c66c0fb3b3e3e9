package com.taobao.update.provider;

import com.alibaba.wireless.cigsaw.core.splitload.SplitContentProvider;

/**
 * Content provider that adds nothing of its own to SplitContentProvider.
 */
public class UpdateProvider_Decorated_dynamic_video_tool extends SplitContentProvider{
 
}
