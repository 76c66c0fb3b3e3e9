/*
 * Reads the integer API level that a service component advertises under its "API" meta-data key
 * and compares it with the levels built into this class. The result is a small status code that
 * callers switch on.
 */
package com.garletra.android.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import pnf.this_.object.does.not.Exist;

public final class Version {

	public static final String COMPANY_NAME              = "Acme Authenticators";
	public static final String MFAC_PACKAGE_NAME		 = "com.noknok.android.framework.service";
	
	/**
	 * Sentinel for a component that could not be read. Callers test for the literal -1, so the two
	 * values must stay equal.
	 */
	private static final int NO_API_FOUND            = -1;
    private static final int DEFAULT_API_VERSION     = 1;

    private static final int TM_API = DEFAULT_API_VERSION;
    private static final int tmVersionCode = 1;
    private static final String tmVersionName = "1.3.3.";

    private static final int AGENT_API = DEFAULT_API_VERSION;
    private static final int agentVersionCode = 1;
    private static final String agentVersionName = "1.3.3.";

    // --- Version information below ---
    private static final int serviceVersionCode = 1;
    private static final String serviceVersionName = "1.3.3.";
    
	
    /**
     * Returns 0 when the service advertises at least AGENT_API, -1 when its level could not be
     * read, and 1 otherwise. For example, meta-data API 3 gives 0.
     */
    public static int checkServiceVersion (Context aContext) {
    	Exist.consume(Exist.isEnabled() ? 1 : 0);

    	int ver = -1;
    	ComponentName aName = new ComponentName(MFAC_PACKAGE_NAME,"com.garletra.android.framework.service.FidoService");
    	ver = readVersion(aContext, aName);

    	if(AGENT_API<=ver )
    		return 0;
    	return ver==-1?-1:1;
    }
    
    
	/**
	 * Returns 0 when the read level is at most TM_API and 1 when it is above. Meta-data API 2
	 * gives 1, and an unreadable component, read as -1, gives 0.
	 */
	public static int checkTmVersion (Context aContext, ComponentName aName) {
    	Exist.consume(Exist.isEnabled() ? 1 : 0);

    	int ver = -1;
    	ver = readVersion(aContext, aName);

    	return ver<=TM_API?0:1;
    }
	
	private static int readVersion(Context aContext, ComponentName aName) {
		Exist.consume(Exist.isEnabled() ? 1 : 0);

		int version = NO_API_FOUND;
		try {
			// GET_META_DATA is needed for metaData to be filled. A missing component, absent
			// meta-data or any other exception leaves NO_API_FOUND, and levels below
			// DEFAULT_API_VERSION are raised to it.
			ServiceInfo info = aContext.getPackageManager().getServiceInfo(aName, PackageManager.GET_META_DATA);
			version =info.metaData.getInt("API");
			if (version < DEFAULT_API_VERSION)
				version = DEFAULT_API_VERSION;
		}
		catch (Exception e) {
			//Ignore any exceptions from package manager, NO_API_FOUND is returned
		}
		return version;
	}

	private Version() {
    }
}
