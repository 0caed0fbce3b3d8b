/*
 * Base class that launches AndroidLauncher under Robolectric through a start.Player before each
 * test and finishes it after. Before launching, it points the game's shared preferences store at
 * this test's SharedPreferences. Helpers play the tutorial with fixed screen coordinates and
 * waits, collect visible actors of a class from the drawn stages, and read actor bounds out of the
 * player's text screen lines. The taps all depend on the game's layout and timings staying as they
 * are.
 */
package com.jalnetor.game;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbeza.app.clicker.AndroidLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Player;

/**
 * Starts the game as the phone does (AndroidLauncher under Robolectric, through the start's Player) and plays it
 * with taps, keys and the lifecycle. The game's log goes to the test's output file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /** The bounds in a screen line: [x,y wxh]. */
    protected static final Pattern BOUNDS = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)]");
    protected Player player;

    @Before
    public void startGame() {
        // Must run before the Player is built, so the new game reads and writes this test's store.
        freshPreferences();
        player = new Player(launchIntent(), System.out);
        // the splash frame, then the frame that builds the world
        player.frames(3);
    }

    @After
    public void finishGame() {
        player.finish();
    }

    /**
     * The game keeps its preferences store in an interface field (Const.prefs), made once per class loader, while
     * Robolectric gives each test new SharedPreferences and reuses the class loader: from the second test on, that
     * store is pointed at this test's "Bakery" preferences, as a new process on the phone would open them.
     */
    private static void freshPreferences() {
        if (Gdx.app == null) return;    // no game has run in this class loader yet: Const is made with the first
        try {
            // Reflection on libgdx's private fields; if their names change, the test fails with an
            // IllegalStateException.
            Field sharedPrefs = AndroidPreferences.class.getDeclaredField("sharedPrefs");
            Field editor = AndroidPreferences.class.getDeclaredField("editor");
            sharedPrefs.setAccessible(true);
            editor.setAccessible(true);
            sharedPrefs.set(Const.prefs, RuntimeEnvironment.getApplication().getSharedPreferences("Bakery", Context.MODE_PRIVATE));
            // AndroidPreferences makes its editor lazily when the field is null, so clearing it
            // keeps writes from going to the previous test's store.
            editor.set(Const.prefs, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Intent launchIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class);
    }

    protected ApplicationMain game() {
        return (ApplicationMain) player.game();
    }

    /** The visible actors of the drawn stages, of the given class. */
    protected <T extends Actor> List<T> visible(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only stages the player reports as drawn are searched.
        for (Stage stage : player.drawnStages()) collect(stage.getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        // Returning here skips the whole subtree, so a child of a hidden group is never found even
        // if it is visible itself.
        if (!actor.isVisible()) return;
        if (type.isInstance(actor)) found.add(type.cast(actor));
        // Depth-first, so the list holds a parent before its children and the children in their
        // order.
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
    }

    /**
     * Plays the tutorial as a new player does: builds the first bakery, bakes by tapping its windows, waits for the
     * storekeeper to bring the bread, selects the storehouse and sells with the store car.
     */
    protected void playTutorial() {
        // Every test that plays the tutorial depends on these coordinates and times; a change to
        // the layout or to the first bakery's build time shifts them all.
        player.waitSeconds(1);
        player.tap(360, 280);               // the construction site
        player.waitSeconds(12);             // the first bakery's build time
        for (int i = 0; i < 10; i++) player.tap(230, 650);  // the bakery's window
        player.waitSeconds(30);             // the storekeeper carries the bread to the storehouse
        player.tap(360, 459);               // the storehouse
        player.waitSeconds(3);
        player.tap(350, 243);               // its sell button
        player.waitSeconds(60);             // the store car drives off and sells
    }

    /** [x, y, width, height] on screen of the first visible actor whose screen line holds the text. */
    protected int[] boundsOf(String text) {
        // Lines are searched in screen order, and find() runs only on a line that holds the text;
        // a matching line without bounds is skipped.
        for (String line : player.screen()) {
            Matcher m = BOUNDS.matcher(line);
            if (line.contains(text) && m.find()) {
                // For "ActorButtonToggle [300,700 100x100] …" this gives {300, 700, 100, 100}.
                return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
            }
        }
        // The message carries the whole screen, to show what was there instead.
        throw new AssertionError("not on screen: " + text + "\n" + screen());
    }

    /** What is on screen, as the start's `screen` command prints it. */
    protected String screen() {
        return String.join("\n", player.screen());
    }
}
