package com.syveria.caceres.tvargentina.Servicios;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.MediaController;
import android.widget.Toast;

import com.syveria.caceres.tvargentina.Adaptadores.MediosAdapter;
import com.syveria.caceres.tvargentina.MainActivity;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;

import java.io.IOException;

/**
 * Bound service around one MediaPlayer kept in a static field. Playback state is copied into
 * MainActivity's static flags.
 */
public class RadioService extends Service implements
        MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl,
        MediaPlayer.OnBufferingUpdateListener
{
    private static final String TAG = "RadioService";
    private final IBinder mBinder = new ServiceBinder();
    /**
     * Static, so the preparing thread and the listeners reach the same player. Null means it was
     * released or not yet rebuilt.
     */
    private static MediaPlayer mPlayer;
    private int mBuffer = 0;

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        create();
    }
    public class ServiceBinder extends Binder
    {
        public RadioService getService()
        {
            return RadioService.this;
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mPlayer != null)
            try
            {
                mPlayer.stop();
                mPlayer.release();
            }
            finally
            {
                // Cleared in finally, so a throwing stop or release still leaves no stale
                // reference.
                mPlayer = null;
            }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The system recreates the service after killing it.
        return START_STICKY;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Toast.makeText(this, "music player failed", Toast.LENGTH_SHORT).show();
        if (mPlayer != null)
            try
            {
                mPlayer.stop();
                mPlayer.release();
            }
            finally
            {
                mPlayer = null;
            }

        return false;
    }
    public void create()
    {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        mPlayer.setOnErrorListener(this);
        mPlayer.setLooping(false); // set false che!
        mPlayer.setVolume(100, 100);
        // MediaPlayer keeps one error listener, so this replaces the one set above. Errors come
        // here and are reported as handled (true).
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                RadioService.this.onError(mPlayer, what, extra);
                return true;
            }
        });

    }
    @Override
    public int getBufferPercentage()
    {
        return mBuffer;
    }
    @Override
    public int getCurrentPosition()
    {
        return mPlayer.getCurrentPosition();
    }
    @Override
    public int getDuration()
    {
        return mPlayer.getDuration();
    }
    @Override
    public boolean isPlaying()
    {
        return mPlayer.isPlaying();
    }
    @Override
    public void pause()
    {
        // The null check comes first because isPlaying() dereferences mPlayer.
        if (mPlayer != null && isPlaying())
            mPlayer.pause();
    }
    @Override
    public void seekTo(int i)
    {
        mPlayer.seekTo(i);
    }
    public void resume()
    {
        if (!isPlaying())
        {
            seekTo(getCurrentPosition());
            start();
        }
    }
    @Override
    public void start()
    {
        if (mPlayer == null) create();
    }
    public void stop()
    {
        // Leaves mPlayer null, so create or startPlayingSound must run before any other player
        // call.
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }
    @Override
    public boolean canPause()
    {
        return true;
    }
    @Override
    public boolean canSeekBackward()
    {
        return true;
    }
    @Override
    public boolean canSeekForward()
    {
        return true;
    }
    @Override
    public int getAudioSessionId()
    {
        return 0;
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        mBuffer = percent;
    }

         /*
            METODO PARA CONECTAR
          */
    public void startPlayingSound(final String url, final int pos)
    {
        // A playing player is released through stopPlayingSound. One still loading is dropped
        // here, and released once its preparing thread is done with it.
        if (mPlayer!=null){
            if (mPlayer.isPlaying()){
                stopPlayingSound();
            }else{
                if (MainActivity.isLoading){
                    mPlayer = null;
                    MainActivity.isLoading=false;
                    DebugLog.d(TAG, "Destruido el que estaba cargando..");}
            }
        }
        // Every path above that released the player ends here with a new instance and the flags
        // reset to stopped.
        if (mPlayer == null){//reconstruir el proceso luego del Stop
            DebugLog.d(TAG,"Nuevo hilo para mPlayer");
            mPlayer = new MediaPlayer();
            MainActivity.isLoading=MainActivity.isPlayRadio=MainActivity.isPauseRadio=false;
            MainActivity.isStop=true;}
        mPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        try {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed.
            mPlayer.reset(); //Doy un reset para que otros *player ya no existan
            mPlayer.setDataSource(url);
            DebugLog.d(TAG, "Conectando con " + url + "...");
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
        } catch (IllegalStateException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The flags read as loading until onPrepared switches them to playing.
        MainActivity.isLoading=true;
        MainActivity.isPlayRadio=MainActivity.isPauseRadio=false;
        MainActivity.isStop=true;

        prepararEnHilo(pos);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // A player dropped while it loaded (another station, or stop) is only released.
                if (mp != mPlayer) {
                    mp.release();
                    return;
                }
                DebugLog.d(TAG, "OK ...playing " + url);
                //Apagar progress en todos los items AM/FM
                MediosAdapter.ButtonHelper.OcultarProgresoMedioActivo(pos);
                mp.start();
                MainActivity.isLoading=false;
                MainActivity.isPlayRadio=true;
                MainActivity.isPauseRadio=false;
                MainActivity.isStop=false;
            }
        });
    }
    /**
     * Starts a new thread on every call. It prepares the player of this call, which the main
     * thread then only drops, never releases, while it loads. When prepare fails, onPrepared never
     * runs: noPreparado leaves the flags stopped instead.
     */
    private static void prepararEnHilo(final int pos){
        //prepara el player fuera del hilo principal
        final MediaPlayer player = mPlayer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        player.prepare();
                } catch (IllegalStateException e) {
                    DebugLog.d(TAG, "You might not set the URI correctly!");
                    noPreparado(player, pos);
              } catch (IOException e) {
                    DebugLog.d(TAG, "You might not set the URI correctly!");
                    noPreparado(player, pos);
                }
            }
        }).start();
    }
    /**
     * On the main thread: a dropped player is released; the current one leaves the flags stopped
     * and the row's progress hidden.
     */
    private static void noPreparado(final MediaPlayer player, final int pos){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (player != mPlayer) {
                    player.release();
                    return;
                }
                MainActivity.isLoading=false;
                MainActivity.isStop=true;
                MediosAdapter.ButtonHelper.OcultarProgresoMedioActivo(pos);
            }
        });
    }
    public void stopPlayingSound(){
        if (MainActivity.salirApp) DebugLog.d(TAG, "Stop con opcion de salir de la App ");

        // Only a playing player is stopped and released; a paused one is kept, and a loading one is
        // dropped, so that its onPrepared releases it instead of starting it. The flags below are
        // reset to stopped in every case.
        if (mPlayer != null && mPlayer.isPlaying()) {
            DebugLog.d(TAG, "player estaba activo, ahora se Cerró");
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        else {
            DebugLog.d(TAG, "player estaba NO activo, No intestes cerrar!!!!!!");
            if (MainActivity.isLoading) mPlayer = null; }

        MainActivity.isLoading=MainActivity.isPlayRadio=MainActivity.isPauseRadio=false;
        MainActivity.isStop=true;
    }
    public void pausePlayingSound(){
        // Needs a non-null mPlayer, meaning startPlayingSound ran with no stop after it.
        mPlayer.pause();
        DebugLog.d(TAG, "Pausado");
        MainActivity.isLoading=false;
        MainActivity.isPlayRadio=MainActivity.isPauseRadio=true;
        MainActivity.isStop=false;
    }
    public void restarPlayingSound(){
        mPlayer.start();
        DebugLog.d(TAG,"Restart...playing ");
        MainActivity.isLoading=MainActivity.isPauseRadio=MainActivity.isStop=false;
        MainActivity.isPlayRadio=true;
    }
   
}
