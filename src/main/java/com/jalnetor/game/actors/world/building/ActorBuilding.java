package com.jalnetor.game.actors.world.building;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButtonLevel;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorParticles;
import com.jalnetor.game.actors.general.ActorPooledParticles;
import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.ui.token.ActorTokenBuilding;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.GroupsContainer;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.building.BuildingBeingBuiltState;
import com.jalnetor.game.stateMachine.building.BuildingBuiltState;
import com.jalnetor.game.stateMachine.building.BuildingState;
import com.jalnetor.game.stateMachine.building.BuildingStateMachine;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.BuildInfoDialog;

import java.math.BigDecimal;

/**
 * Single building actor. Contains single building's views, building's windows behavior and its
 * level-up button.
 */
public class ActorBuilding extends Actor implements GestureDetector.GestureListener, Const {
	/** Currently visible building info dialog */
	public static BuildInfoDialog activeBuildInfoDialog;

	/** Current state machine's state */
	private BuildingStateMachine stateMachine;

	/** Debug tag containing class' name */
	private final String debugTag = this.getClass().getName();

	/** Building's tree handling the production levels */
	private ActorBuildingTree tree;

	/** Building number */
	private int number;

	/** Storehouse bound to this building */
	private ActorStorehouse storehouse;
	/** Storekeeper bound to this building */
	private ActorStorekeeper storekeeper;

	/** Double smoke animation */
	private ActorPooledParticles effectDoubleSmoke;
	/** Single smoke animation */
	private ActorParticles effectSmoke;

	/** Groups the building's facilities are added to */
	private GroupsContainer groupsContainer;

	/** Actor displaying the number indicating the count of possible levels to upgrade  */
	private ActorButtonLevel buttonLevel;

	/** Actor displaying the window frame */
	private ActorImage windowFrameLeft;
	private ActorImage windowFrameRight;

	/** Animation of the window frames after a click */
	private Timeline windowAnimation;
	
	/** Building's token */
	private ActorTokenBuilding actorToken;

	/** Currently used texture file path */
	private String textureToDraw;

	/** Info dialog that shows while tapping a building that is not built yet */
	private BuildInfoDialog buildInfoDialog;

	/** Generate single building actor.
	 *
	 * @param x absolute bottom left corner x-axis screen coordinate
	 * @param y absolute bottom left corner y-axis screen coordinate
	 * @param number building number
	 * @param stats player stats used by building's tree
	 * @param groupsContainer building's facilities generated in {@link ActorBuilding} will be added to these groups
	 */
	public ActorBuilding(float x, float y, int number, PlayerStats stats,
				  GroupsContainer groupsContainer) {
		this.number = number;
        this.groupsContainer = groupsContainer;

		// The size comes from the first building texture, and every later texture is stretched to
		// these bounds when drawn.
		setBounds(x, y, Assets.getTexture(Assets.BUILDING[0][0]).getWidth(), Assets.getTexture(Assets.BUILDING[0][0]).getHeight());
		setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
		tree = new ActorBuildingTree(this, stats);

		// The single smoke starts stopped and runs only after startSmoke(), while the double smoke
		// is not stopped here.
		effectSmoke = new ActorParticles(this, "particles/smoke.part", "particles",100, 790);
		effectSmoke.stop();
        groupsContainer.getSmokeGroup().addActor(effectSmoke);

        effectDoubleSmoke = new ActorPooledParticles(this, "particles/smoke-double.part", "particles", 100, 790);
        groupsContainer.getDoubleSmokeGroup().addActor(effectDoubleSmoke);

		// The state machine is built last because its states receive this actor.
		initStateMachine();
	}
	
	/** Start window frame animation and forward click to the current state */
	private void clickWindow() {
	    // Clicks do nothing once the tree is full.
	    if (tree.isNotFull()) {
            if (windowAnimation != null) {
                windowAnimation.kill();
            }

            ((BuildingState) stateMachine.getCurrentState()).onClick();
            // Frames are reset to transparent and unscaled before every animation, so repeated
            // clicks always start from the same look.
            windowFrameLeft.getColor().a = 0;
            windowFrameLeft.setScale(1);
            windowFrameRight.getColor().a = 0;
            windowFrameRight.setScale(1);
            windowAnimation = Timeline
                    .createParallel()
                    .push(Tween.to(windowFrameLeft, ActorTweenAccessor.ALPHA, 0.1f).target(1).repeatYoyo(1, 0)).push(Tween.to(windowFrameLeft, ActorTweenAccessor.SCALE, 0.2f).target(1.3f))
                    .push(Tween.to(windowFrameRight, ActorTweenAccessor.ALPHA, 0.1f).target(1).repeatYoyo(1, 0)).push(Tween.to(windowFrameRight, ActorTweenAccessor.SCALE, 0.2f).target(1.3f))
                    .start(Assets.getTweenManager());
        }
	}

    /**
     * Initialize bound actors.
     *
     * @param storehouse storehouse bound to this building
     * @param storekeeper storekeeper bound to this building
     */
	public void init(ActorStorehouse storehouse, ActorStorekeeper storekeeper) {
		// Must run after the constructor and before clickWindow(), changeVisibilityWindowButtons()
		// or updateButtonLevel(), because the frames and the level button are null until then.
		this.storehouse = storehouse;
		this.storekeeper = storekeeper;

        Assets.getApplicationMain().getStageGame().addActor(this);

		buttonLevel = new ActorButtonLevel(getX() + 470, getY() + 640, () -> {
            // The tree can only be opened from the button after the tutorial is finished, and only
            // if it is not already active.
            if (tree.getPlayerStats().getTutorialManager().isTutorialFinished()) {
                if (!tree.isActive()) {
                    getTree().show();
                }
            }
        });
        buttonLevel.setVisible(false);
        groupsContainer.getButtonLevelGroup().addActor(buttonLevel);

		actorToken = new ActorTokenBuilding(this, groupsContainer);
		Assets.getApplicationMain().getStageWorldUI().addActor(actorToken);

        // Frame positions are fixed from the building's position at this moment and do not follow
        // it if it moves later.
        windowFrameLeft  = new ActorImage("ramka_okno.png", getX() +  49, getY() + 445, this::clickWindow);
        windowFrameRight = new ActorImage("ramka_okno.png", getX() + 319, getY() + 445, this::clickWindow);
        windowFrameLeft .getColor().a = 0;
        windowFrameRight.getColor().a = 0;
        changeVisibilityWindowButtons(false);

        windowFrameLeft .setVisible(false);
        windowFrameRight.setVisible(false);

        Assets.getApplicationMain().getStageWorldUI().addActor(windowFrameLeft);
        Assets.getApplicationMain().getStageWorldUI().addActor(windowFrameRight);
        // The frames take gestures through the game multiplexer, while the building itself listens
        // on the buildings multiplexer.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(windowFrameLeft));
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(new GestureDetector(windowFrameRight));
        Assets.getApplicationMain().getStageGameBuildingsMultiplexer().addProcessor(new GestureDetector(this));

        // The tree is initialised only after every bound actor has been created.
        tree.init();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		stateMachine.getCurrentState().update(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Skip drawing when the building lies fully left of the view. With the camera at x = 1000
		// and zoom 1, anything with a right edge below 640 is skipped.
		if (this.getRight()  < Assets.getApplicationMain().getOrthoCameraGame().getPos().x - Assets.getApplicationMain().getOrthoCameraGame().zoom * 360.0f) {
	    	return;
	    }
	    // The right-side cut-off adds the signboard width to the half view width, both scaled by
	    // zoom, so a building whose signboard is still on screen keeps drawing.
	    if (this.getX() > Assets.getApplicationMain().getOrthoCameraGame().getPos().x + ((Assets.getTexture("signboard.png").getWidth() + 360.0f) * Assets.getApplicationMain().getOrthoCameraGame().zoom)) {
	    	return;
	    }
	    
	    // Nothing is drawn until setTexture() has given a path.
	    if (this.textureToDraw == null) {
	        return;
        }

		Color color = getColor();
		// Actor alpha is applied to the batch only while the actor is translucent. Afterwards the
		// batch is reset to opaque, not to its previous color.
		if (color.a < 1) {
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		}

		// The current state decides what gets drawn.
		stateMachine.getCurrentState().draw(batch, parentAlpha);

	    if (color.a < 1) {
	    	batch.setColor(color.r, color.g, color.b, 1);
	    }
	}

	/** Draw the building's current texture. */
	public void drawBuilding(Batch batch) {
		// The whole texture is drawn into the actor bounds, with scale and rotation applied around
		// the centre.
		batch.draw(Assets.getTexture(this.textureToDraw),
				this.getX(),
				this.getY(),
				getWidth() / 2.0f,
				getHeight() / 2.0f,
				getWidth(),
				getHeight(),
				getScaleX(),
				getScaleY(),
				getRotation(),
				0,
				0,
				Assets.getTexture(this.textureToDraw).getWidth(),
				Assets.getTexture(this.textureToDraw).getHeight(),
				false,
				false);
	}

	/** Process package through the building's tree.
	 * @param production amount passed to the tree
	 * @return the tree's result
	 */
	public BigDecimal getDonePackage(BigDecimal production) {
		return this.tree.getDonePackage(production);
	}

	/** Get current efficiency summary from the tree */
	public BigDecimal getEfficiencyPerSecond() {
		return this.tree.getEfficiencyPerSecond();
	}
	
	public boolean isActive() {
		return stateMachine.getCurrentStateId() == StateID.BUILDING_BUILT_ID;
	}

    public boolean isEmpty() {
        return tree.isEmpty();
    }

	/** Move building to the expected state. */
	public void setState(StateID stateId) {
        stateMachine.setState(stateId);
    }
	
	/** Set camera's position to the building's center */
	public void setCameraToCenter() {
	    Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2);
	}

    /** Set texture to draw the building */
    public void setTexture(String texturePath) {
        this.textureToDraw = texturePath;
    }

    public ActorStorekeeper getStorekeeper() {
		return storekeeper;
	}

	/** Get storehouse bound to this building */
	public ActorStorehouse getStorehouse() {
		return storehouse;
	}
	
	public ActorButtonLevel getButtonLevel() {
		return buttonLevel;
	}

	public void changeVisibilityWindowButtons(boolean state) {
		windowFrameLeft.setVisible(state);
        windowFrameRight.setVisible(state);
    }
	
	/**
	 * Updates level-up button state and text shown on it.
	 */
	public void updateButtonLevel() {
		int numberOfLevelsToUpdate = getTree().getPossibleUpgradeLevelCount(getTree().getLevel(), getTree().getPlayerStats().getCash().getAmount());
		buttonLevel.update(numberOfLevelsToUpdate);
		
	}
	
	public ActorBuildingTree getTree() {
		return tree;
	}
	
	public int getNumber() {
		return number;
	}
	
	@Override
	public boolean remove() {
		// The particle effects are disposed here, so the building cannot be reattached and used
		// again afterwards.
		effectSmoke.dispose();
		effectDoubleSmoke.dispose();

		return super.remove();
	}

	public ActorTokenBuilding getToken() {
		return actorToken;
	}

	public BuildInfoDialog getBuildInfoDialog() {
		return buildInfoDialog;
	}

	/** Start {@link #effectSmoke} animation */
	public void startSmoke() {
        // The effect is reset only when it is not playing, so repeated calls do not restart a
        // running effect.
        if (!effectSmoke.isPlaying()) {
            effectSmoke.reset();
        }
    }
	/** Start {@link #effectDoubleSmoke} animation */
	public void startDoubleSmoke() {
		if (!effectDoubleSmoke.isPlaying()) {
			effectDoubleSmoke.reset();
		}
	}
	/** Stop both actor-bound smoke animations. */
	public void stopSmoke() {
		effectSmoke.stop();
		effectDoubleSmoke.stop();
    }
	/** Stop only the double smoke animation */
	void stopDoubleSmoke() {
		effectDoubleSmoke.stop();
    }
	
	/** Initialize the state machine with appropriate transitions and states models */
	private void initStateMachine() {
		//construct states
		BuildingBeingBuiltState buildingBeingBuiltState = new BuildingBeingBuiltState(this);
		// Only the being-built state gets a transition; the built state is added with none.
		buildingBeingBuiltState.addTransition(Transition.BUILDING_FINISH_BUILDING, StateID.BUILDING_BUILT_ID);
		// Finishing the construction event moves the machine into the built state.
		buildingBeingBuiltState.getFinishBuildingEvent().addListener(() -> {
            stateMachine.performTransition(Transition.BUILDING_FINISH_BUILDING);
        });
		
		BuildingBuiltState activeBuildingState = new BuildingBuiltState(this);

		// populate state machine
		stateMachine = new BuildingStateMachine();
		stateMachine.addState(buildingBeingBuiltState);
		stateMachine.addState(activeBuildingState);
	}
	
	public BuildingStateMachine getStateMachine() {
        return stateMachine;
    }

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// Screen coordinates are unprojected with the storehouse stage's camera before hit
		// testing.
		Vector3 coordinates = new Vector3(x, y, 0);
		Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(coordinates);

		// The bounds check is strict, so a tap exactly on an edge misses. Taps are ignored until
		// the tutorial is finished, and returning false leaves them to other processors.
		if (!(coordinates.x > this.getX() && coordinates.x < this.getRight() && coordinates.y > this.getY() && coordinates.y < this.getTop() && this.tree.getPlayerStats().getTutorialManager().isTutorialFinished())) {
			return false;
		}

		if (this.stateMachine.getCurrentStateId() != StateID.BUILDING_BUILT_ID) {
			// show active build info dialog
			this.buildInfoDialog = new BuildInfoDialog(this, this.getTree().getPlayerStats());
			this.buildInfoDialog.show();
		} else {
			// The camera is left in place while a tutorial tip is active.
			if (!TutorialTip.isActive()) {
			    setCameraToCenter();
			}
		}

		return true;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// The remaining gestures are not consumed, so other processors still receive them.
		return false;
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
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
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {

	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}
}
