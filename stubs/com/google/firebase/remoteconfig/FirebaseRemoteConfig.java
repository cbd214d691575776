// Stand-in for Firebase Remote Config: its server is the properties file that the system property remote.config.file names.
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private Properties fetched;
    private long fetchedAt;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Forgets every value, as on a fresh install; tests share one JVM. */
    public static synchronized void reset() {
        instance = null;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /**
     * Reads a local file at once on this thread, unlike Firebase, which fetches from its server
     * asynchronously; a missing file gives a failed task.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        long now = SystemClock.elapsedRealtime();
        if (fetched != null && now - fetchedAt < minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(null);
        }
        Properties properties = new Properties();
        try (Reader reader = new FileReader(System.getProperty("remote.config.file", ""))) {
            properties.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = properties;
        fetchedAt = now;
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        active = fetched;
        return Tasks.forResult(true);
    }

    private String getValue(String key) {
        Object value = active.containsKey(key) ? active.getProperty(key) : defaults.get(key);
        return value == null ? "" : value.toString().trim();
    }

    /**
     * Only "true", in any case, reads as true here; Firebase also accepts values such as 1, yes
     * and on.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getValue(key));
    }

    public long getLong(String key) {
        String value = getValue(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public String getString(String key) {
        return getValue(key);
    }
}
