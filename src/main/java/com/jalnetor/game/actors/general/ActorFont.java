/*
 * Keeps a string and its measured GlyphLayout together. setStringToDraw remeasures the text and
 * resizes the actor, and draw fades only the font's colour by the actor and parent alpha.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Fonts;

/**
 * Label sized to its text: width and height are the measured text, lines included, and change
 * with every new string.
 */
public class ActorFont extends Actor
{
	private BitmapFont font;

	private String stringToDraw;
	private GlyphLayout glyphLayout;

	public ActorFont(String text)
	{
		// Uses position 0,0 and the bold 30 font.
		this(text, 0, 0, Fonts.instance().getCalibriBoldFont30());
	}

	public ActorFont(String text, float x, float y, BitmapFont font)
	{
		this.font = font;
		glyphLayout = new GlyphLayout();
		setPosition(x, y);
		setStringToDraw(text);

		// Labels let touches pass to the actors underneath.
		setTouchable(Touchable.disabled);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Only the font colour carries the fade; the batch colour is left as it is.
		Color color = font.getColor();
		float fontAlpha = color.a;
		float alpha = getColor().a * parentAlpha;

		if (alpha < 1)
		{
			font.setColor(color.r, color.g, color.b, alpha * fontAlpha);
		}

		// The text is drawn down from its top edge, so it fills the actor bounds.
		font.draw(batch, stringToDraw, getX(), getY() + getHeight());

		// The font's alpha is set back after each draw, so the fade is not left on the font
		// object.
		font.setColor(color.r, color.g, color.b, fontAlpha);
	}

	public void setStringToDraw(String text)
	{
		stringToDraw = text;
		glyphLayout.setText(font, stringToDraw);
		// Multi-line text measures as the whole block, so the height grows with each line.
		setSize(glyphLayout.width, glyphLayout.height);
	}
}
