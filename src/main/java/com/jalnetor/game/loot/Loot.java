/*
 * Holds one reward. On collect() it credits the reward to the player's stats and adds a flying
 * Reward icon at the given point to the UI stage. Cash and VIP cash carry an amount, while the
 * token constructor fixes the type to LOCAL_TOKEN.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.Gdx;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;

import java.math.BigDecimal;

public class Loot implements Const {

    private PlayerStats playerStats;
    private LootType type;
    private int amount;
    private Token token;
    Loot(PlayerStats playerStats, LootType type, int amount) {
        this.playerStats = playerStats;
        this.type = type;
        this.amount = amount;
    }

    Loot(PlayerStats playerStats, Token token) {
        this.playerStats = playerStats;
        // amount stays 0 for token loot; only the default branch of collect() reads the token.
        this.type = LootType.LOCAL_TOKEN;
        this.token = token;
    }

    public void collect(float x, float y) {
        Reward reward;

        switch (type) {
            case CASH:
                // Cash grants one minute of income per unit. For example, amount 5 adds the
                // general efficiency per second multiplied by 300.
                playerStats.getCash().addAmount(Assets.getApplicationMain().getGeneralEfficiencyPerSecond()
                        .multiply(BigDecimal.valueOf(amount * 60)));
                reward = new Reward("ui/top_panel/ikona_moneta.png", x, y);
                break;

            case VIP_CASH:
                playerStats.getVipCash().addAmount(amount);
                reward = new Reward("ui/top_panel/ikona_moneta_vip.png", x, y);
                break;

            // Handles every type other than CASH and VIP_CASH, so it requires a Loot built with a
            // non-null token.
            default:
                token.add();
                Gdx.app.log(getClass().getName(), "icon path: " +token.getIconPath());
                reward = new Reward(token.getIconPath(), x, y);
                break;

        }

        Assets.getApplicationMain().getStageUI().addActor(reward);
    }
}
