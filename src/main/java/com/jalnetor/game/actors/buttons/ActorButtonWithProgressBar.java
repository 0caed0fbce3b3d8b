/*
 * A tappable button that draws a progress bar and a text label sized to its texture, and runs an
 * action on a short press. Its gesture listener shrinks the bar toward 0.8 scale on touch down and
 * springs it back to 1 on touch up, timing the press in between. Only a release within 500 ms of
 * the press runs the action and vibrates. draw passes this actor's color to both children and
 * draws them itself, at the positions fixed in the constructor.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButtonWithProgressBar extends Actor implements Const
{
	private ActionInterface action;

	private ActorProgressBar progressBar;
	private ActorText text;

	public ActorButtonWithProgressBar(float x, float y, String texturePath, String progressBarTexturePath, String stringToDraw, BitmapFont font, int alignment, ActionInterface action)
	{
		// Bounds come from the texture's own pixel size, so the hit area matches the image rather
		// than any given width.
		setBounds(x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());

		progressBar = new ActorProgressBar(texturePath, progressBarTexturePath, x, y);

		// Places the text near the vertical middle, lowered by half the font's x-height and 35
		// more; with height 100 and x-height 20 the text actor sits at y + 5.
		text = new ActorText(x, y + getHeight()/2 - font.getXHeight()/2 - 35f, getWidth(), getHeight(), stringToDraw, font, alignment);

		this.action = action;

		addListener(new ActorGestureListener()
		{
			long timeTouchDown;

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchDown(event, x, y, pointer, button);
				// Kept in the listener so touchUp can measure the press; if touchUp arrives with
				// no prior touchDown it is still 0 and the press never counts as short.
				timeTouchDown = System.currentTimeMillis();

				SoundManager.instance().getMusic("sounds/active_button_click.wav", false).play();

				// The bar's scale is first set to this button's own scale, then eased to 0.8 over
				// 0.25 s.
				Timeline.createSequence()
						.push(Tween.set(progressBar, ActorTweenAccessor.SCALE).target(getScaleX()))
						.push(Tween.to(progressBar, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(0.8f))
						.start(Assets.getTweenManager());
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);

				// Runs on every release, whether or not the press counts as a click.
				Timeline.createSequence()
						.push(Tween.set(progressBar, ActorTweenAccessor.SCALE).target(getScaleX()))
						.push(Tween.to(progressBar, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1f))
						.start(Assets.getTweenManager());

				// only a short press counts as a click
				if (System.currentTimeMillis() - timeTouchDown < 500)
				{
					ActorButtonWithProgressBar.this.action.startAction();

					Gdx.app.getInput().vibrate(VIBRATE_TIME_BUTTON_CLICKED);
				}
			}
		});
	}

	public void setProgress(float progress)
	{
		progressBar.setProgress(progress);
	}

	public void setStringToDraw(String stringToDraw)
	{
		text.setStringToDraw(stringToDraw);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		if (color.a < 1)
		{
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		}

		progressBar.setColor(color);
		progressBar.draw(batch, parentAlpha);
		text.setColor(color);
		text.draw(batch, parentAlpha);

		if (color.a < 1)
		{
			batch.setColor(color.r, color.g, color.b, 1);
		}
	}
}
