package com.jalnetor.game;

import org.junit.Test;

public class LifecycleAndServicesTest extends GameTest {

    @Test
    public void explore() {
        Const.prefs.putString("probe", "1").flush();
        System.out.println("=== same prefs " + player.activity().getSharedPreferences("Bakery", 0).getString("probe", "none"));
        playTutorial();
        System.out.println("=== after tutorial\n" + screen());
        System.out.println("=== bakery level " + game().getWorldBuilder().getListActorBuildings().get(0).getTree().getLevel());
        player.tap(360, 1240);
        player.waitSeconds(2);
        System.out.println("=== after vip tap\n" + screen());
    }

    @Test
    public void explore2() {
        Const.prefs.putString("probe", "2").flush();
        System.out.println("=== same prefs 2 " + player.activity().getSharedPreferences("Bakery", 0).getString("probe", "none"));
    }
}
