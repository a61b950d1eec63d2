package com.syveria.caceres.tvargentina.Utilidades;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syveria.caceres.tvargentina.Adaptadores.MediosAdapter;
import com.syveria.caceres.tvargentina.MainActivity;

import java.io.IOException;

/**
 * One static MediaPlayer is shared by the whole app. Each method mirrors the player state into
 * MainActivity's isLoading, isPlayRadio, isPauseRadio and isStop flags, and those four are always
 * set together.
 */
public class RadioPlayerClass{
    private final static String TAG = "RadioPlayerClass";
    private static MediaPlayer mediaPlayer;



    /**
     * pos is the item's row in the list; it is passed to OcultarProgreso once the stream is ready.
     */
    public static void startPlayingSound(final Context context, String url,final int pos){

        // si el pepe esta inicializado
        if (mediaPlayer!=null)
        {
            // y si lo esta...
            if (mediaPlayer.isPlaying()) {
                //que pare de una vez
                stopPlayingSound();
            }else if (MainActivity.isLoading){
                // o que este muriendooo
                // A player still loading is neither playing nor stopped. It is dropped, and
                // released once its preparing thread is done with it. Nulling it makes the next
                // block create a fresh player.
                mediaPlayer = null;
                DebugLog.d(TAG, "Destruido el que estaba cargando..");
                MainActivity.isLoading=false;
            }

        }

        // After a stop or release above the reference is null and a new player is built. An idle
        // player is reused instead, after reset.
        if(mediaPlayer == null){
            DebugLog.d(TAG, "Nuevo hilo para mediaPlayer");
            mediaPlayer = new MediaPlayer();
            MainActivity.isLoading=false;
            MainActivity.isPlayRadio=false;
            MainActivity.isPauseRadio=false;
            MainActivity.isStop=true;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            DebugLog.d(TAG, "Conectando con "+url+"...");

        }catch ( IllegalArgumentException | SecurityException | IllegalStateException e) {
            Toast.makeText(context, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The flags stay at loading until onPrepared switches them to playing.
        MainActivity.isLoading=true;
        MainActivity.isPlayRadio=false;
        MainActivity.isPauseRadio=false;
        MainActivity.isStop=true;

        // prepare() blocks until the stream answers, so it runs on its own thread.
        prepararEnHilo(pos);


        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                              @Override
                                              public void onPrepared(MediaPlayer mp) {
                                                  // Dropped while it loaded (another station, or stop): only released.
                                                  if (mp != mediaPlayer) {
                                                      mp.release();
                                                      return;
                                                  }

                                                  DebugLog.d(TAG, "OK ...playing "+url);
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
     * Needs a player created by startPlayingSound. While paused, isPlayRadio stays true alongside
     * isPauseRadio.
     */
    public static void pausePlayingSound(){
        mediaPlayer.pause();
        DebugLog.d(TAG, "Pausado");
        MainActivity.isLoading=false;
        MainActivity.isPauseRadio=true;
        MainActivity.isPlayRadio=true;
        MainActivity.isStop=false;
    }

    /**
     * Resumes the same player after pausePlayingSound, with the same need for an existing player.
     */
    public static void restarPlayingSound(){
        mediaPlayer.start();
        DebugLog.d(TAG, "Restart...playing ");
        MainActivity.isLoading=false;
        MainActivity.isPlayRadio=true;
        MainActivity.isPauseRadio=false;
        MainActivity.isStop=false;
    }

    /**
     * Only a playing player is stopped and released. A loading one is dropped, so that its
     * onPrepared releases it instead of starting it. The flags are reset to stopped in every case.
     */
    public static void stopPlayingSound(){
        if (MainActivity.salirApp){
            DebugLog.d(TAG, "Stop con opcion de salir de la App ");
        }

        if (mediaPlayer!=null && mediaPlayer.isPlaying()){
            DebugLog.d(TAG, "player estaba activo, ahora se Cerró");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }else if (MainActivity.isLoading){
            mediaPlayer = null;
        }else DebugLog.d(TAG, "player estaba NO activo, No intestes cerrar!!!!!!");
        MainActivity.isLoading=false;
        MainActivity.isPlayRadio=false;
        MainActivity.isPauseRadio=false;
        MainActivity.isStop=true;
    }

    /**
     * Always returns true.
     */
    public static boolean onPausa(){
        DebugLog.d(TAG, "Estoy en ONPAUSA a ver para que sirve");
        return true;
    }

    // Prepares the player of this call off the main thread. If prepare fails, onPrepared never
    // runs, so the flags are left stopped and the row's progress hidden on the main thread.
    private static void prepararEnHilo(final int pos){
        final MediaPlayer player = mediaPlayer;
        new Thread(new Runnable() {
            public void run() {
                try {
                    player.prepare();
                } catch (IllegalStateException | IOException e) {
                    DebugLog.d(TAG, "You might not set the URI correctly!");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (player != mediaPlayer) {
                                player.release();
                                return;
                            }
                            MainActivity.isLoading=false;
                            MainActivity.isStop=true;
                            MediosAdapter.ButtonHelper.OcultarProgresoMedioActivo(pos);
                        }
                    });
                }
            }
        }).start();
    }
    private static class HiloSecundario extends AsyncTask<String, Void, String> {


        @Override// Lamado al empezar la ejecución del hilo, se ejecuta en el hilo principal. Hereda acceso a la IU.
        protected void onPreExecute() {

            DebugLog.d(TAG,"On Pre-ejecutado...........");
        }

        @Override// El método se ejecuta en el hilo en segundo plano. Delega en la función que se le pasa aquí la tarea que
        // realmente va a ejecutar el hilo en segundo plano.
        protected String doInBackground(final String... strings) {

            new Thread(new Runnable() {
                public void run() {
                    try {
                        mediaPlayer.prepare();
                    } catch (IllegalStateException | IOException e) {
                        DebugLog.d(TAG, "You might not set the URI correctly!");
                    }
                }
            }).start();

            return null;
        }

        @Override// Función llamada cuando se llama a la función publishProgress del hilo de segundo plano,
        // para notificar el avance en la implementación del hilo de segundo plano del método doInBackground().
        protected void onProgressUpdate(Void... values) {
            DebugLog.d(TAG,"URI se esta cargando...!");


        }

        @Override// Lamado tras la ejecución del hilo del segundo plano, se le pasa lo que retorna la función
        // doInBackground la cual se ejecuta en el hilo principal y por tanto hereda la referencia a la IU.
        protected void onPostExecute(String result) {
            DebugLog.d(TAG,"URI correctly! Ya cargado");
        }

    }
}
