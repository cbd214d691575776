/*
 * Compile-time constants shared across the app: package id, debug and speech switches, language
 * codes, Firebase Remote Config keys and defaults, speech button labels and purchase product ids.
 * The remote-config keys and defaults are paired by name and seeded together in the settings
 * activity before each fetch. Being static final primitives and strings, most are inlined wherever
 * they are used.
 */
package com.peldanor.android.keyboard.util;

public class AppConstant {

    /** Package Name In Play Store **/
    public static final String APPLICATION_ID = "com.peldanor.android.keyboard.tamil";

    /** Turn off in production **/
    public static final boolean DEBUG = false;

    public static final boolean SPEECH_ENABLED = true;

    /** Possible Value */
    public static final String SPEECH_LANG = "ta";
    public static final String SPEECH_LANG_EVENT = "TA";
    public static final String SPEECH_ENG = "en";
    public static final String SPEECH_ENG_EVENT = "EN";

    /** Default Languages **/
    public static final String INDIC_LANGUAGE = "ta_IN";
    public static final String ENGLISH_LANGUAGE = "en_US";

    /** Firebase Remote Config */
    public static final long CONFIG_REFRESH = 12 * 60 * 60; /** Hours * Minutes * Seconds */
    /**
     * Each key pairs with the DEFAULT_ constant of the same suffix below; the settings activity
     * puts both into its defaults map, so a renamed key falls back to the default until the server
     * defines it.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";
    public static final String KEY_GOOGLE_SPEECH = "enable_google_speech";
    public static final String KEY_SPEECH_TO_TEXT_VERSION = "speech_to_text_version";
    public static final String KEY_SHOW_MIC_OPTION = "show_mic_option";
    public static final String KEY_SPEECH_FREE_USAGE_LIMIT = "speech_free_usage_limit";

    /** Default Config */
    public static final boolean DEFAULT_UPDATE_REQUIRED = false;
    /**
     * Boxed Long values go into the Map<String, Object> of defaults alongside the Boolean and
     * String values.
     */
    public static final Long DEFAULT_CURRENT_VERSION = 606L;
    /**
     * Built from APPLICATION_ID, so the fallback store link follows that package name.
     */
    public static final String DEFAULT_UPDATE_URL = "https://play.google.com/store/apps/details?id=" + APPLICATION_ID;
    public static final boolean DEFAULT_GOOGLE_SPEECH = false;
    public static final Long DEFAULT_SPEECH_TO_TEXT_VERSION = 3L;
    public static final boolean DEFAULT_SHOW_MIC_OPTION = true;
    public static final Long DEFAULT_SPEECH_FREE_USAGE_LIMIT = 12L;

    /** Speech options **/
    public static final String LANG_DONE_BUTTON = "முடிந்தது";
    /**
     * Tamil-script button texts grouped with the speech options.
     */
    public static final String LANG_LISTENING_BUTTON = "கவனிக்கிறது...";
    public static final String LANG_PROCESSING_BUTTON = "செயல்படுத்துகிறது...";
    public static final String SPEECH_LANG_GNANI = "ta-IN";
    public static final String KEY_LANG_ENG = "en";
    public static final String KEY_LANG_OTHER = "ta";

    /** Ad Product Identifier */
    public static final String SKU_PELDANOR_y199 = "peldanor.tamil.pack.y199";
    /**
     * Purchase product ids; each must match the product configured in the store to resolve.
     */
    public static final String SKU_PELDANOR_m149 = "peldanor.tamil.pack.m149";
}
