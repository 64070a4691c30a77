/*
 * Stand-in for the game's receiving side: the game engine and its scripts, which are not part of
 * this project. It logs each message that NativeCall sends and keeps them, in order, in received.
 */
package gamehost;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameReceiver {
    private static final String TAG = "GameReceiver";

    /** Each message as {cmd, data}, oldest first. */
    public static final List<String[]> received = new ArrayList<>();

    public static void onMessage(String cmd, String data) {
        Log.i(TAG, cmd + " " + data);
        received.add(new String[]{cmd, data});
    }
}
