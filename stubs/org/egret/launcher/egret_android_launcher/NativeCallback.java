/*
 * Stand-in for the Egret launcher's progress callback (a game engine, not rebuilt here).
 */
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback
{
    void onCallback(String event, int status);
}
