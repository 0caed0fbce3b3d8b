// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.OnSuccessListener), which is
// not served.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
