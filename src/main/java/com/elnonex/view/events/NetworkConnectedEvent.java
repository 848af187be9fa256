/*
 * Posted by Network when a connectivity change leaves a connected network.
 */
package com.elnonex.view.events;

public class NetworkConnectedEvent {
}
