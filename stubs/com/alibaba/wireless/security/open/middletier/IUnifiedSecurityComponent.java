// Stand-in for the Security Guard SDK interface IUnifiedSecurityComponent: the component that makes
// the security factors (signature, device tokens) of a request from its parameters.
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.Map;

public interface IUnifiedSecurityComponent {
    void init(Map<String, Object> params) throws SecException;

    HashMap<String, String> getSecurityFactors(Map<String, Object> params) throws SecException;
}
