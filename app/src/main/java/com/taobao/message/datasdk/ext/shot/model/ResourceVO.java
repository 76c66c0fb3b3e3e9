/*
 * Describes one resource entry, adding to BaseResourceVO a tag, template reference with render
 * info, mini bar and template instance data.
 */
package com.taobao.message.datasdk.ext.shot.model;

import androidx.annotation.Keep;

@Keep
public class ResourceVO extends BaseResourceVO{

    public String tag;
    /**
     * 模板id
     */
    public String templateId;
    public TemplateVO templateInfo;

    public MiniBarVO miniBar;

    public String templateInstanceId;

    public String templateType;

}
