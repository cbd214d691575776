/*
 * String constants holding a token, an access key and two locale tags, en-IN and ta-IN, for speech
 * capture.
 */
package com.peldanor.android.keyboard.typing;

public class SpeechCaptureGnani {
    public static final String GNANI_TOKEN = "YOUR_GNANI_TOKEN";
    public static final String GNANI_ACCESS_KEY = "YOUR_GNANI_ACCESS_KEY";
    public static final String GNANI_LANG_ENG = "en-IN";
    public static final String GNANI_LANG_OTHER = "ta-IN";
}
