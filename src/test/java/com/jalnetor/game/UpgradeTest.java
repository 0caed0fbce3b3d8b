package com.jalnetor.game;

import android.content.Intent;

import org.junit.Test;

public class UpgradeTest extends GameTest {

    @Override
    protected Intent launchIntent() {
        return super.launchIntent().putExtra("free_cash", "1000").putExtra("free_vipcash", "50");
    }

    @Test
    public void explore() {
        player.waitSeconds(2);
        System.out.println("=== start\n" + screen());
        player.tap(360, 548);
        player.waitSeconds(1);
        System.out.println("=== after ok\n" + screen());
        playTutorial();
        System.out.println("=== after tutorial\n" + screen());
        com.jalnetor.game.tutorial.TutorialManager t = game().getWorldBuilder().getPlayerStats().getTutorialManager();
        System.out.println("tut " + t.isBuildingStarted() + t.isFirstBuildingBuilt() + t.isStorehouseSelected() + t.isPackagesSold() + t.isTutorialFinished());
        System.out.println("cash " + game().getWorldBuilder().getPlayerStats().getCash().getAmount());
        player.tap(544, 703);
        player.waitSeconds(1);
        System.out.println("=== bakery panel\n" + screen());
    }
}
