/*
 * Draws a scene2d button stretched to any width from a left cap, a middle strip and the left cap
 * mirrored on the right. It can also draw a type badge, a centred label and an optional rotating
 * loading spinner. An ActorGestureListener drives the press: touch down plays a sound and shrinks
 * the button to 0.8, and touch up springs it back to 1. When that animation ends, the action runs
 * if the press was short and the button is active. The isTouched flag blocks new presses until the
 * release animation finishes. setWorking swaps between the chosen colour at full label alpha and
 * gray textures at 0.25 alpha, and also decides whether the action may run.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.interfaces.ActionInterface;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorCustomButton extends Actor implements Const {

    /**
     * Selects the texture set; GRAY is also used by setWorking(false), whatever colour was chosen.
     */
    public enum ButtonColor {
        GREEN, BLUE, RED, GRAY, VIOLET
    }

    /**
     * AD and VIP get a badge texture; NORMAL never assigns one, so badge keeps its starting null.
     */
    public enum ButtonType {
        NORMAL, VIP, AD
    }

    /**
     * The right cap uses the same texture as the left and is drawn mirrored in draw().
     */
    private Texture left;
    private Texture middle;
    private Texture right;

    private Texture badge;

    /**
     * Recomputed on every draw from getX() and getWidth(), so they follow moves and resizes.
     */
    private float middleX;
    private float middleWidth;
    private float rightX;

    private GlyphLayout glyphLayout;

    private BitmapFont font;
    private String stringToDraw;

    private String texturePathActive;
    private String texturePathInactive;

    /**
     * Set on release and cleared when the release or pan timeline completes; while it is true,
     * touchDown and touchUp do nothing, so a tap during the 0.25 s return animation is ignored.
     */
    private boolean isTouched = false;
    private boolean isActive = true;
    private float multiplier = 0.397f;
    private float multiplierBadge = 0.136275f;
    private boolean isShowingLoadingSpinner = false;

    /**
     * Applied only to the label's font colour; the textures are drawn at full alpha either way.
     */
    private float alpha = 1;

    private int spinnerRotation = 0;

    private Sprite animation;

    private float elapsedTime;

    private Animation<TextureRegion> switchAnimation;
    private ButtonType buttonType;
    private ButtonColor buttonColor;

    private int offset;
    private int offsetBadge;

    private ActionInterface action;

    /**
     * Bounds must be set and buttonType and buttonColor stored before init(), because init reads
     * getX(), getWidth() and both enum fields.
     */
    public ActorCustomButton(float x, float y, float width, float height, String stringToDraw, BitmapFont font,
            ButtonType buttonType, ButtonColor buttonColor, ActionInterface action) {

        setBounds(x, y, width, height);
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        offset = (int) (multiplier * width);
        offsetBadge = (int) (width * multiplierBadge);
        this.action = action;
        this.buttonType = buttonType;
        this.buttonColor = buttonColor;

        init(font, stringToDraw);
        setWorking(true);

    }

    /**
     * setButtonColor must run before the layout maths because it loads left and right; e.g. width
     * 300 with 40-pixel caps gives middleWidth 220, middleX = x+40, rightX = x+260.
     */
    private void init(BitmapFont font, final String stringToDraw) {
        this.font = font;
        this.stringToDraw = stringToDraw;
        this.glyphLayout = new GlyphLayout(font, stringToDraw);

        this.animation = new Sprite(Assets.getTexture("spin.png"));

        setButtonColor(buttonColor);

        middleX = getX() + left.getWidth();
        middleWidth = getWidth() - left.getWidth() - right.getWidth();
        rightX = getX() + left.getWidth() + middleWidth;

        this.addListener(new ActorGestureListener() {

            long timeTouchDown;

            // Dragging restores scale 1 and clears isTouched once the animation ends, without
            // running the action itself.
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);

                Timeline timeline = Timeline.createSequence();

                Tween scaleFrom = Tween.set(ActorCustomButton.this, ActorTweenAccessor.SCALE);
                scaleFrom.target(ActorCustomButton.this.getScaleX());
                timeline.push(scaleFrom);

                Tween scaleTo = Tween.to(ActorCustomButton.this, ActorTweenAccessor.SCALE, 0.25f);
                scaleTo.ease(TweenEquations.easeOutQuart);
                scaleTo.target(1.0f);
                timeline.push(scaleTo);

                timeline.setCallback((type, source) -> {
                    isTouched = false;
                });

                timeline.start(Assets.getTweenManager());

            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                // Ignored while a previous release animation is still running.
                if (!isTouched) {

                    timeTouchDown = System.currentTimeMillis();

                    // An inactive button still answers with its own sound and shrink, but its
                    // release never runs the action.
                    if (isActive) {
                        SoundManager.instance().getMusic("sounds/click.ogg", false).play();
                    } else {
                        SoundManager.instance().getMusic("sounds/inactiveclick.mp3", false).play();
                    }

                    Timeline timeline = Timeline.createSequence();

                    // Tween.set captures the current scale, so the shrink starts from wherever an
                    // earlier animation left the button.
                    Tween scaleFrom = Tween.set(ActorCustomButton.this, ActorTweenAccessor.SCALE);
                    scaleFrom.target(ActorCustomButton.this.getScaleX());
                    timeline.push(scaleFrom);

                    Tween scaleTo = Tween.to(ActorCustomButton.this, ActorTweenAccessor.SCALE, 0.25f);
                    scaleTo.ease(TweenEquations.easeOutQuart);
                    scaleTo.target(0.8f);
                    timeline.push(scaleTo);

                    timeline.start(Assets.getTweenManager());

                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (!isTouched) {

                    // Set before starting the animation so presses during it are ignored until the
                    // callback clears it.
                    isTouched = true;

                    Timeline timeline = Timeline.createSequence();

                    Tween scaleFrom = Tween.set(ActorCustomButton.this, ActorTweenAccessor.SCALE);
                    scaleFrom.target(ActorCustomButton.this.getScaleX());
                    timeline.push(scaleFrom);

                    Tween scaleTo = Tween.to(ActorCustomButton.this, ActorTweenAccessor.SCALE, 0.25f);
                    scaleTo.ease(TweenEquations.easeOutQuart);
                    scaleTo.target(1.0f);
                    timeline.push(scaleTo);

                    // The elapsed time is measured at release, before the release animation.
                    long pressTime = System.currentTimeMillis() - timeTouchDown;
                    // Only a short press on an active button triggers the action
                    timeline.setCallback((type, source) -> {

                        // The action runs only after the 0.25 s return animation finishes:
                        // released 300 ms after touch down it fires, at 600 ms it does not;
                        // isActive is read at that moment, so setWorking(false) during the
                        // animation cancels it.
                        if (pressTime < 500) {
                            if (isActive) {
                                action.startAction();
                            }

                        }
                        isTouched = false;
                    });

                    timeline.start(Assets.getTweenManager());

                    // Any exception from vibrate is logged, so the click still completes.
                    if (ApplicationMain.isVibrationEnabled) {
                        try {
                            Gdx.app.getInput().vibrate(VIBRATE_TIME_BUTTON_CLICKED);
                        } catch (Exception e) {
                            Gdx.app.log("VibrateEx", e.getMessage());
                        }
                    }
                }

            }
        });

    }

    /**
     * The type switch sets the _01 badge; GRAY then replaces it with the _02 variant, and
     * switching back to another colour restores _01.
     */
    private void setButtonColor(ButtonColor buttonColor) {

        // Reads the buttonType field, not a parameter, so it must be set before the first call.
        switch (buttonType) {

        case AD:

            badge = Assets.getTexture("ui/buttons/ad_01.png");

            break;

        case VIP:

            badge = Assets.getTexture("ui/buttons/vip_01.png");

            break;
        }

        switch (buttonColor) {

        case GREEN: {

            left = Assets.getTexture("ui/buttons/button_poczatek_zielony.png");
            middle = Assets.getTexture("ui/buttons/button_srodek_zielony.png");
            right = Assets.getTexture("ui/buttons/button_poczatek_zielony.png");

            break;
        }
        case BLUE: {

            left = Assets.getTexture("ui/buttons/button_poczatek_niebieski.png");
            middle = Assets.getTexture("ui/buttons/button_srodek_niebieski.png");
            right = Assets.getTexture("ui/buttons/button_poczatek_niebieski.png");

            break;
        }
        case RED: {

            left = Assets.getTexture("ui/buttons/button_poczatek_czerwony.png");
            middle = Assets.getTexture("ui/buttons/button_srodek_czerwony.png");
            right = Assets.getTexture("ui/buttons/button_poczatek_czerwony.png");

            break;
        }
        case GRAY: {

            left = Assets.getTexture("ui/buttons/button_poczatek_szary.png");
            middle = Assets.getTexture("ui/buttons/button_srodek_szary.png");
            right = Assets.getTexture("ui/buttons/button_poczatek_szary.png");

            switch (buttonType) {

            case AD:

                badge = Assets.getTexture("ui/buttons/ad_02.png");

                break;

            case VIP:

                badge = Assets.getTexture("ui/buttons/vip_02.png");

                break;

            default:
                break;
            }

            break;
        }

        case VIOLET: {

            left = Assets.getTexture("ui/buttons/button_poczatek_fioletowy.png");
            middle = Assets.getTexture("ui/buttons/button_srodek_fioletowy.png");
            right = Assets.getTexture("ui/buttons/button_poczatek_fioletowy.png");

            break;
        }

        }

    }

    /**
     * The label uses the field alpha for this draw only; the font's own alpha is saved and
     * restored so other users of the shared font are unaffected.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = font.getColor();
        float oldAlpha = font.getColor().a;
        font.setColor(color.r, color.g, color.b, alpha);

        middleX = getX() + left.getWidth();
        middleWidth = getWidth() - left.getWidth() - right.getWidth();
        rightX = getX() + left.getWidth() + middleWidth;

        // Each part's origin points at the button's centre so scale and rotation pivot as one:
        // with width 300 and 40-pixel caps, left origin 150 from x, middle origin 110 from x+40,
        // and right origin -110 from x+260 all land on x+150.
        batch.draw(left, getX(), getY(), getWidth() / 2f, getOriginY(), left.getWidth(), left.getHeight(), getScaleX(),
                getScaleY(), getRotation(), 0, 0, left.getWidth(), left.getHeight(), false, false);

        // The source region width equals the stretched draw width, so the strip is drawn without
        // scaling.
        batch.draw(middle, middleX, getY(), middleWidth / 2f, getOriginY(), middleWidth, middle.getHeight(), getScaleX(),
                getScaleY(), getRotation(), 0, 0, (int) middleWidth, middle.getHeight(), false, false);

        // flipX true mirrors the left-cap texture to form the right end.
        batch.draw(right, rightX, getY(), -getWidth() / 2f + right.getWidth(), getOriginY(), right.getWidth(),
                right.getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0, right.getWidth(), right.getHeight(),
                true, false);

        if (badge != null)
            batch.draw(badge, getX() + 2, getY() + 30, getWidth() / 2f + 1, badge.getHeight() / 2f - 19, badge.getWidth(),
                    badge.getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0, badge.getWidth(), badge.getHeight(),
                    false, false);

        // Centred horizontally with the measured layout width; font.draw takes y as the text top,
        // so adding half the text height to the vertical middle centres it; the label ignores the
        // button's scale.
        font.draw(batch, stringToDraw, getX() + getWidth() / 2f - glyphLayout.width / 2f,
                getY() + glyphLayout.height / 2f + getHeight() / 2f, glyphLayout.width, 1, true);
        font.setColor(color.r, color.g, color.b, oldAlpha);

        // While loading, rotate() is called every frame and the target angle grows by 10 per
        // frame. spinnerRotation is never reset.
        if (isShowingLoadingSpinner) {
            // Centres the spinner sprite on the button each frame.
            animation.setPosition(getX() + getWidth() / 2f - animation.getWidth() / 2f,
                    getY() + getHeight() / 2f - animation.getHeight() / 2f);
            animation.draw(batch, parentAlpha);
            animation.setOriginCenter();
            rotate();

            spinnerRotation += 10;
        }

    }

    /**
     * Called once per spinner frame, each time adding a new 0.08 s tween to the shared manager,
     * aimed at the negated, ever-growing spinnerRotation.
     */
    public void rotate() {

        Tween tween = Tween.to(this.animation, 4, 0.08f);
        tween.target(-spinnerRotation);
        tween.start(Assets.getTweenManager());

    }

    /**
     * Re-measures the layout so the centring in draw() matches the new font.
     */
    public void setFont(BitmapFont font) {
        this.font = font;

        glyphLayout.setText(font, this.stringToDraw);

    }

    public void setLoading(boolean load) {
        this.isShowingLoadingSpinner = load;

    }

    /**
     * stringToDraw is updated even if measuring fails, so the new text is drawn but centred with
     * the old layout; the failure is logged and posted to the default EventBus as an
     * EventException.
     */
    public void setStringToDraw(String stringToDraw) {

        this.stringToDraw = stringToDraw;

        if (glyphLayout == null) {
            this.glyphLayout = new GlyphLayout(font, stringToDraw);
        }

        try {
            this.glyphLayout.setText(font, stringToDraw);
        } catch (Exception e) {
            Gdx.app.log("setStringToDraw", e.getMessage());
            EventException eventException = new EventException(e);
            org.greenrobot.eventbus.EventBus.getDefault().post(eventException);
        }

    }

    /**
     * Reloads textures each call; false dims only the label, switches to gray textures and badge,
     * and stops the action running on release.
     */
    public void setWorking(boolean working) {

        if (working) {

            alpha = 1;
            setButtonColor(buttonColor);

            isActive = true;

        } else {
            alpha = 0.25f;
            setButtonColor(ButtonColor.GRAY);

            isActive = false;

        }

    }

}
