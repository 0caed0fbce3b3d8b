/*
 * Builds, hidden, a check box with its status line, a message stating the trigger as a percent and
 * an amount, and a slider. toggle and the slider's listener are the only places that change state.
 * Each refreshes its labels before firing its event, so a listener finds the texts and getValue
 * already updated. Subscribers get the events through the three getters and read the trigger back
 * with getValue.
 */
package com.jalnetor.game.ui.auto_sell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.Event;

import java.math.BigDecimal;

/**
 * Switches a storehouse's bought auto-sell on or off and sets how full the storehouse must be
 * (5 to 100 %, in steps of 5) before the car goes out. The storehouse tree listens to the three
 * events; the on/off state is also kept in the is_autosell_active preference, which the auto-sell
 * reminder reads.
 */
public class SetAutoSellDialog implements Const {

    private static final String BOX = "ui/autosell_dialog/box.png";
    private static final String CHECKED = "ui/autosell_dialog/checked.png";

    /**
     * One of the first two fires on every toggle; the third fires on every slider change after
     * construction.
     */
    private Event onCheckBoxCheckEvent = new Event();
    private Event onCheckBoxUncheckEvent = new Event();
    private Event onSliderValueChangedEvent = new Event();

    private Group group;
    /**
     * Starts from the caller's isActive, not from the stored preference.
     */
    private boolean isChecked;
    private ActorButton checkBox;
    private ActorText checkBoxText;
    private ActorText messageText;
    private Slider slider;

    /**
     * @param fivePercentOfCapacity how much 5 % of the storehouse holds, to tell the trigger as an
     *                              amount
     */
    public SetAutoSellDialog(int triggerPercent, boolean isActive, BigDecimal fivePercentOfCapacity) {
        this.isChecked = isActive;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 450, DIALOGS_WIDTH, 380, 700, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 300, dialogBackground.getWidth(), 55,
                Assets.getLang().get("tokenAutoSellCategoryName").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        // The box starts with the texture for the initial state, and updateCheckBox swaps it on
        // each toggle.
        checkBox = new ActorButton(isChecked ? CHECKED : BOX, dialogBackground.getX() + 40, dialogBackground.getY() + 195, 60, 60,
                this::toggle);
        group.addActor(checkBox);

        checkBoxText = new ActorText(dialogBackground.getX() + 120, dialogBackground.getY() + 195, dialogBackground.getWidth() - 160, 60,
                "", Fonts.instance().getCalibriBoldFont30(), 2);
        group.addActor(checkBoxText);

        messageText = new ActorText(dialogBackground.getX() + 30, dialogBackground.getY() + 120, dialogBackground.getWidth() - 60, 55,
                "", Fonts.instance().getCalibriBoldFont30(), Align.center);
        group.addActor(messageText);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.getTexture("ui/slider.png"))),
                new TextureRegionDrawable(new TextureRegion(Assets.getTexture("ui/slider_knob.png"))));
        // A horizontal slider from 5 to 100 in steps of 5.
        slider = new Slider(5, 100, 5, false, sliderStyle);
        slider.setBounds(dialogBackground.getX() + 40, dialogBackground.getY() + 40, dialogBackground.getWidth() - 80, 60);
        // Set before the listener is added, so the initial value fires no event. The slider keeps
        // values outside 5 to 100 within that range.
        slider.setValue(triggerPercent);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Runs for every change, including drags: the message is updated first, then the
                // event fires.
                updateMessage(fivePercentOfCapacity);
                onSliderValueChangedEvent.fireEvent();
            }
        });
        group.addActor(slider);

        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));

        // Fills the check box text and the message once, so the dialog opens with both set.
        updateCheckBox();
        updateMessage(fivePercentOfCapacity);
    }

    private void toggle() {
        isChecked = !isChecked;
        // The preference is written and flushed before either event fires.
        prefs.putBoolean(IS_AUTOSELL_ACTIVE, isChecked).flush();
        updateCheckBox();

        // Exactly one of the two events fires per toggle, matching the new state.
        if (isChecked) {
            onCheckBoxCheckEvent.fireEvent();
        } else {
            onCheckBoxUncheckEvent.fireEvent();
        }
    }

    private void updateCheckBox() {
        // The texture and the text both follow isChecked.
        checkBox.setTexturePath(isChecked ? CHECKED : BOX);
        checkBoxText.setStringToDraw(Assets.getLang().get(isChecked ? "dialogSetAutoSellCheckBoxChecked" : "dialogSetAutoSellCheckBoxUnchecked").toUpperCase());
    }

    /**
     * 50 % with 5 % holding 20 reads "50%" and "200".
     */
    private void updateMessage(BigDecimal fivePercentOfCapacity) {
        // getValue() / 5 is an integer count of 5 % steps. For example, 35 % with 5 % holding 12
        // gives 7 × 12 = 84.
        messageText.setStringToDraw(Assets.getLang().format("dialogSetAutoSellMessage", getValue() + "%",
                GeneralTools.getValueString(fivePercentOfCapacity.multiply(BigDecimal.valueOf(getValue() / 5)))).toUpperCase());
    }

    /**
     * The trigger in percent, 5 to 100.
     */
    public int getValue() {
        // The slider holds a float; the cast drops any fraction.
        return (int) slider.getValue();
    }

    public Event getOnCheckBoxCheckEvent() {
        return onCheckBoxCheckEvent;
    }

    public Event getOnCheckBoxUncheckEvent() {
        return onCheckBoxUncheckEvent;
    }

    public Event getOnSliderValueChangedEvent() {
        return onSliderValueChangedEvent;
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        // Removed from the stage, so show afterwards does not bring the dialog back.
        group.remove();
    }
}
