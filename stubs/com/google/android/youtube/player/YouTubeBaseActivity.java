// Stand-in for the YouTube Android Player API base activity: a plain Activity; not the YouTube SDK.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
