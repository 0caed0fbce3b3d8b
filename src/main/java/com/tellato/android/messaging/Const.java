package com.tellato.android.messaging;

/**
 * Shared marker of the messaging classes. The constants it held are inlined at their use sites.
 */
public interface Const {
}
