// Stand-in for Meta Audience Network's ad settings: there is no ad network here, so nothing reads them.
package com.facebook.ads;

public class AdSettings {

    public static void setDataProcessingOptions(String[] options) {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
