// Stand-in for the speech library's TextToSpeechCallback: told when an utterance starts, ends or fails.
package net.gotev.speech;

public interface TextToSpeechCallback {

    void onStart();

    void onCompleted();

    void onError();
}
