// Stand-in for the Unity engine's player (com.unity3d.player, not served here): messages for the
// game's scripts are logged and kept in order, as "object.method(message)", for a run to read.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnityPlayer {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    private UnityPlayer() {
    }

    /**
     * Only logs and records the message, where Unity hands it to the named object's script.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        Log.i("Unity", line);
        messages.add(line);
    }
}
