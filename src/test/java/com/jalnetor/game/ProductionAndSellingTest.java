package com.jalnetor.game;

import android.content.Intent;

import org.junit.Test;

public class ProductionAndSellingTest extends GameTest {

    @Override
    protected Intent launchIntent() {
        return super.launchIntent().putExtra("free_vipcash", "200");
    }

    @Test
    public void explore() {
        player.waitSeconds(2);
        player.tap(360, 280);
        player.waitSeconds(1);
        playTutorial();
        System.out.println("=== AFTER TUTORIAL vip=" + game().getWorldBuilder().getPlayerStats().getVipCash().getAmount() + " cash=" + game().getWorldBuilder().getPlayerStats().getCash().getAmount() + "\n" + screen());
        player.tap(360, 459);
        player.waitSeconds(3);
        System.out.println("=== PANEL\n" + screen());
        player.tap(360+110, 128+174+40);
        player.waitSeconds(3);
        System.out.println("=== AUTOSELL\n" + screen());
    }
}
