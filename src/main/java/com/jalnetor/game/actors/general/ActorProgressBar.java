/*
 * Draws a two-layer progress bar: the background texture with the actor's full transform and,
 * centred over it, a bar texture cut to a fraction of its width. Textures are looked up by path on
 * every draw. So setBarTexture takes effect on the next frame, while the bounds stay those of the
 * background.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;

/**
 * Bar texture over a background texture. Only the left part of the bar, progress (0 to 1) of its
 * width, is drawn. The actor takes the background's size.
 */
public class ActorProgressBar extends Actor
{
	private String backgroundTexturePath;
	private String barTexturePath;

	/**
	 * Always within 0 to 1 because setProgress clamps it. It starts at 0, so a new bar draws only
	 * its background.
	 */
	private float progress;

	public ActorProgressBar(String backgroundTexturePath, String barTexturePath, float x, float y)
	{
		this.backgroundTexturePath = backgroundTexturePath;
		this.barTexturePath = barTexturePath;

		setBounds(x, y, Assets.getTexture(backgroundTexturePath).getWidth(), Assets.getTexture(backgroundTexturePath).getHeight());
		// Scale tweens pivot around the middle of the bar.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		float alpha = color.a * parentAlpha;

		if (alpha < 1)
			batch.setColor(color.r, color.g, color.b, alpha);

		Texture background = Assets.getTexture(backgroundTexturePath);
		batch.draw(background, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation(), 0, 0, background.getWidth(), background.getHeight(), false, false);

		// The bar is centred in the background and cut at the progress, keeping the actor's origin
		// so both layers scale together.
		Texture bar = Assets.getTexture(barTexturePath);
		// Example: a 300x60 background with a 280x40 bar gives offsets of 10 and 10, and at
		// progress 0.5 the bar is drawn 140 wide.
		float offsetX = (getWidth() - bar.getWidth()) / 2;
		float offsetY = (getHeight() - bar.getHeight()) / 2;
		int barWidth = (int) (bar.getWidth() * progress);
		// Truncation can give 0 even above progress 0, e.g. 280 * 0.003 = 0.84 becomes 0. Then
		// only the background shows.
		if (barWidth > 0)
		{
			batch.draw(bar, getX() + offsetX, getY() + offsetY, getOriginX() - offsetX, getOriginY() - offsetY, barWidth, bar.getHeight(),
					getScaleX(), getScaleY(), getRotation(), 0, 0, barWidth, bar.getHeight(), false, false);
		}

		if (alpha < 1)
			batch.setColor(color.r, color.g, color.b, 1);
	}

	public void setProgress(float progress)
	{
		// Example: 1.5 is stored as 1 and -0.2 as 0.
		this.progress = MathUtils.clamp(progress, 0f, 1f);
	}

	public void setBarTexture(String barTexturePath)
	{
		this.barTexturePath = barTexturePath;
	}
}
