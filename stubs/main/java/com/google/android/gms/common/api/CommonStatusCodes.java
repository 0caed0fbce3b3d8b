// Stand-in for Google Play services common.api (com.google.android.gms.common.api.CommonStatusCodes),
// which is not served. Only the codes the stand-ins give.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int CANCELED = 16;
}
