/*
 * Declares three no-argument callbacks that report whether an action failed, stopped or succeeded.
 */
package com.jalnetor.game.interfaces;

public interface AdRewardActionListener {
    void actionFailed();
    void actionStopped();
    void actionSuccess();
}
