/*
 * Holds the static isTestACRA flag, which is false until assigned.
 */
package com.elnonex.motionlib.serviceMotion;

public class Config {
	public static boolean isTestACRA;
}
