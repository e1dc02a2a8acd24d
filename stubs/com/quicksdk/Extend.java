/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk;

public class Extend {

    private static final Extend INSTANCE = new Extend();
    private static final int STAND_IN_CHANNEL = 1;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return STAND_IN_CHANNEL;
    }
}
