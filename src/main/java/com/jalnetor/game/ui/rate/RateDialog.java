/*
 * Builds a star-rating prompt on a scene2d stage and decides, from counters kept in the "Rate"
 * preferences, whether to show it. The constructor loads fonts, skin and textures and lays out all
 * actors hidden; show() then either makes them visible or calls hide(), which detaches and
 * disposes them, so an instance serves at most one showing. Tapping a star runs check(), which
 * arms the accept button: ratings one to three slide the dialog up and reveal a feedback field,
 * and accepting posts feedback events, while four or five post rating events. Accepting, or
 * tapping Never, sets a flag after which show() no longer displays the dialog.
 */
package com.jalnetor.game.ui.rate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.ui.rate.events.AppRaterFeedback;
import com.jalnetor.game.ui.rate.events.AppRaterRate;
import com.jalnetor.game.ui.rate.events.AppRaterShow;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.ui.rate.events.EventRate;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Laid out for a 720 by 1280 stage; x and y values below are in that space, with y growing upward
 * as in scene2d.
 */
public class RateDialog {

    /**
     * Width of the frame; with the 66 px left margin it is given, 66 + 588 + 66 equals WIDTH, so
     * the frame is centred.
     */
    private static final int DIALOGS_WIDTH = 588;
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private static final int iconSize = 96;

    private static final String LOCALIZATION = "rate_dialog/lang/lang";
    private static final String LANG_TYPE_YOUR_OPINION = "typeYourOpinion";
    private static final String LANG_RATE_BUTTON_LATER = "rateButtonLater";
    private static final String LANG_RATE_BUTTON_NEVER = "rateButtonNever";
    private static final String LANG_OK = "ok";
    private static final String LANG_RATE_US = "rateUs";

    private static final String FEEDBACK_BACKGROUND = "rate_dialog/feedback_background.png";
    private static final String ICON = "rate_dialog/ic_launcher.png";

    private static final String FONT_CAMBRIA_BOLD = "rate_dialog/font/cambria_bold.ttf";
    private static final String FONT_CALIBRI_BOLD = "rate_dialog/font/calibri_bold.ttf";
    private static final String POLISH_CHARACTERS = "A\u0104BC\u0106DE\u0118FGHIJKL\u0141MN\u0143O\u00d3PQRS\u015aTUVWXYZ\u017b\u0179a\u0105bc\u0107de\u0119fghijkl\u0142mn\u0144o\u00f3pqrs\u015btuvwxyz\u017c\u017a1234567890.,:;_!?\"+-*/()[]={}#%\u25ba'\u00e4\u00c4\u00fc\u00dc\u00df\u00cb\u00eb";
    private static final String SKIN = "rate_dialog/skin/skin.json";

    private static final String BACKGROUND_BLACK_40 = "rate_dialog/background_black_40.png";
    private static final String GRAY = "rate_dialog/gray.png";
    private static final String STAR_CHECKED = "rate_dialog/star_checked.png";
    private static final String STAR_UNCHECKED = "rate_dialog/star_unchecked.png";
    private static final String BUTTON_THIN_ACTIVE = "rate_dialog/button_thin_active.png";
    private static final String BUTTON_THIN_INACTIVE = "rate_dialog/button_thin_inactive.png";
    private static final String BUTTON_THIN_NEVER = "rate_dialog/button_thin_never.png";
    private static final String BUTTON_WIDE_ACTIVE = "rate_dialog/button_wide_active.png";
    private static final String BUTTON_WIDE_INACTIVE = "rate_dialog/button_wide_inactive.png";
    private static final String BUTTON_EXIT = "rate_dialog/button_exit.png";

    private static final String PREF_LAST_OPENED_DAY = "pref_last_opened_day";
    private static final String PREF_TIMES_CALLED = "pref_times_called";
    private static final String PREF_TIMES_OPENED = "pref_times_opened";
    private static final String PREF_DO_NOT_SHOW_AGAIN = "pref_do_not_show_again";

    /**
     * show() needs the call counter to exceed this, so the dialog is first eligible on the fifth
     * call, and again on the fifth call after each showing, since a showing resets the counter to
     * zero.
     */
    private static final int callsNumber = 4;
    /**
     * The Never button appears only when more than this many showings are already recorded when
     * the constructor runs; show() raises the count afterwards, so the button first appears on the
     * fifth showing.
     */
    private static final int callsNumberToNeverButton = 3;

    /**
     * Set once the low-rating expansion has run, so picking another low star does not slide the
     * layout again; nothing clears it, and a later high star leaves the layout expanded.
     */
    private boolean isExpanded;
    private boolean isFromSettings;

    private Group group;

    private ActorActiveBackground background;
    private ActorDialogBackground frameBackground;
    private ActorImage textAreaBackground;

    private TextArea textArea;
    private ActorButton[] stars;
    private Group buttonGroup;
    private ActorButtonWithText acceptButton;

    private BitmapFont cambriaBoldFont50;
    private BitmapFont calibriBoldFontWhite38;
    private BitmapFont calibriBoldFontGray38;
    private Skin skin;
    private Texture feedbackBackground;
    private String typeYourOpinion;

    /**
     * Read when the class is first loaded, so Gdx.app must exist before RateDialog is first used;
     * being static, the counters are shared by all instances.
     */
    private static Preferences prefs = Gdx.app.getPreferences("Rate");
    private static boolean isActive;

    private static final Color COLOR_BROWN = new Color(0.35686275f, 0.20392157f, 0.07450981f, 1);
    private static final Color COLOR_GRAY = new Color(Color.valueOf("#646564"));

    public RateDialog(boolean isFromSettings, Stage stage) {
        this.isFromSettings = isFromSettings;
        group = new Group();
        group.setVisible(false);

        // Only the language of the default locale is used, so the region part of the locale plays
        // no part in choosing the bundle.
        I18NBundle myBundle = I18NBundle.createBundle(Gdx.files.internal(LOCALIZATION), new Locale(Locale.getDefault().getLanguage()));
        String bottomButtonLaterText = myBundle.get(LANG_RATE_BUTTON_LATER);
        String bottomButtonRateUsText = myBundle.get(LANG_RATE_US);

        FreeTypeFontGenerator fontGeneratorCambria = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CAMBRIA_BOLD));
        FreeTypeFontGenerator fontGeneratorCalibri = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CALIBRI_BOLD));
        // One parameter object is reused, and each generateFont call reads its current size and
        // colour, so the order of the assignments decides which font gets which style. Only the
        // glyphs in POLISH_CHARACTERS are rasterised, so other characters typed into the text area
        // have no glyph.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = POLISH_CHARACTERS;
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.size = 50;
        parameter.color = COLOR_BROWN;
        cambriaBoldFont50 = fontGeneratorCambria.generateFont(parameter);
        parameter.size = 38;
        parameter.color = COLOR_GRAY;
        calibriBoldFontGray38 = fontGeneratorCalibri.generateFont(parameter);
        parameter.color = Color.WHITE;
        calibriBoldFontWhite38 = fontGeneratorCalibri.generateFont(parameter);
        // The generated fonts keep their own textures, so the generators can be released right
        // away; the fonts themselves are disposed in hide().
        fontGeneratorCalibri.dispose();
        fontGeneratorCambria.dispose();

        // Added before group so the dimmed backdrop lies beneath the dialog and catches taps
        // outside it, which close the dialog just like Later.
        background = new ActorActiveBackground(BACKGROUND_BLACK_40, 0, 0, WIDTH, HEIGHT, this::onLaterButton);
        stage.addActor(background);
        stage.addActor(group);

        float frameHeight = 351;
        // The frame is vertically centred on the 1280 stage: 640 - 351 / 2 = 464.5.
        frameBackground = new ActorDialogBackground(66, 640 - frameHeight / 2, DIALOGS_WIDTH, frameHeight, 563, true);
        group.addActor(frameBackground);

        ActorText text = new ActorText(frameBackground.getX(), frameBackground.getTop() - 68, frameBackground.getWidth(), 50,
                bottomButtonRateUsText.toUpperCase(), cambriaBoldFont50, Align.center);
        group.addActor(text);

        // Centred horizontally: 720 / 2 - 96 / 2 = 312.
        ActorImage icon = new ActorImage(ICON, WIDTH / 2f - iconSize / 2f,
                frameBackground.getTop() - (166 + 8));
        group.addActor(icon);

        // Five stars placed 68 px apart at x 198, 266, 334, 402 and 470; each lambda captures its
        // own index for check().
        stars = new ActorButton[5];
        float nextPosX = 198;
        for (int i = 0; i < stars.length; i++) {
            int finalI = i;
            stars[i] = new ActorButton(STAR_UNCHECKED, nextPosX,
                    frameBackground.getTop() - 232, () -> check(finalI));
            group.addActor(stars[i]);
            nextPosX += 68;
        }

        // The gray panel and the text area are placed below the frame's initial bottom and stay
        // hidden until a low rating grows the frame and slides the group up.
        textAreaBackground = new ActorImage(GRAY, frameBackground.getX() + 40, frameBackground.getTop() - 608 - 46,
                frameBackground.getWidth() - 80, 360);
        textAreaBackground.setVisible(false);
        group.addActor(textAreaBackground);
        skin = new Skin(Gdx.files.internal(SKIN));
        textArea = new TextArea("", skin);
        textArea.setBounds(frameBackground.getX() + 50, frameBackground.getTop() - 608 - 46,
                frameBackground.getWidth() - 100, 350);
        textArea.setVisible(false);

        // The skin's style is changed in place and set back, so the area uses the generated gray
        // font and the feedback texture as its background.
        TextField.TextFieldStyle style = textArea.getStyle();
        style.font = calibriBoldFontGray38;
        style.fontColor = Color.GRAY;
        feedbackBackground = new Texture(FEEDBACK_BACKGROUND);
        style.background = new TextureRegionDrawable(new TextureRegion(feedbackBackground));
        textArea.setStyle(style);
        typeYourOpinion = myBundle.get(LANG_TYPE_YOUR_OPINION).toUpperCase();
        // The localized prompt doubles as placeholder text; the focus listener and sendRateToUs()
        // recognise it by string equality.
        textArea.setText(typeYourOpinion);
        textArea.setMaxLength(190);

        // Gaining focus clears the placeholder; typed text is kept, also when focus is lost.
        textArea.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                if (focused && textArea.getText().equals(typeYourOpinion))
                    textArea.setText("");
            }
        });

        group.addActor(textArea);
        buttonGroup = new Group();
        group.addActor(buttonGroup);

        // Until a star is tapped, the accept button has an inactive texture and an empty action,
        // so tapping it does nothing; check() replaces both.
        if (isFromSettings) {
            // DIALOGS_WIDTH / 2 + 66 is 360, the stage centre, so subtracting half the texture
            // width centres the button; the scale of 2 is applied around the button's own centre.
            acceptButton = new ActorButtonWithText(BUTTON_WIDE_INACTIVE,
                    DIALOGS_WIDTH / 2f + 66 -
                            Assets.getTexture(BUTTON_WIDE_INACTIVE).getWidth() / 2f,
                    frameBackground.getY() - 30,
                    myBundle.get(LANG_OK).toUpperCase(),
                    calibriBoldFontWhite38,
                    () -> {
                    });
            acceptButton.setOrigin(acceptButton.getWidth() / 2, acceptButton.getHeight() / 2);
            acceptButton.setScale(2f);
            buttonGroup.addActor(acceptButton);
        } else {
            // Later, OK and Never once more than callsNumberToNeverButton showings are recorded;
            // otherwise only Later and OK, on either side of the centre line.
            if (prefs.getInteger(PREF_TIMES_OPENED, 0) > callsNumberToNeverButton) {
                acceptButton = new ActorButtonWithText(BUTTON_THIN_INACTIVE,
                        DIALOGS_WIDTH / 2f + 66 -
                                Assets.getTexture(BUTTON_THIN_INACTIVE).getWidth() / 2f,
                        frameBackground.getY() - 30,
                        myBundle.get(LANG_OK).toUpperCase(),
                        calibriBoldFontWhite38,
                        () -> {
                        });

                ActorButtonWithText laterButton = new ActorButtonWithText(BUTTON_THIN_ACTIVE,
                        acceptButton.getX() - Assets.getTexture(BUTTON_THIN_ACTIVE).getWidth() - 30,
                        frameBackground.getY() - 30,
                        bottomButtonLaterText.toUpperCase(),
                        calibriBoldFontWhite38,
                        this::onLaterButton);

                // Placed to the right of the accept button, offset by the Never texture's width
                // plus 30.
                ActorButtonWithText neverButton = new ActorButtonWithText(BUTTON_THIN_NEVER,
                        acceptButton.getX() + Assets.getTexture(BUTTON_THIN_NEVER).getWidth() + 30,
                        frameBackground.getY() - 30,
                        myBundle.get(LANG_RATE_BUTTON_NEVER).toUpperCase(),
                        calibriBoldFontWhite38,
                        this::onNeverButton);

                buttonGroup.addActor(acceptButton);
                buttonGroup.addActor(laterButton);
                buttonGroup.addActor(neverButton);
            } else {
                // OK starts 30 px right of x = 360 and Later ends 30 px left of it, leaving a 60
                // px gap at the centre.
                acceptButton = new ActorButtonWithText(BUTTON_THIN_INACTIVE,
                        WIDTH / 2f + 30,
                        frameBackground.getY() - 30,
                        myBundle.get(LANG_OK).toUpperCase(),
                        calibriBoldFontWhite38,
                        () -> {
                        });

                ActorButtonWithText laterButton = new ActorButtonWithText(BUTTON_THIN_ACTIVE,
                        WIDTH / 2f - Assets.getTexture(BUTTON_THIN_ACTIVE).getWidth() - 30,
                        frameBackground.getY() - 30,
                        bottomButtonLaterText.toUpperCase(),
                        calibriBoldFontWhite38,
                        this::onLaterButton);

                buttonGroup.addActor(acceptButton);
                buttonGroup.addActor(laterButton);
            }
        }
        // Centred on the frame's top-right corner, so half of it lies outside the frame; it closes
        // the dialog like Later.
        ActorButton exitButton = new ActorButton(BUTTON_EXIT,
                frameBackground.getRight() - Assets.getTexture(BUTTON_EXIT).getWidth() / 2f,
                frameBackground.getTop() - Assets.getTexture(BUTTON_EXIT).getHeight() / 2f,
                Assets.getTexture(BUTTON_EXIT).getWidth(), Assets.getTexture(BUTTON_EXIT).getHeight(),
                this::onLaterButton);
        group.addActor(exitButton);
    }

    /**
     * n is the tapped star's zero-based index and the rating sent on is n + 1; tapping the second
     * star (n = 1) checks stars 0 and 1 and arms sendRateToUs(2).
     */
    private void check(int n) {
        if (isFromSettings) {
            acceptButton.setTexturePath(BUTTON_WIDE_ACTIVE);
        } else {
            acceptButton.setTexturePath(BUTTON_THIN_ACTIVE);
        }
        for (int i = 0; i < stars.length; i++) {
            if ((i > n)) {
                stars[i].setTexturePath(STAR_UNCHECKED);
            } else {
                stars[i].setTexturePath(STAR_CHECKED);
            }
        }
        // Low ratings open the feedback field, high ratings go to the shop
        if (n < 3) {
            // Each tap replaces the accept action, so the last star tapped decides what is sent.
            acceptButton.setAction(() -> sendRateToUs(n + 1));

            if (!isExpanded) {
                frameBackground.expandDown(400);

                // Tween.set pins the start value to the current Y; the buttons then move down by
                // 400, the same amount passed to expandDown, so they stay below the frame.
                Timeline timeline = Timeline.createSequence();
                timeline.push(Tween.set(buttonGroup, ActorTweenAccessor.POSITION_Y)
                        .target(buttonGroup.getY()));
                timeline.push(Tween.to(buttonGroup, ActorTweenAccessor.POSITION_Y, 1)
                        .ease(TweenEquations.easeInOutQuad)
                        .target(buttonGroup.getY() - 400));
                // The text area and its panel become visible only in the timeline's callback,
                // which the tween engine fires at completion by default, so they do not show
                // during the slide.
                timeline.setCallback((type, source) -> {
                    textArea.setVisible(true);
                    textAreaBackground.setVisible(true);
                });
                timeline.start(Assets.getTweenManager());

                // The whole group, starting at its default y of 0, slides up to y = 215 over the
                // same duration, lifting the expanded frame.
                Timeline textAreaTimeline = Timeline.createSequence();
                textAreaTimeline.push(Tween.set(group, ActorTweenAccessor.POSITION_Y)
                        .target(group.getY()));
                textAreaTimeline.push(Tween.to(group, ActorTweenAccessor.POSITION_Y, 1)
                        .ease(TweenEquations.easeInOutQuad)
                        .target(160 + 55));
                textAreaTimeline.start(Assets.getTweenManager());
                isExpanded = true;
            }
        } else {
            acceptButton.setAction(() -> sendRateToShop(n + 1));
        }
    }


    /**
     * Closes without setting the never flag, so show() on a new instance can still display the
     * dialog.
     */
    private void onLaterButton() {
        hide();
    }

    /**
     * Once this flushed flag is set, show() always hides instead of showing.
     */
    private void onNeverButton() {
        prefs.putBoolean(PREF_DO_NOT_SHOW_AGAIN, true).flush();
        hide();
    }

    /**
     * Called for four or five stars, n being 4 or 5; it posts three events and sets the never flag
     * before closing.
     */
    private void sendRateToShop(int n) {
        EventBus.getDefault().post(new EventRate());
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "rate"));
        EventBus.getDefault().post(new AppRaterRate(n));
        prefs.putBoolean(PREF_DO_NOT_SHOW_AGAIN, true).flush();
        hide();
    }

    /**
     * Reached only for ratings 1 to 3, after the feedback field was revealed; the text goes out in
     * two events and the never flag is set.
     */
    private void sendRateToUs(int n) {
        // The placeholder is no comment of the user's.
        String comment = textArea.getText().equals(typeYourOpinion) ? "" : textArea.getText();
        EventBus.getDefault().post(new EventGrabberEvent("user_comment", comment));
        EventBus.getDefault().post(new AppRaterFeedback(n, comment));
        prefs.putBoolean(PREF_DO_NOT_SHOW_AGAIN, true).flush();
        hide();
    }

    /**
     * Only toggles visibility; it neither updates the counters nor sets isActive, and after hide()
     * the actors are off the stage, so nothing appears.
     */
    public void forceShow() {
        background.setVisible(true);
        group.setVisible(true);
    }

    /**
     * The fonts, the skin and the feedback background are disposed here, so a hidden instance
     * cannot be shown again. Build a new RateDialog instead.
     */
    public void hide() {
        // The actors are hidden and detached from the stage before their fonts and textures are
        // disposed, so nothing draws them afterwards.
        background.setVisible(false);
        group.setVisible(false);
        background.remove();
        group.remove();
        if (cambriaBoldFont50 != null)
            cambriaBoldFont50.dispose();
        if (calibriBoldFontWhite38 != null)
            calibriBoldFontWhite38.dispose();
        if (calibriBoldFontGray38 != null)
            calibriBoldFontGray38.dispose();
        skin.dispose();
        feedbackBackground.dispose();
    }

    /**
     * This either shows the dialog and updates the counters, or hides it for good: the actors the
     * constructor added to the stage are removed and its resources disposed.
     */
    public void show() {
        // isActive is static and is set only in show(). Once any instance has been shown, every
        // later show() on any instance hides it for good and returns.
        if (isActive) {
            hide();
            return;
        }
        // Only the day of the month is stored and compared, so if the last showing was on the 5th,
        // a call on the 5th of a later month is refused unless another showing happened in
        // between.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Counted on every call that gets past isActive, even when the dialog ends up not shown,
        // and flushed at once.
        prefs.putInteger(PREF_TIMES_CALLED, prefs.getInteger(PREF_TIMES_CALLED, 0) + 1).flush();
        // Shown only after enough calls, once the tutorial is done, and at most once per day
        if (prefs.getInteger(PREF_TIMES_CALLED, 0) > callsNumber) {
            if (!prefs.getBoolean(PREF_DO_NOT_SHOW_AGAIN, false)) {
                if (Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getTutorialManager().isTutorialFinished()) {
                    if (day != prefs.getInteger(PREF_LAST_OPENED_DAY, 0)) {
                        forceShow();
                        isActive = true;
                        // These two puts are persisted by the flush on the next line.
                        prefs.putInteger(PREF_TIMES_CALLED, 0);
                        prefs.putInteger(PREF_LAST_OPENED_DAY, day);
                        prefs.putInteger(PREF_TIMES_OPENED, prefs.getInteger(PREF_TIMES_OPENED, 0) + 1).flush();
                        EventBus.getDefault().post(new AppRaterShow());
                        return;
                    }
                }
            }
        }
        // Any unmet condition ends here, with the call counter already raised.
        hide();
    }

}
