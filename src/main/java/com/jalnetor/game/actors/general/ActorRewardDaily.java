package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

import i.a.a;
import i.a.c;
import i.a.d;
import i.a.h_2;
import i.a.k_2;

import java.math.BigDecimal;

/**
 * Reward icon that flies to the cash or VIP cash counter, credits the player, then removes itself.
 */
public class ActorRewardDaily extends ActorImage implements Const {

    public static enum Target {
        CASH,
        VIP_CASH
    }

    private BigDecimal amount;
    private Target target;
    private Vector2 targetPosition;

    public ActorRewardDaily(String texturePath, float x, float y, BigDecimal amount, Target target) {
        super(texturePath, x, y);

        this.amount = amount;
        this.target = target;

        // Each target has its own fixed destination point.
        if (target == Target.CASH)
            targetPosition = new Vector2(15.0f, 1221.0f);
        else
            targetPosition = new Vector2(211.0f, 1221.0f);

        // Starts from the constructor, so the flight begins as soon as the actor is created.
        animate();
    }

    private void animate() {
        c sequence = c.I();

        d alpha = d.K(this, 7);
        alpha.N(1);
        sequence.K((a) alpha);

        d position = d.K(this, 3);
        position.O(getX(), getY());
        sequence.K((a) position);

        d moveTween = d.R(this, 3, 1);
        moveTween.G(h_2.g_2);
        moveTween.S(MathUtils.random(180, 440), 950);
        moveTween.I(k_2.a);
        moveTween.O(targetPosition.x, targetPosition.y);

        moveTween.x((type, baseTween) -> {
            // Only strictly positive amounts are credited. VIP cash takes the integer part, so 2.9
            // adds 2.
            if (amount.compareTo(BIG_DECIMAL_ZERO) > 0) {
                if (target == Target.CASH)
                    Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(amount);
                else
                    Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(amount.intValue());
            }
            // Removed whether or not anything was credited.
            remove();
        });

        sequence.K((a) moveTween);
        sequence.z(Assets.getTweenManager());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean remove() {
        return super.remove();
    }
}
