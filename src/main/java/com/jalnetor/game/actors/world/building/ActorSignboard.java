package com.jalnetor.game.actors.world.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;

/**
 * Actor showing the signboard and showing the picture of the current product to
 * be produced by Building bound to this actor.
 */
public class ActorSignboard extends Actor {

	/** Path of the picture used to display the product as a part of sign actor. */
	private String productTexturePath;

	/** Generate signboard actor.
	 *
	 * @param x absolute bottom left corner x-axis screen coordinate
	 * @param y absolute bottom left corner y-axis screen coordinate
	 * @param productNumber index of the product picture
	 */
	public ActorSignboard(float x, float y, int productNumber) {
		this.setBounds(x, y, Assets.getTexture("signboard.png").getWidth(), Assets.getTexture("signboard.png").getHeight());
		// productNumber must be a valid index into Assets.PRODUCT, or an
		// ArrayIndexOutOfBoundsException is thrown.
		this.productTexturePath = Assets.PRODUCT[productNumber];
	}
	
	/**
	 * Draw inside group scenario.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(Assets.getTexture("signboard.png"), this.getX(), this.getY());
		// The product picture is drawn after the signboard, 23 px right and 25 px up from its
		// corner, so it appears on top.
		batch.draw(Assets.getTexture(this.productTexturePath), this.getX() + 23, this.getY() + 25);
    }
}
