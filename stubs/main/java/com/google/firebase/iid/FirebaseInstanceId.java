// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), which is not served.
// Nothing is registered with a server: the instance ID and its token are made locally, once per
// process, and answered to every request.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
    private final String token = id + ":local-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    /**
     * No initialized FirebaseApp is needed here, unlike the real getInstance, which throws
     * IllegalStateException when the default app has not been initialized.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<InstanceIdResult>();
        source.setResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
        return source.getTask();
    }
}
