package com.jalnetor.game;

import org.junit.Test;

public class WorldGrowthTest extends GameTest {

    @Test
    public void explore() {
        long t0 = System.currentTimeMillis();
        playTutorial();
        System.out.println("TUTORIAL ms " + (System.currentTimeMillis() - t0));
        System.out.println("SCREEN1\n" + screen());
        player.tap(673, 68);
        player.waitSeconds(2);
        System.out.println("SCREEN2\n" + screen());
        t0 = System.currentTimeMillis();
        player.waitSeconds(60);
        System.out.println("60s ms " + (System.currentTimeMillis() - t0));
    }
}
