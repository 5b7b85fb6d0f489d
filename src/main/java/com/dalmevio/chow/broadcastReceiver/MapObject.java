package com.dalmevio.chow.broadcastReceiver;

/**
 * Marker of the views kept by id in the activities' view maps.
 */
public interface MapObject {
}
