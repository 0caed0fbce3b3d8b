/*
 * Owns one Token instance per global token kind, each created from its icon path when the
 * inventory is built. Getters always return the same instance, so every caller works on shared
 * token state. The loot generator, for example, picks one of all nine.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.token.Token;

/**
 * The player's global tokens: instant cash (six sizes) and lower storehouse upgrade cost (three
 * sizes).
 */
public class Inventory {

    /**
     * V0 to V5 are distinct instances that differ here only in their icon path.
     */
    private Token instantCashV0Token = new Token("ui/token/instant_cash_v0.png");
    private Token instantCashV1Token = new Token("ui/token/instant_cash_v1.png");
    private Token instantCashV2Token = new Token("ui/token/instant_cash_v2.png");
    private Token instantCashV3Token = new Token("ui/token/instant_cash_v3.png");
    private Token instantCashV4Token = new Token("ui/token/instant_cash_v4.png");
    private Token instantCashV5Token = new Token("ui/token/instant_cash_v5.png");
    /**
     * Three storehouse cost tokens, again differing here only by icon path.
     */
    private Token lowerStorehouseUpgradeCostV0Token = new Token("ui/token/lower_upgrade_cost_storehouse_v0.png");
    private Token lowerStorehouseUpgradeCostV1Token = new Token("ui/token/lower_upgrade_cost_storehouse_v1.png");
    private Token lowerStorehouseUpgradeCostV2Token = new Token("ui/token/lower_upgrade_cost_storehouse_v2.png");

    /**
     * The class has no setters, so these references never change after construction.
     */
    public Token getInstantCashV0Token() {
        return instantCashV0Token;
    }

    public Token getInstantCashV1Token() {
        return instantCashV1Token;
    }

    public Token getInstantCashV2Token() {
        return instantCashV2Token;
    }

    public Token getInstantCashV3Token() {
        return instantCashV3Token;
    }

    public Token getInstantCashV4Token() {
        return instantCashV4Token;
    }

    public Token getInstantCashV5Token() {
        return instantCashV5Token;
    }

    public Token getLowerStorehouseUpgradeCostV0Token() {
        return lowerStorehouseUpgradeCostV0Token;
    }

    public Token getLowerStorehouseUpgradeCostV1Token() {
        return lowerStorehouseUpgradeCostV1Token;
    }

    public Token getLowerStorehouseUpgradeCostV2Token() {
        return lowerStorehouseUpgradeCostV2Token;
    }
}
