/*
 * Build identifiers for the SDK, kept as compile-time string constants: version, commit and
 * branch.
 */
package com.alibaba.mobileim.utility;

public class SDKVersion {

	public static final String VERSION = "201712";
	public static final String GIT_COMMIT = "bfd60d6b348cebd5e792cfaa38ba40faa433f793";
	public static final String GIT_BRANCH = "dev-cbu-201712";

}
