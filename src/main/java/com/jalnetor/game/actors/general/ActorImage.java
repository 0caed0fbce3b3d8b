/*
 * Draws a texture that is looked up by path on every frame, so setTexturePath shows on the next
 * draw. It also handles taps when used with GestureDetector. tap converts the gesture's screen
 * point through its stage's camera and runs the action only when the point lies strictly inside
 * the unscaled bounds. Every other gesture callback returns false, so later processors receive
 * those gestures.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.interfaces.ActionInterface;

/**
 * Texture drawn into the actor bounds with its colour, origin, scale and rotation. The form with
 * an action is a gesture listener: wrapped in a GestureDetector, a tap inside its bounds runs the
 * action while it is visible.
 */
public class ActorImage extends Actor implements GestureDetector.GestureListener {

	private String texturePath;

	/** Free on/off flag for the owner, e.g. a lamp that is switched on */
	private boolean state;

	private ActionInterface action;

	/**
	 * Sized to the texture's pixel dimensions.
	 */
	public ActorImage(String texturePath, float x, float y) {
		init(texturePath, x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());
	}

	public ActorImage(String texturePath, float x, float y, float width, float height) {
		init(texturePath, x, y, width, height);
	}

	/**
	 * Sized to the texture. The action runs on a tap inside the bounds, once the caller has put
	 * this image in a GestureDetector.
	 */
	public ActorImage(String texturePath, float x, float y, ActionInterface action) {
		this(texturePath, x, y);
		// The action is set after the delegating constructor; images built without one ignore
		// taps.
		this.action = action;
	}

	private void init(String texturePath, float x, float y, float width, float height) {
		this.texturePath = texturePath;
		setBounds(x, y, width, height);
		// A centred origin makes scale and rotation pivot around the middle of the image.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		float alpha = color.a * parentAlpha;

		// The batch is tinted only when the image is translucent, and the alpha is set back to 1
		// afterwards.
		if (alpha < 1)
			batch.setColor(color.r, color.g, color.b, alpha);

		// The whole texture is stretched into width by height, so an explicit size scales the
		// image.
		batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0,
				Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);

		if (alpha < 1)
			batch.setColor(color.r, color.g, color.b, 1);
	}

	public void setTexturePath(String texturePath) {
		this.texturePath = texturePath;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	/**
	 * This sets only the actor's alpha; draw multiplies it by the parent's alpha.
	 */
	public void setAlpha(float alpha) {
		getColor().a = alpha;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// Only this actor's visibility is checked, so a hidden parent does not block the tap.
		if (action == null || !isVisible())
			return false;

		// Screen coordinates are unprojected with the camera of the stage that draws this image.
		Stage stage = getStage() != null ? getStage() : Assets.getApplicationMain().getStageGame();
		// An image that is on no stage uses the game stage's camera instead.
		Vector3 touch = new Vector3(x, y, 0);
		stage.getCamera().unproject(touch);

		// The comparisons are strict and use unscaled bounds, so a tap exactly on an edge, or on
		// an area enlarged by scale, is missed.
		if (touch.x > getX() && touch.x < getRight() && touch.y > getY() && touch.y < getTop()) {
			action.startAction();
			// Returning true marks the tap as handled, so later input processors do not get it.
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// The other gestures are not used, so later processors still receive them.
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {

	}
}
