package com.jalnetor.game;

import org.junit.Test;

public class ScreenControlsTest extends GameTest {

    @Test
    public void probe() {
        System.out.println("=== START");
        System.out.println(screen());
        playTutorial();
        System.out.println("=== AFTER TUTORIAL eff=" + game().getGeneralEfficiencyPerSecond());
        System.out.println(screen());
    }
}
