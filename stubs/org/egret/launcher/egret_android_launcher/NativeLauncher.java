/*
 * Stand-in for the Egret launcher (a game engine, not rebuilt here). It shows a plain placeholder
 * for the game view, reports the loading steps to the activity's progress callback, keeps the
 * JavaScript bridge handlers by name and keeps, in order, what native code sends to JavaScript.
 * No game runs inside it: the game's side is played by callFromJs.
 */
package org.egret.launcher.egret_android_launcher;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeLauncher
{
    private static final String TAG = "Egret Launcher";

    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;

    /** What the launcher was handed, for tests. */
    public String runtimeToken;
    public int runtimeLoads;
    public final List<Boolean> runtimeStarts = new ArrayList<>();
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    /** Each message sent to JavaScript, as {name, value}. */
    public final List<String[]> sentToJs = new ArrayList<>();

    private final NativeActivity activity;

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout rootLayout) {
        View gameView = new View(activity);
        gameView.setBackgroundColor(Color.DKGRAY);
        rootLayout.addView(gameView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadRuntime(String token) {
        runtimeToken = token;
        runtimeLoads++;
        report("requestingRuntime");
        report("loadingRuntime");
        report("loadingGame");
    }

    public void startRuntime(boolean showFPS) {
        runtimeStarts.add(showFPS);
        report("gameStarted");
    }

    /** Reports one loading step to the activity's progress callback, as the engine does. */
    public void report(String event) {
        Log.i(TAG, "progress: " + event);
        if (activity.progressCallback != null) {
            activity.progressCallback.onCallback(event, 0);
        }
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        externalInterfaces.put(name, nativeInterface);
    }

    /** The game's JavaScript calling a native handler by its name. */
    public void callFromJs(String name, String params) {
        Log.i(TAG, "from JS " + name + ": " + params);
        externalInterfaces.get(name).callback(params);
    }

    public void callExternalInterface(String name, String value) {
        sentToJs.add(new String[] {name, value});
        Log.i(TAG, "to JS " + name + ": " + value);
    }
}
