// Stand-in for the speech library's Speech: a thin wrapper over android.speech.tts.TextToSpeech
// whose callbacks are delivered on the main thread.
package net.gotev.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Speech {

    private static Speech instance;

    private final String tag;
    private final TextToSpeech textToSpeech;
    private final Map<String, TextToSpeechCallback> callbacks = new HashMap<>();
    private Locale locale;
    private boolean preferOffline;
    private float rate = 1.0f;
    private float pitch = 1.0f;

    private Speech(Context context, String tag) {
        this.tag = tag;
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.i(Speech.this.tag, "TextToSpeech initialized, status " + status);
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                final TextToSpeechCallback callback = callback(utteranceId, false);
                if (callback != null) post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                final TextToSpeechCallback callback = callback(utteranceId, true);
                if (callback != null) post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                TextToSpeechCallback callback = callback(utteranceId, true);
                if (callback != null) postError(callback);
            }
        });
    }

    /** Creates the process-wide instance; a later call replaces it and shuts the previous engine down. */
    public static synchronized Speech init(Context context, String tag) {
        // The library keeps the first instance and returns it on later init calls; this instead
        // shuts that engine down and replaces it.
        if (instance != null) instance.textToSpeech.shutdown();
        instance = new Speech(context, tag);
        return instance;
    }

    public static synchronized Speech getInstance() {
        // Gives null before init, whereas the library throws an IllegalStateException when it has
        // not been initialized.
        return instance;
    }

    public Speech setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public Speech setPreferOffline(boolean preferOffline) {
        this.preferOffline = preferOffline;
        return this;
    }

    public Speech setTextToSpeechRate(float rate) {
        this.rate = rate;
        return this;
    }

    public Speech setTextToSpeechPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    /** Speaks the text at once, flushing anything still queued. */
    public void say(String message, TextToSpeechCallback callback) {
        String utteranceId = UUID.randomUUID().toString();
        Bundle params = new Bundle();
        if (preferOffline) params.putString(TextToSpeech.Engine.KEY_FEATURE_EMBEDDED_SYNTHESIS, "true");
        if (locale != null) textToSpeech.setLanguage(locale);
        textToSpeech.setSpeechRate(rate);
        textToSpeech.setPitch(pitch);
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.put(utteranceId, callback);
            }
        }
        if (textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, params, utteranceId) == TextToSpeech.ERROR) {
            Log.e(tag, "TextToSpeech could not queue: " + message);
            if (callback(utteranceId, true) != null) postError(callback);
        }
    }

    private TextToSpeechCallback callback(String utteranceId, boolean finished) {
        synchronized (callbacks) {
            return finished ? callbacks.remove(utteranceId) : callbacks.get(utteranceId);
        }
    }

    private static void postError(final TextToSpeechCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
