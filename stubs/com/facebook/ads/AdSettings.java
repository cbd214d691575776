// Stand-in for Meta Audience Network's ad settings: keeps what it is given.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static String[] dataProcessingOptions;
    private static final Set<String> testDevices = new HashSet<>();

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
