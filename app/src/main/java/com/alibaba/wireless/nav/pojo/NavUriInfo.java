/*
 * Serializable holder for three strings: a uri, a component name and a parameters string, each
 * with a getter and a setter. Every accessor first asks InstrumentAPI whether the static
 * $surgeonFlag hook supports that accessor's own string key. If it does, the call goes to
 * surgeon$dispatch with this and any argument, and the field is neither read nor written.
 */
package com.alibaba.wireless.nav.pojo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class NavUriInfo implements Serializable {

    /**
     * Static, so one hook is shared by every instance. When it does not support a key, the
     * accessor falls through to the plain field.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fixed UID: changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -259308764617144290L;
    private String uri;
	private String componentName;
	private String parameters;
		

	public String getComponentName() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return componentName;
	}
	public String getParameters() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}
		return parameters;
	}
	public String getUri() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return uri;
	}
	public void setComponentName(String componentName) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			// The return after dispatch means the assignment below is skipped entirely for a
			// supported key.
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, componentName});
			return;
		}
		this.componentName = componentName;
	}
	public void setParameters(String parameters) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, parameters});
			return;
		}
		this.parameters = parameters;
	}
	public void setUri(String uri) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, uri});
			return;
		}
		this.uri = uri;
	}
	
	
}
