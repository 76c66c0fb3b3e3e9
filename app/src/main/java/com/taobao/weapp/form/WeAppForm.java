/*
 * Serializable result of building one form: its definition, whether validation passed, the
 * collected error messages, and the assembled parameter map.
 */
package com.taobao.weapp.form;

import com.taobao.weapp.data.dataobject.WeAppFormDO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WeAppForm implements Serializable {

    private static final long serialVersionUID = 1196032679515976985L;
    public WeAppFormDO        formDO;
    public boolean            isValidateSuccess;
    public List<String>       validateErrorMsgs;
    public Map<String, Serializable> params;
}
