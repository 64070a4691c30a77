package org.branoza;

import android.util.Log;

import gamehost.GameReceiver;

/**
 * Sends messages from the Android side to the game.
 */
public class NativeCall extends NativeCallBase {
    private static final String TAG = "NativeCall";
    private static NativeCall instance;

    /**
     * Creates the shared instance on the first call and returns that same one on every later call.
     */
    public static NativeCall getInstance() {
        if (instance == null) {
            instance = new NativeCall();
        }
        return instance;
    }

    /**
     * cmd is one of NativeCmd's texts, and data is its payload.
     */
    public void sendMsgToGame(String cmd, String data) {
        Log.d(TAG, "sendMsgToGame " + cmd + " " + data);
        // cmd and data reach the game unchanged, after being logged.
        GameReceiver.onMessage(cmd, data);
    }
}
