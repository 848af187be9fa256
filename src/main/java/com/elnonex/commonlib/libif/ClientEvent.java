/*
 * Trip events whose ordinals serve as Handler message codes in ClientOper.
 */
package com.elnonex.commonlib.libif;

public enum ClientEvent {
	TRIP_START, TRIP_END
}
