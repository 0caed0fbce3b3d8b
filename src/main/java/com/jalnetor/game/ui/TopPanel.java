/*
 * Draws the top status bar on the UI stage: readouts for coins, VIP coins and efficiency per
 * second, plus a settings icon, each laid out from the previous actor's right edge. Invisible
 * touch actors over each section open the matching dialog, but only after the tutorial manager
 * reports the tutorial finished. Listeners on the player's two money values and on the global
 * efficiency event rewrite a readout, refit its touch area to the new text width, and pulse the
 * icon's scale. The texts start empty and fill in only when their first change event fires.
 */
package com.jalnetor.game.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class TopPanel extends Actor implements Const {
    private PlayerStats playerStats;

    private Group group;

    private ActorActiveBackground background;

    private Actor cashTouch;
    private ActorImage coinIcon;
    private ActorText coinText;

    private Actor vipTouch;
    private ActorImage vipIcon;
    private ActorText vipText;

    private Actor efficiencyTouch;
    private ActorImage efficiencyIcon;
    private ActorText efficiencyText;

    private Actor settingsTouch;
    private ActorImage settingsIcon;

    /**
     * infoNumbersDialog is created once and reused, while the other two are replaced on every tap;
     * all three are null until their first tap.
     */
    private InfoNumbersDialog infoNumbersDialog;
    private InfoEfficiencyDialog efficiencyInfoDialog;
    private SettingsDialog settingsDialog;


    public TopPanel(PlayerStats playerStats) {
        this.playerStats = playerStats;
        this.playerStats.getCash().getOnMoneyChanged().addListener(() -> {
            onMoneyChanged();
        });
        this.playerStats.getVipCash().getOnMoneyChanged().addListener(() -> {
            onVipMoneyChanged();
        });
        GlobalEvents.instance().getChangeEfficiencyEvent().addListener(() -> {
            onEfficiencyChanged();
        });

        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The bar is 70 high at y 1210, and the rows below center on HEIGHT minus half that
        // height.
        background = new ActorActiveBackground("ui/top_panel/pasek_gorny.png", 0, 1210, WIDTH, 70);
        group.addActor(background);

        // Icons sit at HEIGHT - 35 - 24 = HEIGHT - 59 and texts at HEIGHT - 35 - 12 = HEIGHT - 47,
        // so each 46-high text box ends one unit below HEIGHT.
        coinIcon = new ActorImage("ui/top_panel/ikona_moneta.png", 15, HEIGHT - background.getHeight() / 2 - 24);
        group.addActor(coinIcon);

        coinText = new ActorText(coinIcon.getX() + coinIcon.getWidth() + 15,
                HEIGHT - background.getHeight() / 2 - 12,
                120, 46, "",
                Fonts.instance().getCalibriBoldFontBrown32(), Align.left);
        group.addActor(coinText);

        // Each icon starts 15 past the previous text box's fixed width (120 for coins, 100 for
        // VIP, 140 for efficiency), so icon positions never move when the numbers change; only the
        // touch areas are refitted.
        vipIcon = new ActorImage("ui/top_panel/ikona_moneta_vip.png", coinText.getRight() + 15, HEIGHT - background.getHeight() / 2 - 24);
        group.addActor(vipIcon);


        vipText = new ActorText(vipIcon.getX() + vipIcon.getWidth() + 15,
                HEIGHT - background.getHeight() / 2 - 12,
                100, 46, "",
                Fonts.instance().getCalibriBoldFontBrown32(), Align.left);
        group.addActor(vipText);

        efficiencyIcon = new ActorImage("ui/top_panel/ikona_wydajnosc.png", vipText.getRight() + 15, HEIGHT - background.getHeight() / 2 - 24);
        group.addActor(efficiencyIcon);


        efficiencyText = new ActorText(efficiencyIcon.getX() + efficiencyIcon.getWidth() + 15,
                HEIGHT - background.getHeight() / 2 - 12,
                140, 46, "",
                Fonts.instance().getCalibriBoldFontBrown32(), Align.left);
        group.addActor(efficiencyText);

        // The touch zones are plain Actors that draw nothing. They are added after the icons and
        // texts, so as later children they are hit first.
        cashTouch = new Actor();
        // The cash zone starts at x 0, so its width covers the 15 margin before the icon and the
        // 15 gap after it: icon width + 120 + 30.
        float cashTouchWidth = coinIcon.getWidth() + coinText.getWidth() +15*2;
        // Starting 10 below the bar and being 10 taller lets taps just under the strip count.
        cashTouch.setBounds(0, background.getY() - 10, cashTouchWidth, background.getHeight() + 10);
        cashTouch.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touchDown fires on press rather than release and does nothing while the tutorial
                // is unfinished.
                if (playerStats.getTutorialManager().isTutorialFinished()) {
                    showInfoDialog();
                }
            }
        });
        group.addActor(cashTouch);

        vipTouch = new Actor();
        vipTouch.setBounds(vipIcon.getX(), background.getY() - 10, vipIcon.getWidth() + vipText.getWidth() + 15, background.getHeight() + 10);
        vipTouch.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (playerStats.getTutorialManager().isTutorialFinished()) {
                    showBuyVipCashDialog();
                }
            }
        });
        group.addActor(vipTouch);

        efficiencyTouch = new Actor();
        efficiencyTouch.setBounds(efficiencyIcon.getX(), background.getY() - 10, efficiencyIcon.getWidth() + efficiencyText.getWidth() + 15, background.getHeight() + 10);
        efficiencyTouch.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (playerStats.getTutorialManager().isTutorialFinished()) {
                    showEfficiencyInfoDialog();
                }
            }
        });
        group.addActor(efficiencyTouch);

        // Only 5 units separate the settings icon from the efficiency text, against 15 between the
        // other sections.
        settingsIcon = new ActorImage("ui/top_panel/ikona_settings.png", efficiencyText.getRight() + 5, HEIGHT - background.getHeight() / 2 - 24);
        group.addActor(settingsIcon);


        settingsTouch = new Actor();
        settingsTouch.setBounds(settingsIcon.getX(), background.getY() - 10, settingsIcon.getWidth(), background.getHeight() + 10);
        settingsTouch.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (playerStats.getTutorialManager().isTutorialFinished()) {
                    showSettingsDialog();
                }
            }
        });
        group.addActor(settingsTouch);

        show();
    }

    /**
     * Plays the click sound, then creates the dialog on first use and reuses it after that.
     */
    private void showInfoDialog() {
        SoundManager.instance().getMusic("sounds/active_button_click.wav", false).play();
        if (infoNumbersDialog == null) {
            infoNumbersDialog = new InfoNumbersDialog();
        }

        infoNumbersDialog.show();
    }

    /**
     * Needs showInfoDialog to have run at least once, because the field starts null.
     */
    public void hideInfoDialog() {
        infoNumbersDialog.hide();
    }

    public InfoNumbersDialog getInfoDialog() {
        return infoNumbersDialog;
    }

    public InfoEfficiencyDialog getEfficiencyInfoDialog() {
        return efficiencyInfoDialog;
    }
    
    /**
     * Returns the dialog from the latest tap, or null before any tap.
     */
    public SettingsDialog getSettingsDialog() {
        return settingsDialog;
    }

    /**
     * Only plays the click sound; the application main object builds and shows the dialog.
     */
    private void showBuyVipCashDialog() {
        SoundManager.instance().getMusic("sounds/active_button_click.wav", false).play();
        Assets.getApplicationMain().showBuyVipCashDialog();
    }

    public void show() {
        group.setVisible(true);
    }

    /**
     * clear() removes every child, touch zones included, so a later show() makes an empty group
     * visible; hiding is final for this panel.
     */
    public void hide() {
        group.setVisible(false);
        group.clear();
    }

    private void showEfficiencyInfoDialog() {
        SoundManager.instance().getMusic("sounds/active_button_click.wav", false).play();
        efficiencyInfoDialog = new InfoEfficiencyDialog();
        efficiencyInfoDialog.show();
    }

    /**
     * A new dialog is built on every tap because SettingsDialog detaches itself and unregisters
     * from the bus when it hides.
     */
    private void showSettingsDialog() {
        SoundManager.instance().getMusic("sounds/active_button_click.wav", false).play();
        settingsDialog = new SettingsDialog();
        settingsDialog.show();
    }

    private void onMoneyChanged() {
        // The readout shows the amount formatted by GeneralTools.getValueString.
        coinText.setStringToDraw(GeneralTools.getValueString(playerStats.getCash().getAmount()));

        // Refits the zone to the current text width; unlike the constructor, these bounds leave
        // out the 10-unit extension below the bar.
        cashTouch.setBounds(0, background.getY(), coinIcon.getWidth() + coinText.getWidth() + 15*2, background.getHeight());

        // The containsTarget guard lets a burst of changes during a running pulse update only the
        // text. The scale is set to 1.0, eases to 1.2 over 0.2 s with easeOutBack, and the
        // completion callback starts a second timeline back to 1.0 over 0.2 s, 0.4 s in all.
        if (!Assets.getTweenManager().containsTarget(coinIcon)) {
            Timeline.createSequence().push(Tween.set(coinIcon, ActorTweenAccessor.SCALE).target(1.0f))
                    .push(Tween.to(coinIcon, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutBack).target(1.2f))
                    .setCallback((type, source) -> {
                        Timeline.createSequence().push(Tween.set(coinIcon, ActorTweenAccessor.SCALE).target(1.2f))
                                .push(Tween.to(coinIcon, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutBack).target(1.0f))
                                .start(Assets.getTweenManager());
                    })
                    .start(Assets.getTweenManager());
        }
    }

    private void onVipMoneyChanged() {
        // VIP amounts are shown raw through String.valueOf, without getValueString formatting.
        vipText.setStringToDraw(String.valueOf(playerStats.getVipCash().getAmount()));

        vipTouch.setBounds(vipIcon.getX(), background.getY(), vipIcon.getWidth() + vipText.getWidth() + 15, background.getHeight());

        if (!Assets.getTweenManager().containsTarget(vipIcon)) {
            Timeline.createSequence().push(Tween.set(vipIcon, ActorTweenAccessor.SCALE).target(1.0f))
                    .push(Tween.to(vipIcon, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutBack).target(1.2f))
                    .setCallback((type, source) -> {

                        // Rewrites the text with the current amount at the peak of the pulse.
                        vipText.setStringToDraw(String.valueOf(playerStats.getVipCash().getAmount()));

                        Timeline.createSequence().push(Tween.set(vipIcon, ActorTweenAccessor.SCALE).target(1.2f))
                                .push(Tween.to(vipIcon, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutBack).target(1.0f))
                                .start(Assets.getTweenManager());
                    })
                    .start(Assets.getTweenManager());
        }
    }

    private void onEfficiencyChanged() {
        // Shows the formatted efficiency per second with "/s" appended, taken from the application
        // main object rather than from playerStats.
        efficiencyText.setStringToDraw(GeneralTools.getValueString(Assets.getApplicationMain().getGeneralEfficiencyPerSecond()) + "/s");

        // Refits the efficiency zone to its new text width, again without the constructor's
        // 10-unit extension below the bar.
        efficiencyTouch.setBounds(efficiencyIcon.getX(), background.getY(), efficiencyIcon.getWidth() + efficiencyText.getWidth() + 15, background.getHeight());

        // The pulse has the same shape and guard as the coin pulse, applied to the efficiency
        // icon.
        if (!Assets.getTweenManager().containsTarget(efficiencyIcon)) {
            Timeline.createSequence().push(Tween.set(efficiencyIcon, ActorTweenAccessor.SCALE).target(1.0f))
                    .push(Tween.to(efficiencyIcon, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutBack).target(1.2f))
                    .setCallback((type, source) -> {

                        vipText.setStringToDraw(String.valueOf(playerStats.getVipCash().getAmount()));

                        Timeline.createSequence().push(Tween.set(efficiencyIcon, ActorTweenAccessor.SCALE).target(1.2f))
                                .push(Tween.to(efficiencyIcon, ActorTweenAccessor.SCALE, 0.2f).ease(TweenEquations.easeOutBack).target(1.0f))
                                .start(Assets.getTweenManager());
                    })
                    .start(Assets.getTweenManager());
        }
    }
}
