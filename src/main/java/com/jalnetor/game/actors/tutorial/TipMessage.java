/*
 * Builds a tutorial tip box. The text is wrapped first because its final height decides where the
 * box goes. A padded background is then sized around the text, and both are put in one Group that
 * callers add to a stage. setPosition moves the box later with the same insets as the constructor.
 */
package com.jalnetor.game.actors.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorFont;

class TipMessage implements Const {

	private ActorFont text;
	private ActorActiveBackground background;

	private Group tipMessage;

	/**
	 * Text inset divisor: 50/4 = 12.5 for one line, 50/2 = 25 once the text has been wrapped.
	 */
	private float textInsetDivisor = 4;

	TipMessage(String backgroundTexturePath, Rectangle rectangle, String stringToDraw) {
		// splitIntoLines also sets textInsetDivisor, so it must run before the text is positioned.
		text = splitIntoLines(stringToDraw);

		float fingerTipMessageY = rectangle.y;

		// Places the message on the side of the rectangle with more room below 1280, 100 beyond
		// that edge. Below it, the message's own height (text plus 50 of padding) is subtracted too.
		if (rectangle.y > HEIGHT - (rectangle.y + rectangle.height))
			fingerTipMessageY -= TIP_MESSAGE_OFFSET + text.getHeight() + TIP_MESSAGE_MARGIN;
		else
			fingerTipMessageY += rectangle.height + TIP_MESSAGE_OFFSET;

		// Keeps the top of the text at or below 1180.
		if (fingerTipMessageY + text.getHeight() > 1180)
			fingerTipMessageY = 1180 - text.getHeight();

		// Padding of 50 in each dimension. The text sits 25 in from the left.
		background = new ActorActiveBackground(backgroundTexturePath, rectangle.x - TIP_MESSAGE_OFFSET, fingerTipMessageY, text.getWidth() + TIP_MESSAGE_MARGIN, text.getHeight() + TIP_MESSAGE_MARGIN);

		text.setPosition(background.getX() + 25, background.getY() + TIP_MESSAGE_MARGIN / textInsetDivisor);

		tipMessage = new Group();
		tipMessage.addActor(background);
		tipMessage.addActor(text);
	}

	// Wraps the text at the last space before the width limit until it fits.
	private ActorFont splitIntoLines(String string) {
		ActorFont actor = new ActorFont(string);
		// Each pass shortens the text until it fits within 520 and breaks at the nearest space
		// before that point.
		while (actor.getWidth() > TIP_MESSAGE_MAX_WIDTH) {

			int i = string.length();
			// Drops one character at a time from the end until the text fits, leaving i as the
			// length that fits.
			while (actor.getWidth() > TIP_MESSAGE_MAX_WIDTH) {
				i--;
				actor.setStringToDraw(string.substring(0, i));
			}
			int j = i;
			boolean space = false;
			// Scans back from index i, the first character that did not fit, to the nearest space.
			// With the cut after "hello wor" (i = 9), the space at 5 is found and i becomes 5. At
			// index 0 the scan stops with i unchanged.
			while (!space) {
				String substring = string.substring(j, j + 1);
				if (substring.equalsIgnoreCase(" ")) {
					i = j;
					space = true;
				}
				if (j == 0)
					space = true;
				j--;
			}
			// The space is replaced by the line break; with no space, the break goes before the
			// character at the cut.
			String newstring = string.substring(0, i) + "\n" + string.substring(string.charAt(i) == ' ' ? i + 1 : i, string.length());
			// The outer loop measures the rewrapped text again and adds another break while it is
			// still too wide.
			actor.setStringToDraw(newstring);
			string = newstring;
			textInsetDivisor = 2;
		}
		return actor;
	}

	ActorActiveBackground getBackground() {
		return background;
	}

	Group getGroup() {
		return tipMessage;
	}

	void setPosition(float x, float y) {
		// x is where the rectangle starts, so the background begins TIP_MESSAGE_OFFSET to its
		// left, as in the constructor.
		background.setPosition(x - TIP_MESSAGE_OFFSET, y);

		text.setPosition(background.getX() + 25, background.getY() + TIP_MESSAGE_MARGIN / textInsetDivisor);
	}
}
