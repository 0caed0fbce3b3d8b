// Stand-in for Firebase Instance ID (com.google.firebase.iid.InstanceIdResult), which is not served.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
