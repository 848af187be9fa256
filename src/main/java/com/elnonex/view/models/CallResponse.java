/*
 * Wraps a reply from the service: a success flag and a typed payload.
 */
package com.elnonex.view.models;

public class CallResponse<T> {
	private boolean success;
	private T details;

	public boolean isSuccess() {
		return success;
	}

	public T getDetails() {
		return details;
	}
}
