package com.jalnetor.game.stateMachine.menel;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;

import i.a.c;
import i.a.d;
import i.a.h_2;

/**
 * The menel is in the air jumping. It ends when the jump animation finishes.
 */
public class MenelJumpingState extends MenelState implements Const {

    /**
     * Triggers when the jump finished.
     */
    private Event onLandEvent;

    public MenelJumpingState(Menel menel) {
        super(menel);
        this.id = StateID.MENEL_JUMPING_ID;

        this.onLandEvent = new Event();
    }

    public Event getOnLandEvent() {
        return onLandEvent;
    }

    @Override
    public void start() {
        SoundManager.instance().getMusic("sounds/menel_click.wav", false).play();

        Animation<TextureAtlas.AtlasRegion> animation = new Animation<>(0.04f,
                Assets.getTextureAtlas("animation/menel/menel_jump.atlas").getRegions(),
                Animation.PlayMode.NORMAL);

        menel.setAnimation(animation);
        // Landing is signalled when the animation finishes, not when the tweens below end. The
        // listener is added on each start() and nothing here removes it.
        menel.getOnFinishAnimationEvent().addListener(() -> {
            onLandEvent.fireEvent();
        });

        // The start height is captured once so both the rise and the fall are measured from the
        // same height.
        float startY = menel.getY();

        // Rise 30 units, then drop back down to the ground
        c sequence = c.I();
        d tween = d.K(menel, 2);
        tween.N(startY);
        sequence.K(tween);

        tween = d.R(menel, 2, 0.12f);
        tween.G(h_2.f_3);
        tween.N(startY + 30);
        sequence.K(tween);
        sequence.x((type, source) -> {
            c tween1 = c.I();
            d tween2 = d.K(menel, 2);
            tween2.N(startY + 30);
            tween1.K(tween2);

            tween2 = d.R(menel, 2, 0.16f);
            tween2.G(h_2.e_3);
            // The menel rises 30 units in 0.12 s and then falls to 199 in 0.16 s, whatever startY
            // was. For example, starting at 199 he peaks at 229.
            tween2.N(199.0f);
            tween1.K(tween2);

            tween1.z(Assets.getTweenManager());
        });

        sequence.z(Assets.getTweenManager());
    }

    @Override
    public void update(float delta) {
    }

}
