package com.elnonex.commonlib.utils;

public class LogMsg {
	public enum Mask {
		UnfrequentMsg(true);

		public boolean log;

		Mask(boolean log) {
			this.log = log;
		}
	}
}
