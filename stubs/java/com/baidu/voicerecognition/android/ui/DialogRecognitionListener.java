package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

/**
 * Stand-in for Baidu's voice-recognition dialog listener (the Baidu speech SDK is not
 * available here). onResults gets the recognised sentences as an ArrayList<String> under
 * RESULTS_RECOGNITION ("results_recognition"), best match first.
 */
public interface DialogRecognitionListener {

    String RESULTS_RECOGNITION = "results_recognition";

    void onResults(Bundle results);
}
