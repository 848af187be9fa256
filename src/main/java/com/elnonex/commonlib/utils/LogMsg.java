/*
 * Mask constants, each carrying a mutable log switch that is on by default.
 */
package com.elnonex.commonlib.utils;

public class LogMsg {
	public enum Mask {
		UnfrequentMsg;

		public boolean log = true;
	}
}
