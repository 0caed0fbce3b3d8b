// The start's stand-in for the phone: it builds AndroidLauncher through its real onCreate under Robolectric, plays
// the GL thread (surface created, then 720x1280, which runs create(), then one onDrawFrame a frame at 60 a second of
// real time) and turns a player's script into the touches, keys and lifecycle a phone would give. It also plays the
// phone's sign-in screen and, while the game is paused, its job scheduler. The game's log and the notifications go
// to the given stream. Tests drive the game through the same class.
package start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.jalbeza.app.clicker.AndroidLauncher;
import com.jalbeza.app.clicker.NotificationJobService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public final class Player {
    public static final int WIDTH = 720, HEIGHT = 1280;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : method.getReturnType() == int.class ? 0 : null);
    private final Intent intent;
    private final PrintStream out;
    private ActivityController<AndroidLauncher> controller;
    private AndroidGraphics graphics;
    private static final Field FRAME_TIME = field(AndroidGraphics.class, "lastFrameTime");
    private long lastFrame, downTime;
    /** While the activity is paused: the scheduler's pending jobs by id, with when each falls due (uptime ms). */
    private final Map<Integer, Long> dueJobs = new HashMap<>();
    /** Paces the frames at 60 a second of real time. */
    public boolean realTime;

    public Player(Intent intent, PrintStream out) {
        this.intent = intent;
        this.out = out;
        ShadowLog.stream = out;
        start();
    }

    private void start() {
        dueJobs.clear();
        // The phone's media player: every sound file plays as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        stopViewGlThread();
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(NoopGL.create());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        lastFrame = System.nanoTime();
    }

    /**
     * The GL thread is played here: the view's own GL thread is stopped, so it takes no frame (nor libGDX's queued
     * pause frame) behind the player's back, and pause() returns once the game has paused.
     */
    private void stopViewGlThread() {
        try {
            Object thread = field(android.opengl.GLSurfaceView.class, "mGLThread").get(graphics.getView());
            Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(thread);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public AndroidLauncher activity() {
        return controller.get();
    }

    public ApplicationListener game() {
        return controller.get().getApplicationListener();
    }

    /**
     * One frame: the game's clock moves 1/60 s a frame, and so does the main looper's. In real time (the start) the
     * frames are also paced at 60 a second of real time; tests run them as fast as they come.
     */
    public void frame() {
        if (realTime) {
            long wait = lastFrame + FRAME_NANOS - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        lastFrame = System.nanoTime();
        try {
            // On a phone, AndroidGraphics takes its delta from the real gap between frames;
            // backdating lastFrameTime by one frame makes each onDrawFrame see about 1/60 s,
            // however long the frame really took.
            FRAME_TIME.setLong(graphics, lastFrame - FRAME_NANOS);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
        if (!dueJobs.isEmpty()) runDueJobs();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /**
     * Frames until done, at most 300, each followed by 10 ms of real time for what the game does on EventBus's
     * background thread. Returns whether it is done.
     */
    public boolean waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            frame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    public void waitSeconds(float seconds) {
        frames(Math.max(1, Math.round(seconds * 60)));
    }

    /** x, y in the game's 720x1280 screen, y up from the bottom. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(2);
        int steps = 12;
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(3);
    }

    private void touch(int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** The game pauses; the jobs it leaves with the scheduler fall due from now on. */
    public void pause() {
        answeringGlThread(() -> controller.pause());
        long now = android.os.SystemClock.uptimeMillis();
        // Only jobs pending at the moment of pausing are taken, and only their minimum latency
        // decides when they fall due; a real JobScheduler also waits on a job's other constraints.
        for (JobInfo job : scheduler().getAllPendingJobs()) dueJobs.put(job.getId(), now + job.getMinLatencyMillis());
    }

    public void resume() {
        // Due jobs are dropped on resume, while a real scheduler runs jobs whether the app is in
        // front or not.
        dueJobs.clear();
        controller.resume();
        frames(2);
    }

    private JobScheduler scheduler() {
        return (JobScheduler) activity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** The scheduler runs each job that has fallen due and is still pending (not cancelled), once. */
    private void runDueJobs() {
        for (Iterator<Map.Entry<Integer, Long>> due = dueJobs.entrySet().iterator(); due.hasNext(); ) {
            Map.Entry<Integer, Long> entry = due.next();
            if (entry.getValue() > android.os.SystemClock.uptimeMillis()) continue;
            // Each job runs once, even a periodic one, which a real scheduler would run again
            // every period.
            due.remove();
            JobInfo job = scheduler().getPendingJob(entry.getKey());
            if (job != null) runJob(job);
        }
    }

    /** The scheduler starts the job's service; each notification that it posts is printed. Returns the service. */
    public NotificationJobService runJob(JobInfo job) {
        NotificationManager manager = (NotificationManager) activity().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        NotificationJobService service = Robolectric.setupService(NotificationJobService.class);
        service.onBind(null);
        // onStartJob is called directly, its return value is ignored and jobFinished is not waited
        // for; a real scheduler binds the service and holds the job until it reports that it has
        // finished.
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            if (!before.contains(posted)) {
                out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return service;
    }

    /**
     * The sign-in screen that the game has opened, if any, answers: the player picks the account with this e-mail,
     * or backs out (null). It waits up to 300 frames for the screen to open. Returns whether one was answered.
     */
    public boolean signIn(String email) {
        ShadowActivity activity = shadowOf(activity());
        // Waits at most 300 frames for the game to open the screen.
        waitUntil(() -> activity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = activity.peekNextStartedActivityForResult();
        if (request == null || !"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(request.intent.getAction())) {
            out.println("no sign-in screen is open");
            return false;
        }
        activity.getNextStartedActivityForResult();
        activity.receiveResult(request.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? new Intent() : GoogleSignIn.signInResultIntentForTest(email));
        frames(2);
        return true;
    }

    /** The activity is finished and a new one started on the same preferences. */
    public void restart() {
        finish();
        start();
    }

    public void finish() {
        controller.get().finish();
        answeringGlThread(() -> controller.pause().stop().destroy());
    }

    /**
     * libGDX's pause and finish wait for the GL thread to take one more frame: a helper thread answers it while the
     * lifecycle step runs, as the phone's GL thread would.
     */
    private void answeringGlThread(Runnable lifecycleStep) {
        // A flag, not an interrupt, ends the helper: the game's own pause code may swallow an interrupt.
        AtomicBoolean done = new AtomicBoolean();
        Thread gl = new Thread(() -> {
            try {
                while (!done.get()) {
                    // Frames are drawn only while libGDX's pause or destroy flag is set, polling
                    // every millisecond otherwise, where a phone's GL thread keeps drawing.
                    if (flag("pause") || flag("destroy")) graphics.onDrawFrame(gl10);
                    else LockSupport.parkNanos(1_000_000);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "gl-thread");
        gl.start();
        try {
            lifecycleStep.run();
        } finally {
            done.set(true);
            try {
                gl.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean flag(String name) throws ReflectiveOperationException {
        return field(AndroidGraphics.class, name).getBoolean(graphics);
    }

    private static Field field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stages that the game draws now, in drawing order: the tree or the world's stages, then stageUI. */
    public List<Stage> drawnStages() {
        List<Stage> stages = new ArrayList<>();
        Object game = game();
        boolean showingTree = (Boolean) field(game, "isShowingTree");
        for (Field field : game.getClass().getDeclaredFields()) {
            String name = field.getName();
            if (field.getType() == Stage.class && !name.equals("stageUI") && name.equals("stageTree") == showingTree) {
                stages.add((Stage) field(game, name));
            }
        }
        stages.add((Stage) field(game, "stageUI"));
        return stages;
    }

    private static Object field(Object owner, String name) {
        try {
            return field(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each visible actor of the drawn stages: class, screen bounds (y up) and the text it draws. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        for (Stage stage : drawnStages()) {
            for (Actor actor : stage.getActors()) describe(stage, actor, "", lines);
        }
        return lines;
    }

    private void describe(Stage stage, Actor actor, String indent, List<String> lines) {
        if (!actor.isVisible()) return;
        Vector2 a = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
        Vector2 b = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
        String text = text(actor);
        lines.add(String.format("%s%s [%.0f,%.0f %.0fx%.0f]%s", indent, actor.getClass().getSimpleName(),
                Math.min(a.x, b.x), HEIGHT - Math.max(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y),
                text == null ? "" : " " + text));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) describe(stage, child, indent + "  ", lines);
        }
    }

    /**
     * The text an actor draws: its getText(), else its first text field, else the text of an actor it draws itself
     * (a field that is no child of it). An image path is shown in parentheses.
     */
    private static String text(Actor actor) {
        return text(actor, 2);
    }

    private static String text(Actor actor, int depth) {
        String image = null;
        for (Class<?> c = actor.getClass(); c != null && c != Actor.class && c != Group.class; c = c.getSuperclass()) {
            try {
                Object text = c.getDeclaredMethod("getText").invoke(actor);
                if (text != null) return text.toString();
            } catch (ReflectiveOperationException ignored) {
            }
            for (Field field : c.getDeclaredFields()) {
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(actor);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    continue;
                }
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getName().endsWith("Tag")) continue;
                if (value instanceof CharSequence && value.toString().length() > 0) {
                    String text = value.toString();
                    if (!text.matches(".*\\.(png|jpg|atlas)")) return "\"" + text + "\"";
                    if (image == null) image = "(" + text + ")";
                } else if (value instanceof Actor && value != actor && depth > 0 && ((Actor) value).getParent() != actor) {
                    String text = text((Actor) value, depth - 1);
                    if (text != null && text.startsWith("\"")) return text;
                }
            }
        }
        return image;
    }

    /** Plays a script: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS, pause, resume, restart, signin [EMAIL], screen. */
    public void play(Reader script) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(script);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            String[] words = line.split("\\s+");
            switch (words[0]) {
                case "tap": tap(number(words[1]), number(words[2])); break;
                case "drag": drag(number(words[1]), number(words[2]), number(words[3]), number(words[4])); break;
                case "back": back(); break;
                case "wait": waitSeconds(number(words[1])); break;
                case "pause": pause(); break;
                case "resume": resume(); break;
                case "restart": restart(); break;
                case "signin": signIn(words.length > 1 ? words[1] : null); break;
                case "screen": for (String s : screen()) out.println(s); break;
                default: out.println("unknown command: " + words[0]);
            }
        }
    }

    private static float number(String word) {
        return Float.parseFloat(word);
    }
}
