// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig), which is
// not served. It answers from a parameter file that stands for the console's parameters:
// firebase/remote_config_parameters.properties on the class path (stubs/main/resources), one
// "key=value" line per parameter. Like the real library, a key that is not there answers "" / 0 / 0.0,
// and a value that is not a number answers 0 from getLong / getDouble.
package com.google.firebase.remoteconfig;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class FirebaseRemoteConfig {

    static final String PARAMETER_FILE = "firebase/remote_config_parameters.properties";

    private static FirebaseRemoteConfig instance;

    private final Properties parameters = new Properties();

    private FirebaseRemoteConfig() {
        InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream(PARAMETER_FILE);
        if (in == null) {
            Log.w("FirebaseRemoteConfig", "no " + PARAMETER_FILE + " on the class path: every value is its static default");
            return;
        }
        try {
            parameters.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            Log.e("FirebaseRemoteConfig", "cannot read " + PARAMETER_FILE, e);
        }
    }

    /**
     * This needs no Firebase app to be set up, unlike the library, whose getInstance throws
     * IllegalStateException when no default FirebaseApp has been initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public String getString(String key) {
        return parameters.getProperty(key, "").trim();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
