package com.welrozo.bl.user;

/**
 * Dial retry settings of a video conference room.
 */
public class rowavailableroomvid extends rowavailableroom {
}
