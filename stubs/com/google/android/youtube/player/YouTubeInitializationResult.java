// Stand-in for the YouTube Android Player API failure reason; initialisation never fails here, so it has no values. Not the YouTube SDK.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
