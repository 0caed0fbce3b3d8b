package com.jalnetor.game.actors.world.storekeeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.loot.Reward;
import com.jalnetor.game.utils.TweenPrefabs;

import org.greenrobot.eventbus.EventBus;

import i.a.c;
import i.a.d;
import i.a.h_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Tappable dropped bread that pays cash based on the current per-second efficiency. It is removed
 * when collected, or when its duration runs out if that duration is greater than 0.
 */
public class ActorBread extends ActorImage implements Const, GestureDetector.GestureListener {

    private GestureDetector gestureDetector;
    private ParticleContainer burstEffectContainer;
    private ActorStorekeeper storekeeper;
    private boolean isClicked;
    private float duration;
    private Random rand;

    ActorBread(String texturePath, float x, float y, ActorStorekeeper storekeeper) {
        super(texturePath, x, y);
        this.storekeeper = storekeeper;
        gestureDetector = new GestureDetector(this);
        // Added to the game multiplexer here, and removed only in the collect and expiry
        // callbacks.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
        burstEffectContainer = new ParticleContainer("particles/coins.part", "particles", 1);
        Assets.getApplicationMain().getStageUI().addActor(burstEffectContainer);
        rand = new Random();
        // An origin y of 0 keeps the bottom edge fixed when the scale changes. A scale of 0 hides
        // the bread until show() runs.
        setOriginY(0);
        setScale(0);
        show();
    }

    /**
     * Uses the efficiency at the moment of collection. nextInt excludes max, so the defaults give
     * a multiplier of 10 to 99, and max must exceed min or nextInt throws. For example, an
     * efficiency of 5 and a multiplier of 42 gives 210.
     */
    private BigDecimal getRewardCashAmount() {
        BigDecimal timeRewardPerSecond = Assets.getApplicationMain().getGeneralEfficiencyPerSecond();
        int min = Const.prefs.getInteger("dropped_bread_reward_multiplier_min", 10);
        int max = Const.prefs.getInteger("dropped_bread_reward_multiplier_max", 100);
        BigDecimal cashAmount = timeRewardPerSecond.multiply(BigDecimal.valueOf((float) rand.nextInt(max - min) + min));
        Gdx.app.log(ActorBread.class.getName(), "dropped bread reward: " + cashAmount);
        return cashAmount;
    }

    private void onClick(float x, float y) {
        // A repeated tap before removal cannot pay out a second time.
        if (isClicked) return;
        isClicked = true;
        ParticleEffect particleEffect = burstEffectContainer.obtainEffect();
        particleEffect.setPosition(x, y);
        particleEffect.start();

        SoundManager.instance().getMusic("sounds/loot.wav", false).play();
        c tw = c.I();
        d scaleFrom = d.K(this, 7);
        scaleFrom.N(1);
        tw.K(scaleFrom);
        d scaleTo = d.R(this, 7, 0.4f);
        scaleTo.G(h_2.j);
        scaleTo.N(0);
        tw.K(scaleTo);
        tw.x((type, source) -> {
            BigDecimal value = getRewardCashAmount();
            // Only the displayed text is rounded HALF_DOWN to a whole number (210.5 shows as 210).
            // The cash added is the unrounded value.
            Reward reward = new Reward("ui/top_panel/ikona_moneta.png", x, y, GeneralTools.getValueString(value.setScale(0, RoundingMode.HALF_DOWN)), () -> Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(value));
            Assets.getApplicationMain().getStageUI().addActor(reward);
            storekeeper.collectBread();
            Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
            remove();

            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.DROPPED_BREAD, "collect", "collect"));
        });
        tw.z(Assets.getTweenManager());
    }

    private void pulse() {
        c tw = c.I();
        d scaleFrom = d.K(this, 7);
        scaleFrom.N(1);
        tw.K(scaleFrom);
        d scaleTo = d.R(this, 7, 0.4f);
        scaleTo.G(h_2.f_3);
        scaleTo.N(1.2f);
        tw.K(scaleTo);
        tw.x((type, source) -> {
            c tw2 = c.I();
            d shrinkFrom = d.K(this, 7);
            shrinkFrom.N(1.2f);
            tw2.K(shrinkFrom);
            d shrinkTo = d.R(this, 7, 0.4f);
            shrinkTo.G(h_2.f_3);
            shrinkTo.N(1.0f);
            tw2.K(shrinkTo);
            tw2.x((type2, source2) -> {
                pulse();
            });
            tw2.z(Assets.getTweenManager());
        });
        tw.z(Assets.getTweenManager());
    }

    private void show() {
        c tw = c.I();
        d scaleFrom = d.K(this, 7);
        scaleFrom.N(0);
        tw.K(scaleFrom);
        d positionFrom = d.K(this, 2);
        positionFrom.N(getY());
        tw.K(positionFrom);
        tw.F();
        d scaleTo = d.R(this, 7, 0.2f);
        scaleTo.G(h_2.f_3);
        scaleTo.N(1f);
        tw.K(scaleTo);
        d positionTo = d.R(this, 2, 0.5f);
        positionTo.G(h_2.f_3);
        // Computed from the bread's y when show() runs, so the rise is 128 units above the spawn
        // point.
        positionTo.N(getY() + 128);
        tw.K(positionTo);
        tw.J();
        tw.x((type, source) -> {
            TweenPrefabs.fallAndBounce(this, 0.5f);
            pulse();
        });
        tw.z(Assets.getTweenManager());

        // A duration of 0 or less skips the expiry, so the bread stays until it is tapped.
        duration = Const.prefs.getFloat("dropped_bread_reward_duration_time", 30f);
        if (duration > 0) {
            // idle tween used as a timer; the bread disappears when it ends
            c tw2 = c.I();
            d timerFrom = d.K(this, 8);
            timerFrom.N(getRotation());
            tw2.K(timerFrom);
            d timerTo = d.R(this, 8, duration);
            timerTo.G(h_2.f_3);
            timerTo.N(getRotation());
            tw2.K(timerTo);
            tw2.x((type, source) -> {
                c tw3 = c.I();
                d hideFrom = d.K(this, 7);
                hideFrom.N(1);
                tw3.K(hideFrom);
                d hideTo = d.R(this, 7, 0.4f);
                hideTo.G(h_2.j);
                hideTo.N(0);
                tw3.K(hideTo);
                tw3.x((type2, source2) -> {
                    storekeeper.collectBread();
                    Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
                    remove();
                });
                tw3.z(Assets.getTweenManager());
            });
            tw2.z(Assets.getTweenManager());
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 touchPos = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPos);
        // The hit test uses the storehouse camera with strict bounds, so a tap exactly on an edge
        // is a miss and falls through to other processors.
        if (touchPos.x > getX() && touchPos.x < getRight() && touchPos.y > getY() && touchPos.y < getTop()) {
            // Screen y grows downward, so it is flipped against 1280 (y 200 becomes 1080). x is
            // passed unchanged.
            onClick(x, 1280.0f - y);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false leaves these gestures to the other processors in the multiplexer.
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

}
