/*
 * Lays out and draws one value row. The setters measure each string into a GlyphLayout ahead of
 * time, and draw reads those widths to place the current value, the optional arrow and the next
 * value from left to right, with GAP between them. getRowWidth is used both by draw, to centre the
 * row, and by updateWidth, to size a left-aligned row to its content.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;

/**
 * One "current value, arrow, next value" row of a panel. A centred row spans the whole 720 screen
 * width from its x; otherwise the row starts at its x.
 */
public class ActorDialogInfo extends Actor
{
	/**
	 * These are the pixels between the current value, the arrow and the next value.
	 */
	private static final float GAP = 10;

	private BitmapFont font;

	private String currentValue;
	private String nextValue;
	private GlyphLayout currentLayout;
	private GlyphLayout nextLayout;

	private boolean centered;
	private boolean nextValueVisible = true;
	private boolean withArrow = true;

	public ActorDialogInfo(float x, float y, String currentValue, String nextValue, boolean centered)
	{
		this.font = Fonts.instance().getCalibriBoldFont30();
		this.centered = centered;

		currentLayout = new GlyphLayout();
		nextLayout = new GlyphLayout();

		// The height is one font line. A left row starts with width 0, and setValues below gives
		// it its real width.
		setBounds(x, y, centered ? Const.WIDTH : 0, font.getLineHeight());
		setValues(currentValue, nextValue);

		// The row does not take touches, so they reach the actors beneath it.
		setTouchable(Touchable.disabled);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = font.getColor();
		float fontAlpha = color.a;
		float alpha = getColor().a * parentAlpha;

		if (alpha < 1)
		{
			font.setColor(color.r, color.g, color.b, alpha * fontAlpha);
			batch.setColor(1, 1, 1, alpha);
		}

		Texture arrow = Assets.getTexture("ui/arrow_up_brown.png");
		float rowWidth = getRowWidth(arrow);
		float x = centered ? getX() + (getWidth() - rowWidth) / 2 : getX();
		// font.draw takes the top of the text, so adding half the layout height centres one line;
		// with row height 36 at y 100 and text height 20, the top is at 128.
		float textY = getY() + getHeight() / 2 + currentLayout.height / 2;

		font.draw(batch, currentValue, x, textY);

		if (nextValueVisible)
		{
			// The arrow and the next value follow the measured width of the current value, so the
			// layouts must be up to date before drawing.
			x += currentLayout.width + GAP;
			if (withArrow)
			{
				batch.draw(arrow, x, getY() + (getHeight() - arrow.getHeight()) / 2);
				x += arrow.getWidth() + GAP;
			}
			font.draw(batch, nextValue, x, textY);
		}

		// The font's own alpha is restored on every draw, so the fade does not stay on the font
		// object.
		font.setColor(color.r, color.g, color.b, fontAlpha);
		if (alpha < 1)
			batch.setColor(1, 1, 1, 1);
	}

	private float getRowWidth(Texture arrow)
	{
		if (!nextValueVisible)
			return currentLayout.width;
		// Example: values 40 and 50 wide with a 24-wide arrow give 40+10+24+10+50 = 134.
		return currentLayout.width + GAP + (withArrow ? arrow.getWidth() + GAP : 0) + nextLayout.width;
	}

	public void setValues(String currentValue, String nextValue)
	{
		setCurrentValue(currentValue);
		// This keeps the current withArrow setting.
		setNextValue(nextValue, withArrow);
	}

	public void setCurrentValue(String currentValue)
	{
		this.currentValue = currentValue;
		currentLayout.setText(font, currentValue);
		// The text is remeasured at once, so the width and centring follow the new text on the
		// next draw.
		updateWidth();
	}

	/**
	 * @param withArrow true draws the up arrow before the next value
	 */
	public void setNextValue(String nextValue, boolean withArrow)
	{
		this.nextValue = nextValue;
		this.withArrow = withArrow;
		nextLayout.setText(font, nextValue);
		updateWidth();
	}

	public void setNextValueVisible(boolean nextValueVisible)
	{
		this.nextValueVisible = nextValueVisible;
		updateWidth();
	}

	private void updateWidth()
	{
		// A centred row keeps the full screen width; a left row is as wide as its content.
		if (!centered && nextLayout != null)
			setWidth(getRowWidth(Assets.getTexture("ui/arrow_up_brown.png")));
	}
}
