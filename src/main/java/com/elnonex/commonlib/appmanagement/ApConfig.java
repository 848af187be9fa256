/*
 * Name of the shared-preferences file that Conf and the settings screen both use.
 */
package com.elnonex.commonlib.appmanagement;

public class ApConfig {
	public static final String demSettings = "demSettings";
}
