/*
 * Shows an event log button with an unread count, and the dialog that lists the saved events. New
 * events go through increaseNotificationCount, which saves them in the Assets log and rebuilds the
 * dialog only if it is open. Opening the dialog resets the count and rebuilds its rows from that
 * same list. The dialog is created on the first tap and then kept on the UI stage, hidden or
 * shown, so every later open reuses it.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventNotification;

import java.util.List;

/**
 * Event log button on the UI stage. A red dot shows how many events arrived since the log was
 * last opened; a tap opens the log of Assets.getEventsList(), newest first.
 */
public class ActorEventNotification extends ActorButton implements Const {

    private int notificationCount;

    private EventsDialog eventsDialog;

    private GlyphLayout glyphLayout = new GlyphLayout();

    public ActorEventNotification() {
        // The action is passed as null and set right after, because a method reference to this
        // instance cannot be an argument of the super constructor call.
        super("ui/event_dialog/button_wiadomosc.png", 20f, 740f, null);
        setAction(this::showEventsDialog);
    }

    /**
     * Adds the event to the saved log and counts it as unread.
     */
    public void increaseNotificationCount(EventNotification eventNotification) {
        Assets.addEvent(eventNotification);
        notificationCount++;

        // A hidden dialog needs no rebuild, as show() rebuilds it anyway.
        if (eventsDialog != null && eventsDialog.getDialogIsVisible()) {
            eventsDialog.refresh();
        }
    }

    private void showEventsDialog() {
        // Every event counts as read once the log opens, even before the dialog exists.
        notificationCount = 0;
        if (eventsDialog == null) {
            eventsDialog = new EventsDialog();
        }
        eventsDialog.show();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (notificationCount > 0) {
            // The red dot sits on the top right corner, with the count centred on it.
            Texture dot = Assets.getTexture("ui/event_dialog/kropka.png");
            // Three quarters of the dot lie over the button. For example, a 40 wide dot on a
            // button whose right edge is at 120 starts at 90 and sticks out by 10.
            float dotX = getRight() - dot.getWidth() * 0.75f;
            float dotY = getTop() - dot.getHeight() * 0.75f;
            batch.draw(dot, dotX, dotY);

            BitmapFont font = Fonts.instance().getArialFont16();
            String count = String.valueOf(notificationCount);
            glyphLayout.setText(font, count);
            // BitmapFont draws with y at the top of the text, so half the layout height is added
            // to centre the digits on the dot.
            font.draw(batch, count, dotX + dot.getWidth() / 2f - glyphLayout.width / 2f, dotY + dot.getHeight() / 2f + glyphLayout.height / 2f);
        }
    }

    public EventsDialog getEventsDialog() {
        return eventsDialog;
    }

    /**
     * The event log: one row per event with its icon, title, message, age and a bin that deletes
     * it, plus a bin that clears the whole log. The back key closes it.
     */
    public static class EventsDialog implements Const {

        private static final float ROW_WIDTH = 548;
        private static final float ROW_HEIGHT = 110;

        private Group group = new Group();
        private Table table;

        EventsDialog() {
            // The group is added to the stage once, here; show and hide only toggle its
            // visibility.
            Assets.getApplicationMain().getStageUI().addActor(group);

            // The dimmed full-screen layer under the dialog closes it when tapped.
            group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

            ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 240, DIALOGS_WIDTH, 800, 0, false);
            group.addActor(dialogBackground);

            table = new Table();
            table.top();
            ScrollPane scrollPane = new ScrollPane(table);
            // Only vertical scrolling; rows have the fixed width of the pane.
            scrollPane.setScrollingDisabled(true, false);
            // The pane is 130 shorter than the dialog, leaving room above it for the clear and
            // exit buttons placed near the top.
            scrollPane.setBounds(dialogBackground.getX() + 20, dialogBackground.getY() + 30, ROW_WIDTH, dialogBackground.getHeight() - 130);
            group.addActor(scrollPane);

            // Clears the whole log
            group.addActor(new ActorButton("ui/event_dialog/bin_all.png",
                    dialogBackground.getX() + 40, dialogBackground.getTop() - 90, () -> {
                Assets.getEventsList().clear();
                refresh();
            }));

            // The exit button is centred on the dialog's top right corner.
            group.addActor(new ActorButton("ui/button_exit.png",
                    dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                    dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                    Assets.getTexture("ui/button_exit.png").getWidth(),
                    Assets.getTexture("ui/button_exit.png").getHeight(),
                    this::hide));

            group.setVisible(false);
        }

        public void show() {
            refresh();
            // Brought to the front, above whatever the UI stage got after this dialog was built.
            group.toFront();
            group.setVisible(true);
        }

        public void hide() {
            group.setVisible(false);
        }

        public boolean getDialogIsVisible() {
            return group.isVisible();
        }

        /**
         * Rebuilds the rows from the current log, newest first.
         */
        void refresh() {
            // Old rows are dropped first, so a refresh after a delete or clear shows the list as
            // it is now.
            table.clearChildren();

            List<EventNotification> events = Assets.getEventsList();
            if (events.isEmpty()) {
                table.add(new ActorText(0, 0, ROW_WIDTH, ROW_HEIGHT, Assets.getLang().get("notificationEmpty"),
                        Fonts.instance().getCalibriFont26(), Align.center)).size(ROW_WIDTH, ROW_HEIGHT).row();
                return;
            }

            // Walks from the last index down to 0. Only index 0, the bottom row, gets no
            // separator, so no line is drawn under the oldest event.
            for (int i = events.size() - 1; i >= 0; i--) {
                table.add(createRow(events.get(i), i > 0)).size(ROW_WIDTH, ROW_HEIGHT).row();
            }
        }

        private Group createRow(EventNotification event, boolean withSeparator) {
            Group row = new Group();

            if (event.getIconPath() != null) {
                ActorImage icon = new ActorImage(event.getIconPath(), 10, 0);
                icon.setY((ROW_HEIGHT - icon.getHeight()) / 2f);
                row.addActor(icon);
            }

            // A null title or message shows as empty text.
            row.addActor(new ActorText(110, 62, 320, 30, event.getTitle() == null ? "" : event.getTitle().toUpperCase(),
                    Fonts.instance().getCalibriBoldFont26(), Align.left));
            row.addActor(new ActorText(110, 28, 320, 30, event.getMessage() == null ? "" : event.getMessage(),
                    Fonts.instance().getCalibriFont26(), Align.left));
            row.addActor(new ActorText(330, 70, 120, 20, getTimeAgo(event.getTime()),
                    Fonts.instance().getCalibriFont18(), Align.right));

            // The lambda keeps this row's event, so the bin removes that event from the list and
            // then rebuilds the rows.
            row.addActor(new ActorButton("ui/event_dialog/bin.png", ROW_WIDTH - 80, 25, () -> {
                Assets.getEventsList().remove(event);
                refresh();
            }));

            if (withSeparator) {
                // Drawn at y 0, along the bottom edge of the row.
                row.addActor(new ActorImage("ui/event_dialog/separator.png", 0, 0));
            }
            return row;
        }

        private String getTimeAgo(long time) {
            // Clamped at 0, so a time in the future shows as 0 seconds. Integer division rounds
            // down: 3725 s is past 3600 and gives 1 hour, and 125 s gives 2 minutes.
            long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000);
            if (seconds < 60) {
                return Assets.getLang().format("secondsAgo", seconds);
            } else if (seconds < 60 * 60) {
                return Assets.getLang().format("minutesAgo", seconds / 60);
            }
            return Assets.getLang().format("hoursAgo", seconds / (60 * 60));
        }
    }
}
