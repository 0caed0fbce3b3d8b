/*
 * A non-touchable text label that draws a reusable StringBuilder with a cached GlyphLayout, fading
 * the font by the actor's alpha. Alignment 4 and 2 centre the text vertically in the bounds; any
 * other value goes to BitmapFont as the horizontal alignment, with the text's top one text height
 * above the actor's y.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

public class ActorText extends Actor
{
	private BitmapFont font;

	private StringBuilder stringToDraw;
	private GlyphLayout glyphLayout;

	private int alignment;

	public ActorText(float x, float y, float width, float height, String text, BitmapFont font, int alignment)
	{
		setBounds(x, y, width, height);
		this.font = font;

		// A StringBuilder lets setStringToDraw replace the text in place; the layout must be
		// updated alongside it because draw reads its height.
		stringToDraw = new StringBuilder(text);
		glyphLayout = new GlyphLayout(font, text);

		this.alignment = alignment;

		setTouchable(Touchable.disabled);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = font.getColor();
		float alpha = getColor().a;
		float fontAlpha = font.getColor().a;

		if (alpha < 1)
		{
			// parentAlpha only applies while the actor's own alpha is below 1; with alpha 0.5,
			// font alpha 1 and parentAlpha 0.8 the text draws at 0.4.
			font.setColor(color.r, color.g, color.b, alpha * fontAlpha * parentAlpha);
		}

		// alignment codes 4 and 2 draw vertically centered text, centered and left aligned
		if (alignment == 4)
		{
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height/2 + getHeight()/2, getWidth(), Align.center, true);
		}
		else if (alignment == 2)
		{
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height/2 + getHeight()/2, getWidth(), Align.left, true);
		}
		else
		{
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height, getWidth(), alignment, true);
		}
		// Restoring the saved alpha keeps this fade out of later draws with the same font.
		font.setColor(color.r, color.g, color.b, fontAlpha);
	}

	public void setAlpha(float alpha)
	{
		getColor().a = alpha;
	}

	public void setStringToDraw(String text)
	{
		stringToDraw.replace(0, stringToDraw.length(), text);
		glyphLayout.setText(font, text);
	}
}
