/*
 * Plays one YouTube video in an embedded player, shown under a toolbar, text views and a native
 * ad. onCreate applies the theme, reads the chosen medium and its video id from the launching
 * intent, and records the medium's title as the last one used. It then fills the views and starts
 * the player and the ad load. The player reports back through onInitializationSuccess, which loads
 * whatever id ID_VIDEO holds at that point.
 */
package com.syveria.caceres.tvargentina;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.syveria.caceres.tvargentina.DataBase.MedioItemCast;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubePlayerActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Default video id, kept when the intent carries no extras. Otherwise onCreate replaces it
     * with the youtubeid extra before the player is initialized.
     */
    private String ID_VIDEO = "Thu9v427o28";
    private TextView mTitleView;
    private TextView mDescriptionView;
    private TextView mAuthorView;
    private MedioItemCast mSelectedMedia;
    NativeExpressAdView mAdViewNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // picks it up.
        new TemasClassUtility(this).setTema();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_youtube_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The medium comes from a nested bundle under media, while the video id is a separate
            // top-level youtubeid extra. setupActionBar and the last-medium preference both need
            // mSelectedMedia, so it is set first.
            mSelectedMedia = MedioItemCast.fromBundle(getIntent().getBundleExtra("media"));
            setupActionBar();
            ID_VIDEO = extras.getString("youtubeid");

            PreferenciasClass.setUltimoMedio(mSelectedMedia.getTitle(), getApplicationContext());
        }

        // Runs after the extras block, so loadViews sees mSelectedMedia, or null when there were
        // no extras.
        loadViews();

        MobileAds.initialize(this, getString(R.string.app_ad_unit_id));
        mAdViewNative = findViewById(R.id.adViewNativeYoutube);
        mAdViewNative.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtubeplayerview);
        // Initialization reports back to this activity through the listener methods. ID_VIDEO is
        // already set by this point, so the success callback loads the intended video.
        youTubePlayerView.initialize(Constants.YOUTUBE_API_KEY, this);
        showAd();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.loadVideo(ID_VIDEO);
        player.play();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Called only when extras exist, so mSelectedMedia is set. The title goes on the Toolbar
     * widget found in the layout.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mSelectedMedia.getTitle());
        toolbar.setTitleTextAppearance(this, R.style.MyTitleTextApperance);
    }



    private void loadViews() {
        mTitleView = findViewById(R.id.textView1);
        mAuthorView = findViewById(R.id.textView3);
        mDescriptionView = findViewById(R.id.textView2);

        mDescriptionView.setClickable(true);
        mDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // Without extras there is no medium: the texts stay as the layout has them.
        if (mSelectedMedia == null) {
            return;
        }
        // Wraps the medium's web address in an HTML link. Html.fromHtml turns it into a link span,
        // and the LinkMovementMethod set above lets a tap open it.
        String text = "<a href='" + mSelectedMedia.getWeburl() +"'> Abrir página web del medio </a>";
        mDescriptionView.setText(Html.fromHtml(text));

        mTitleView.setText(mSelectedMedia.getTitle());
        mAuthorView.setText(mSelectedMedia.getStudio());
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION       // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
    }
    private void hideAd(){
        runOnUiThread(new Runnable() {
            public void run() {
                mAdViewNative.setEnabled(false);
                mAdViewNative.setVisibility(View.GONE);
            }
        });
    }
    private void showAd(){
        // runOnUiThread runs the block at once when already on the UI thread, as it is when called
        // from onCreate. The block enables and shows the ad view, then requests a new ad with a
        // default request.
        runOnUiThread(new Runnable() {
            public void run() {
                mAdViewNative.setEnabled(true);
                mAdViewNative.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                mAdViewNative.loadAd(adRequest);
            }
        });
    }
}
