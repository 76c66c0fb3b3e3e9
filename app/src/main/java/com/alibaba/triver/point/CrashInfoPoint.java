/*
 * Extension point receiving a template id and mini version for crash info.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface CrashInfoPoint extends Extension {

    void setTemplateId(String templateId);

    void setMiniVersion(String miniVersion);

}
