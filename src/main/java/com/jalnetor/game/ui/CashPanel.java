package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.utils.TweenPrefabs;

import i.a.c;
import i.a.d;
import i.a.h_2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Temporary panel showing a cash change. Both paths end by calling startAction() exactly once and
 * then removing the panel, so the ActionInterface must not be null.
 */
public class CashPanel extends Group implements Const {
    /**
     * Duration shared by every animated step below.
     */
    private final float time = 0.4f;
    private ActorImage background, signIcon;
    private ActorText cashText;
    private ActionInterface action;

    /**
     * Inside this constructor, action refers to the boolean parameter, not the ActionInterface
     * field. True gives the green up arrow and fadeIn; false gives the red down arrow and
     * slideOut.
     */
    public CashPanel(BigDecimal value, boolean action, ActionInterface actionInterface) {
        this.action = actionInterface;
        background = new ActorImage("ui/top_panel/cash_change_background.png", 0, 1210);
        background.setAlpha(0);
        addActor(background);

        signIcon = new ActorImage(action ? "ui/top_panel/arrow_green_up.png" : "ui/top_panel/arrow_red_down.png", 25, 1233);
        signIcon.setAlpha(0);
        addActor(signIcon);

        // Rounded to one decimal, with ties going down: 2.25 shows as 2.2, while 2.26 shows as
        // 2.3.
        cashText = new ActorText(signIcon.getRight() + 26, 1233, 120, 46,
                GeneralTools.getValueString(value.setScale(1, RoundingMode.HALF_DOWN)), Fonts.instance().getCalibriBoldFontBrown32(), Align.left);
        cashText.setAlpha(0);
        addActor(cashText);

        // Scaling or rotating the group pivots on the background's centre.
        setOrigin(background.getX() + background.getWidth() / 2, background.getY() + background.getHeight() / 2);

        if (action) {
            fadeIn();
        } else {
            slideOut();
        }
    }

    private void fadeIn() {
        // Starts 70 px below its resting Y of 0; slideIn later moves it back from -70 to 0.
        setY(-70);
        c timeline = c.I();
        timeline.K(d.K(this, 7).N(0.8f));
        timeline.K(d.K(background, 4).N(0));
        timeline.K(d.K(cashText, 4).N(0));
        timeline.K(d.K(signIcon, 4).N(0));
        timeline.F();
        timeline.K(d.R(this, 7, time).G(h_2.c_3).N(1));
        timeline.K(d.R(background, 4, time).G(h_2.f_3).N(1));
        timeline.K(d.R(cashText, 4, time).G(h_2.f_3).N(1));
        timeline.K(d.R(signIcon, 4, time).G(h_2.f_3).N(1));
        timeline.J();
        // After a 0.8 s pause the panel slides in, and that step finishes the action.
        timeline.x((type, source) ->
                TweenPrefabs.waitForSeconds(this, 0.8f,() ->
                slideIn()));
        timeline.z(Assets.getTweenManager());
    }

    private void fadeOut() {
        c timeline = c.I();
        timeline.K(d.K(this, 7).N(1));
        timeline.K(d.K(background, 4).N(1));
        timeline.K(d.K(cashText, 4).N(1));
        timeline.K(d.K(signIcon, 4).N(1));
        timeline.F();
        timeline.K(d.R(this, 7, time).G(h_2.c_3).N(0.8f));
        timeline.K(d.R(background, 4, time).G(h_2.f_3).N(0));
        timeline.K(d.R(cashText, 4, time).G(h_2.f_3).N(0));
        timeline.K(d.R(signIcon, 4, time).G(h_2.f_3).N(0));
        timeline.J();
        timeline.x((type, source) -> {
            action.startAction();
            remove();
        });
        timeline.z(Assets.getTweenManager());
    }

    private void slideIn() {
        c timeline = c.I();
        timeline.K(d.K(this, 2).N(-70));
        timeline.K(d.R(this, 2, time).G(h_2.c_3).N(0));
        timeline.x((type, source) -> {
            action.startAction();
            remove();
        });
        timeline.z(Assets.getTweenManager());
    }

    private void slideOut() {
        // The constructor left these children transparent; this path starts fully visible instead.
        signIcon.setAlpha(1);
        cashText.setAlpha(1);
        background.setAlpha(1);
        c timeline = c.I();
        timeline.K(d.K(this, 2).N(0));
        timeline.K(d.R(this, 2, time).G(h_2.c_3).N(-70));
        // After a 0.8 s pause the panel fades out, and that step calls startAction() and removes
        // the panel.
        timeline.x((type, source) -> TweenPrefabs.waitForSeconds(this, 0.8f,() ->
                fadeOut()));
        timeline.z(Assets.getTweenManager());
    }
}
