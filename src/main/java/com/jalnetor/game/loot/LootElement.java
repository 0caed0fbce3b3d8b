/*
 * Single-method interface, checked with instanceof before a carrier is centred.
 */
package com.jalnetor.game.loot;

/**
 * A loot carrier the camera can be centred on.
 */
public interface LootElement {
    void setToCenter();
}
