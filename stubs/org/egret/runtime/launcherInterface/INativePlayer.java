/*
 * Stand-in for the Egret runtime's player interface (a game engine, not rebuilt here): only the
 * JavaScript-to-native handler type.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer
{
    interface INativeInterface
    {
        void callback(String params);
    }
}
