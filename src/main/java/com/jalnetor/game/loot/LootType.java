/*
 * Plain enum of three loot kinds, compared by identity.
 */
package com.jalnetor.game.loot;

/**
 * What a package gives when collected: minutes of income, VIP cash or a token.
 */
public enum LootType {
    CASH,
    VIP_CASH,
    LOCAL_TOKEN
}
