/*
 * Checks the screen's controls after the tutorial by tapping fixed screen points through the test
 * player. These are the top panel's dialogs and settings, the camera's arrows, drags and zoom, the
 * back key on overlays and the quit question, and the event log. Checks read the text of the
 * screen dump, the game's preferences in Const.prefs, the camera, and Robolectric's record of
 * activities the game started. nextStartedActivity polls that record across frames, and
 * backClosesIt presses back and checks that no quit question came up, so each overlay must close
 * on one press.
 */
package com.jalnetor.game;

import android.content.Intent;

import com.jalnetor.game.actors.buttons.ActorButtonArrow;
import com.jalnetor.game.actors.ui.ActorEventNotification;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.events.EventNotification;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenControlsTest extends GameTest {
    /**
     * The quit question as it appears quoted in the screen dump, where dialog titles appear in
     * capitals as the other checks here show.
     */
    private static final String QUIT = "\"" + "Quit the game?".toUpperCase() + "\"";

    @Test
    public void theTopPanelOpensTheInfoEfficiencyAndSettingsDialogs() {
        playTutorial();
        // the top panel shows the figure the game earns with its bakery and storekeeper
        String efficiency = GeneralTools.getValueString(game().getGeneralEfficiencyPerSecond()) + "/s";
        // A rate other than zero shows that production runs once the tutorial is over.
        assertNotEquals("0.0/s", efficiency);
        assertTrue(screen().contains("\"" + efficiency + "\""));

        player.tap(100, 1245);              // the cash
        player.waitSeconds(1);
        // The "1.0k = 10^3" row identifies the big numbers dialog.
        assertTrue(screen().contains("\"1.0k = 10^3\""));
        player.tap(654, 1010);              // its close button
        player.waitSeconds(1);
        assertFalse(screen().contains("BIG NUMBERS"));

        player.tap(480, 1245);              // the efficiency
        player.waitSeconds(1);
        String dialog = screen();
        assertTrue(dialog.contains("\"BAKERY 1\""));
        // the bakery's row and the summary both give the top panel's figure
        assertEquals(3, dialog.split(Pattern.quote("\"" + efficiency + "\""), -1).length - 1);
        player.tap(654, 1000);
        player.waitSeconds(1);
        assertFalse(screen().contains("\"EFFICIENCY\""));

        while (shadowOf(player.activity()).getNextStartedActivity() != null) ; // the sign-in asked at the start
        player.tap(622, 1245);              // the settings
        player.waitSeconds(1);
        assertTrue(screen().contains("\"SETTINGS\""));
        player.tap(215, 410);               // sound off and on
        player.waitSeconds(1);
        // Stored under "sound" with a default of true, so reading false proves the tap wrote it.
        assertFalse(Const.prefs.getBoolean("sound", true));
        player.tap(215, 410);
        player.waitSeconds(1);
        assertTrue(Const.prefs.getBoolean("sound", true));
        player.tap(215, 305);               // share
        // Each of these taps starts an activity; nextStartedActivity waits for it, because it is
        // started off the main thread.
        assertEquals(Intent.ACTION_SEND, nextStartedActivity().getAction());
        player.tap(505, 410);               // privacy policy
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        player.tap(505, 305);               // support
        assertEquals(Intent.ACTION_SENDTO, nextStartedActivity().getAction());
        player.tap(215, 515);               // cloud save off
        player.waitSeconds(1);
        assertFalse(Const.prefs.getBoolean("gms-save-snapshot", true));
        assertTrue(screen().contains("\"CLOUD SAVE: OFF\""));
        player.tap(215, 515);               // and on again, which closes the dialog to load the cloud save
        player.waitSeconds(1);
        // Read with a default of false, so only a stored true passes.
        assertTrue(Const.prefs.getBoolean("gms-save-snapshot", false));
        assertFalse(screen().contains("\"SETTINGS\""));
    }

    @Test
    public void theZoomButtonArrowsAndDragsMoveTheCameraWithinTheWorld() {
        playTutorial();
        OrthoCamera camera = game().getOrthoCameraGame();
        // The world's limits for the camera's x at the current zoom.
        float left = game().getWorldBuilder().getMaxLeftCameraPosition();
        float right = game().getWorldBuilder().getMaxRightCameraPosition();
        // the store car has taken the camera to the world's left end
        assertEquals(left, camera.getPos().x, 0.01f);
        player.tap(50, 60);                 // the left arrow: no further
        player.waitSeconds(1);
        assertEquals(left, camera.getPos().x, 0.01f);
        player.tap(670, 60);                // the right arrow: one screen on, centred on it
        player.waitSeconds(1);
        // Each right arrow tap moves the camera one screen: -360, then 360, 720 apart.
        assertEquals(-360, camera.getPos().x, 0.01f);
        player.tap(670, 60);
        player.waitSeconds(1);
        assertEquals(360, camera.getPos().x, 0.01f);

        // a drag to the right shows what lies left; drags past the end stop at the world's edges
        player.realTime = true;
        player.drag(200, 1000, 500, 1000);  // in the sky, where nothing else takes the touch
        player.waitSeconds(1);
        assertTrue(camera.getPos().x < 360);
        // The checks require that six long drags to the right take the camera to the left limit,
        // where it stops.
        for (int i = 0; i < 6; i++) player.drag(150, 1000, 650, 1000);
        player.waitSeconds(1);
        assertEquals(left, camera.getPos().x, 0.01f);
        // Likewise eight drags to the left must stop it at the right limit.
        for (int i = 0; i < 8; i++) player.drag(650, 1000, 150, 1000);
        player.waitSeconds(1);
        assertEquals(right, camera.getPos().x, 0.01f);
        player.realTime = false;

        // the tutorial's end leaves the level at the widest, so the first press goes round to the nearest
        float[] zooms = {1.25f, 1.5f, 1.75f, 2f, 1.25f};
        // Starts at the right limit, where the drags left the camera.
        float x = right;
        for (float zoom : zooms) {
            player.tap(67, 907);
            player.waitSeconds(1);
            assertEquals(zoom, camera.zoom, 0.001f);
            // the arrows keep their size on screen; zooming out pulls the camera in from the edge
            assertEquals(1 / zoom, visible(ActorButtonArrow.class).get(0).getScaleX(), 0.01f);
            // The expected x is the smallest right limit met so far: the camera never moves back
            // out, so after going round from 2 to 1.25 it stays where zoom 2 put it.
            x = Math.min(x, game().getWorldBuilder().getMaxRightCameraPosition(zoom));
            assertEquals(x, camera.getPos().x, 0.01f);
        }
    }

    @Test
    public void theBackKeyClosesOneOverlayAtATimeThenAsksToQuit() {
        playTutorial();
        ActorEventNotification events = visible(ActorEventNotification.class).get(0);

        player.tap(67, 787);                // the event log
        player.waitSeconds(1);
        assertTrue(events.getEventsDialog().getDialogIsVisible());
        backClosesIt();
        assertFalse(events.getEventsDialog().getDialogIsVisible());

        for (int i = 0; i < 3; i++) {       // three screens right to the bakery
            player.tap(670, 60);
            player.waitSeconds(1);
        }
        player.tap(544, 703);               // its level button opens its tree
        player.waitSeconds(2);
        // Index 0 of the building list is the bakery the tutorial built.
        ActorBuilding bakery = game().getWorldBuilder().getListActorBuildings().get(0);
        assertTrue(bakery.getTree().isActive());
        backClosesIt();
        assertFalse(bakery.getTree().isActive());

        String[] overlays = {"BIG NUMBERS", "BUY VIP CASH", "BOOSTERS"};
        // The screen points of the cash, VIP cash and boosters buttons, matched by index to the
        // overlay titles.
        float[][] buttons = {{100, 1245}, {290, 1245}, {67, 1027}};
        for (int i = 0; i < overlays.length; i++) {
            player.tap(buttons[i][0], buttons[i][1]);
            player.waitSeconds(1);
            assertTrue(screen().contains("\"" + overlays[i] + "\""));
            backClosesIt();
            assertFalse(screen().contains("\"" + overlays[i] + "\""));
        }

        // with nothing open, the back key asks to quit, and asks no more on a second press
        player.back();
        player.waitSeconds(1);
        assertTrue(screen().contains(QUIT));
        // A second back press while the question is showing closes it instead of asking again.
        player.back();
        player.waitSeconds(1);
        assertFalse(screen().contains(QUIT));
        player.back();
        player.waitSeconds(1);
        player.tap(546, 500);               // no
        player.waitSeconds(1);
        assertFalse(screen().contains(QUIT));
        player.back();
        player.waitSeconds(1);
        player.tap(360, 500);               // x2: an ad doubles the hours the bakeries work while away
        player.waitSeconds(2);
        // The away time doubles from the default 2 to 4 hours and is stored in the preferences.
        assertEquals(4, Const.prefs.getInteger("default_passive_cash_time", 2));
        assertTrue(screen().contains("4 HOURS"));
        player.tap(174, 500);               // yes
        player.waitSeconds(1);
        // Answering yes finishes the activity.
        assertTrue(player.activity().isFinishing());
    }

    @Test
    public void theEventLogKeepsTheNewestThirtyAndCanBeCleared() {
        playTutorial();
        ActorEventNotification button = visible(ActorEventNotification.class).get(0);
        // the world's actors post their events on the game's event bus: 31 more arrive here
        for (int i = 1; i <= 31; i++) EventBus.getDefault().post(new EventNotification(null, "event " + i, ""));
        // Only 30 are kept: of the 31 posted, event 1 is dropped and event 2 is the oldest, at
        // index 0.
        assertEquals(30, Assets.getEventsList().size());
        assertEquals("event 2", Assets.getEventsList().get(0).getTitle());

        player.tap(67, 787);
        player.waitSeconds(1);
        String log = screen();
        // The dialog lists the newest first and shows titles in capitals, so EVENT 31 comes before
        // EVENT 2.
        assertTrue(log.indexOf("\"EVENT 31\"") < log.indexOf("\"EVENT 2\""));
        assertFalse(log.contains("\"EVENT 1\""));
        // One bin icon for each row: 30 rows.
        assertEquals(30, log.split("ui/event_dialog/bin\\.png").length - 1);
        player.tap(166, 980);               // the bin for all
        player.waitSeconds(1);
        assertTrue(screen().contains("Nothing new yet"));
        assertTrue(Assets.getEventsList().isEmpty());
        // Clearing leaves the dialog open with its empty message.
        assertTrue(button.getEventsDialog().getDialogIsVisible());
    }

    /**
     * Presses back once and checks that no quit question appeared, so the press went to the open
     * overlay.
     */
    private void backClosesIt() {
        player.back();
        player.waitSeconds(1);
        assertFalse(screen().contains(QUIT));
    }

    /** The activity the game started last, once the event bus's background thread has run it. */
    private Intent nextStartedActivity() {
        // Up to 100 tries, one frame and 10 ms apart, which gives the background thread time to
        // start the activity.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(player.activity()).getNextStartedActivity();
            if (intent != null) return intent;
            player.frame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked, so the test fails rather than carrying
                // on.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no activity started");
    }
}
