/*
 * One parking location as latitude and longitude, read from server replies.
 */
package com.elnonex.view.models;

public class ParkingSpot {
	private double latitude;
	private double longitude;
}
