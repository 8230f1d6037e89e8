// Stand-in for the Unity engine's player activity (com.unity3d.player, not served here): shows a
// plain black view where the game would run and keeps the start arguments it was given.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    /** Start arguments of the last created player activity, as updateUnityCommandLineArguments gave them. */
    public static volatile String lastCommandLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A black layout takes the place of the UnityPlayer view Unity creates here, so no game
        // runs.
        FrameLayout game = new FrameLayout(this);
        game.setBackgroundColor(Color.BLACK);
        setContentView(game);
        lastCommandLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
