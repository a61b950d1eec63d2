// Stand-in for the YouTube Android Player API view: a TextView showing "YouTube: <id>" for the loaded video; not the YouTube SDK.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }

            @Override
            public void loadVideo(String videoId) {
                setText("YouTube: " + videoId);
            }

            @Override
            public void play() {
            }
        };
        listener.onInitializationSuccess(this, player, false);
    }
}
