/*
 * Checks how a game begins: the splash is drawn before any world exists, and the tutorial runs to
 * its end, read through the flags of the player stats' tutorial manager.
 */
package com.jalnetor.game;

import com.jalnetor.game.actors.buttons.ActorButtonArrow;
import com.jalnetor.game.actors.ui.ActorEventNotification;
import com.jalnetor.game.actors.world.ActorConstructionSite;
import com.jalnetor.game.player.PlayerStats;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartAndTutorialTest extends GameTest {

    @Test
    public void theSplashComesFirstThenTheWorld() {
        // Ends the game that is already running, so a new player can be watched from its very
        // first frame.
        finishGame();
        player = new start.Player(launchIntent(), System.out);
        // the first frame only draws the splash: no world yet
        player.frames(1);
        assertNull(game().getWorldBuilder());
        // Two more frames build the world, with one construction site and both camera arrows.
        player.frames(2);
        assertEquals(1, visible(ActorConstructionSite.class).size());
        assertEquals(2, visible(ActorButtonArrow.class).size());
        player.waitSeconds(1);
        assertTrue(screen().contains("Tap here to build your first"));
    }

    @Test
    public void theTutorialRunsFromTheFirstConstructionToTheEnd() {
        PlayerStats stats = game().getWorldBuilder().getPlayerStats();
        // The event button stays hidden until the tutorial is over.
        assertTrue(visible(ActorEventNotification.class).isEmpty());

        playTutorial();

        assertTrue(stats.getTutorialManager().isBuildingStarted());
        assertTrue(stats.getTutorialManager().isFirstBuildingBuilt());
        assertTrue(stats.getTutorialManager().isStorehouseSelected());
        assertTrue(stats.getTutorialManager().isPackagesSold());
        assertTrue(stats.getTutorialManager().isTutorialFinished());
        // The sale during the tutorial leaves cash above zero.
        assertTrue(stats.getCash().getAmount().compareTo(BigDecimal.ZERO) > 0);
        // the UI buttons show once the tutorial is over
        assertFalse(visible(ActorEventNotification.class).isEmpty());
    }
}
