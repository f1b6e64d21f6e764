/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): the channel's type number.
 */
package com.quicksdk;

public class Extend
{
    private static final Extend instance = new Extend();

    /** The stand-in channel's type; a test may set another. */
    public int channelType = 0;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }
}
