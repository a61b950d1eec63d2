package com.syveria.caceres.tvargentina.Utilidades;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Lector de texto. speakAfterCheckingForTTS guarda el texto y pide al sistema que verifique los
 * datos de voz. La actividad entrega el resultado a installOrSpeak, que crea el TextToSpeech y
 * lee el texto, o pide instalar los datos de voz.
 */
public class TextToSpeechClass implements TextToSpeech.OnInitListener {

    private static final String TAG = "TextToSpeechClass";
    public static final int REQUEST_CHECK_TTS = 1000;

    private Activity activity;
    private TextToSpeech tts;
    private boolean iniciado = false;
    private String texto;

    public TextToSpeechClass(Activity activity) {
        this.activity = activity;
    }

    public void speakAfterCheckingForTTS(String text) {
        texto = text;
        Intent checkIntent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        activity.startActivityForResult(checkIntent, REQUEST_CHECK_TTS);
    }

    /**
     * Recibe todos los resultados de la actividad; sólo atiende REQUEST_CHECK_TTS. Si el
     * TextToSpeech ya está iniciado lee en el acto; si no, lee en onInit.
     */
    public void installOrSpeak(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CHECK_TTS) {
            return;
        }
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            if (tts == null) {
                tts = new TextToSpeech(activity, this);
            } else if (iniciado) {
                hablar();
            }
        } else {
            DebugLog.d(TAG, "Faltan datos de voz, se pide instalarlos");
            activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            iniciado = true;
            tts.setLanguage(new Locale("es"));
            hablar();
        } else {
            DebugLog.e(TAG, "No se pudo iniciar TextToSpeech: " + status);
        }
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    private void hablar() {
        if (texto != null) {
            tts.speak(texto, TextToSpeech.QUEUE_FLUSH, null, TAG);
        }
    }
}
