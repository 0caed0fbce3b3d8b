/*
 * Builds and grows the side-scrolling game world. The constructor loads per-building construction
 * times and sets up the particle pools. generateGameWorld lays out the sky, the starting street
 * strips, the main storehouse, the construction site and the tree. Each generateNewStorehouse call
 * adds a linked storehouse, building and storekeeper and widens the world. The two bounds
 * maxLeftCameraPositionX and maxRightCameraPositionX move outward as strips are added, and they
 * feed the camera clamp getters that the camera actions use. generateGameWorld must run before
 * generateNewStorehouse or showFirstStorehouseTip, because both use the construction site and main
 * storehouse it creates.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.world.ActorConstructionSite;
import com.jalnetor.game.actors.world.ActorMainStorehouse;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.loot.LootBoxGenerator;
import com.jalnetor.game.loot.Tree;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorldBuilder implements Const {

    private final String debugTag = this.getClass().getName();

    private PlayerStats playerStats;

    //time to finish construction of each building
    private long[] timeToFinishBuilding;

    private CloudBuilder cloudBuilder;
    private Stage stageBackground, stageBackgroundClouds, stageBackgroundCity, stageBackgroundBuildings, stageGame, stageGameStorehouse;
    private GroupsContainer groupsContainer;

    private ParticleContainer particleRunRightPool;
    private ParticleContainer particleRunLeftPool;

    /**
     * World x-extent covered by street strips so far: left is the x of the leftmost strip and
     * right is the x just past the rightmost one. Both start at WIDTH, the left one only decreases
     * and the right one only increases.
     */
    private float maxLeftCameraPositionX, maxRightCameraPositionX;
    /**
     * Storehouses in build order; an entry's position is the index passed to its ActorStorehouse,
     * and the list size selects the next construction time.
     */
    private List<ActorStorehouse> listActorStorehouse;
    private List<ActorBuilding> listActorBuildings;
    private List<ActorStorekeeper> listActorStorekeepers;
    private ActorMainStorehouse mainStorehouse;
    private Tree tree;
    private LootBoxGenerator lootBoxGenerator;
    private ActorConstructionSite constructionSite;
    private TutorialTip firstStorehouseTip;

    public WorldBuilder(Stage stageBackground, Stage stageBackgroundClouds, Stage stageBackgroundCity, Stage stageBackgroundBuildings, Stage stageGame, Stage stageGameStorehouse, PlayerStats playerStats){
        this.stageBackground = stageBackground;
        this.stageBackgroundClouds = stageBackgroundClouds;
        this.stageBackgroundCity = stageBackgroundCity;
        this.stageBackgroundBuildings = stageBackgroundBuildings;
        this.stageGame = stageGame;
        this.stageGameStorehouse = stageGameStorehouse;

        this.playerStats = playerStats;

        // Construction times come from the saved preference string. If reading or parsing it
        // throws, the bundled JSON file is parsed instead, with its last two characters dropped
        // before it goes to Utils.stringToLongArray.
        try{
            timeToFinishBuilding = Utils.stringToLongArray(prefs.getString("building_build_time"));
        }catch(Exception e){
            String builds = Gdx.files.internal("json/buildingBuildTime.json").readString();
            builds = builds.substring(0, builds.length() - 2);
            timeToFinishBuilding = Utils.stringToLongArray(builds);
        }

        cloudBuilder = new CloudBuilder(stageBackgroundClouds);

        groupsContainer = new GroupsContainer();

        // The run-right pool is handed to the main storehouse, the loot generator and every
        // storekeeper, and the run-left pool only to storekeepers; both live on the world UI
        // stage, not the game stage.
        particleRunRightPool = new ParticleContainer("particles/run-right.part", "particles", 21);
        Assets.getApplicationMain().getStageWorldUI().addActor(particleRunRightPool);

        particleRunLeftPool = new ParticleContainer("particles/run-left.part", "particles", 21);
        Assets.getApplicationMain().getStageWorldUI().addActor(particleRunLeftPool);

        listActorStorehouse = new ArrayList<ActorStorehouse>();
        listActorBuildings = new ArrayList<ActorBuilding>();
        listActorStorekeepers = new ArrayList<ActorStorekeeper>();
    }

    public void generateGameWorld(){
        stageBackground.addActor(new ActorImage("background/sky.png", 0f, 0f));

        // Both bounds start at WIDTH. The left pass decrements before placing, so three left
        // strips land at 0, -WIDTH and -2*WIDTH and two right strips at WIDTH and 2*WIDTH, leaving
        // the bounds at -2*WIDTH and 3*WIDTH.
        maxLeftCameraPositionX = WIDTH;
        maxRightCameraPositionX = WIDTH;

        //generate  clouds
        cloudBuilder.generateCloudsOnRight(maxRightCameraPositionX);
        cloudBuilder.generateCloudsOnLeft(maxLeftCameraPositionX);

        generateBackgroundLeftDirection(3);
        generateBackgroundRightDirection(2);

        // The main storehouse texture is centred on x = 360 - WIDTH, one screen left of x = 360;
        // the world actors built here stand on y = 199.
        mainStorehouse = new ActorMainStorehouse(360f - Assets.getTexture(Assets.STOREHOUSE[0][0]).getWidth()/2f - WIDTH, 199, particleRunRightPool);
        mainStorehouse.init();
        constructionSite = new ActorConstructionSite(FIRST_BUILDING_POSITION - Assets.getTexture("construction_site.png").getWidth() / 2f, 199, mainStorehouse, playerStats);
        // With no storehouses yet, index 0 picks the first construction time; the tree is kept one
        // WIDTH right of the site here and in generateNewStorehouse.
        constructionSite.setConstructionTime(timeToFinishBuilding[listActorStorehouse.size()]);
        stageGame.addActor(constructionSite);
        tree = new Tree(constructionSite.getX() + WIDTH, 199f);
        lootBoxGenerator = new LootBoxGenerator(tree, playerStats, particleRunRightPool);
    }

    /**
     * Storehouses stack in columns of three floors: listSize 1 and 2 take floors 1 and 2 of column
     * 0, listSize 3 starts column 1 on floor 0, and so on. Each further column shifts left by one
     * background plus one wall width. Example: the fourth storehouse has listSize 4 and blocks 1,
     * so it sits one column left and one storehouse height up.
     */
    public void generateNewStorehouse(final ActorMainStorehouse storehouse){
        int listSize = listActorStorehouse.size() + 1;
        int blocks = (int) (listSize / 3f);

        float posX = storehouse.getX() - Assets.getTexture("storehouse/storehouse_background.png").getWidth() * blocks - Assets.getTexture("storehouse/storehouse_wall.png").getWidth() * blocks;
        float posY = storehouse.getY() + (listSize - blocks * 3) * Assets.getTexture(Assets.STOREHOUSE[0][0]).getHeight();

        final ActorStorehouse actorStorehouse;
        // The boolean argument is true for every storehouse outside column 0.
        if(blocks > 0)
            actorStorehouse = new ActorStorehouse(posX, posY, listActorStorehouse.size(), playerStats, true, groupsContainer);
        else
            actorStorehouse = new ActorStorehouse(posX, posY, listActorStorehouse.size(), playerStats, false, groupsContainer);

        listActorStorehouse.add(listActorStorehouse.size(), actorStorehouse);

        // The site advances one screen per storehouse, so timeToFinishBuilding must hold at least
        // MAX_BUILDING_NUMBER entries; once the limit is reached the site is removed from its
        // stage.
        if(listActorStorehouse.size() < MAX_BUILDING_NUMBER){
            constructionSite.setX(constructionSite.getX() + WIDTH);
            constructionSite.setConstructionTime(timeToFinishBuilding[listActorStorehouse.size()]);
            tree.setX(constructionSite.getX() + WIDTH);
        }else
            constructionSite.remove();

        // Every storekeeper starts at the right edge of the main storehouse, whichever storehouse
        // it serves.
        ActorStorekeeper actorStorekeeper = new ActorStorekeeper(mainStorehouse.getRight(), 199f, playerStats, groupsContainer, particleRunLeftPool, particleRunRightPool);
        listActorStorekeepers.add(actorStorekeeper);

        // The building is centred on x = 360 + listSize * WIDTH, so the n-th building is n screens
        // right of x = 360, and it takes listSize - 1 as its zero-based index.
        ActorBuilding actorBuilding = new ActorBuilding(360f - Assets.getTexture(Assets.BUILDING[0][0]).getWidth()/2f + listSize * WIDTH,
                199f, listSize - 1, playerStats, groupsContainer);
        listActorBuildings.add(actorBuilding);

        // The three actors reference each other, so all three are constructed before any init
        // call.
        actorStorehouse.init(actorBuilding, actorStorekeeper);
        actorBuilding.init(actorStorehouse, actorStorekeeper);
        actorStorekeeper.init(actorStorehouse, actorBuilding);

        // Each storehouse widens the world one screen to the right. The left side gains a strip
        // only when the newest storehouse's x is less than WIDTH right of the left bound.
        generateBackgroundRightDirection();
        if(getMaxLeftPositionX() - maxLeftCameraPositionX < WIDTH)
            generateBackgroundLeftDirection();
    }

    private void generateBackgroundRightDirection(int numberOfScreens){
        for(int i = 0; i < numberOfScreens; i++)
            generateBackgroundRightDirection();
    }

    /**
     * Places a street strip at the current right bound and adds a lamp and clouds. A city backdrop
     * is added when the bound, truncated to int, is a multiple of 1440. The bound then moves one
     * WIDTH right, so it always sits just past the last strip.
     */
    private void generateBackgroundRightDirection() {

        ActorImage actorImage;
        
        actorImage = new ActorImage("background/streetNew.png", maxRightCameraPositionX, 0f);
        groupsContainer.getStreetGroup().addActor(actorImage);

        generateLampActor();
        
        cloudBuilder.generateCloudsOnRight(maxRightCameraPositionX);

        if(((int) maxRightCameraPositionX) % 1440 == 0){
            actorImage = new ActorImage("background/background_buildings.png", maxRightCameraPositionX, 0f, Assets.getTexture("background/background_buildings.png").getWidth(), HEIGHT);
            stageBackgroundCity.addActor(actorImage);
        }

        maxRightCameraPositionX += WIDTH;
    }

    /**
     * Each call adds a lamp image at fixed (100, 200) on the game stage, plus an invisible click
     * area at (100, 720) sized 335 by 182; neither position depends on the right bound.
     */
    private void generateLampActor(){

        final ActorImage lamp = new ActorImage("background/lamp_off.png", 100, 200);
        Assets.getApplicationMain().getStageGame().addActor(lamp);

        Actor actor = new Actor();
        actor.setBounds(100, 720, 335, 182);
        actor.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A click flips the lamp between the off and on textures, keeps its state flag in
                // step, and plays the mechanism sound on every click.
                if(lamp.isState()){
                    lamp.setTexturePath("background/lamp_off.png");
                    lamp.setState(false);
                }
                else{
                    lamp.setTexturePath("background/lamp_on.png");
                    lamp.setState(true);
                }
                SoundManager.instance().getMusic("sounds/MECHANICS_Metal_Mechanism_05_mono.mp3", false).play();
            }
        });
        Assets.getApplicationMain().getStageGame().addActor(actor);
    }

    private void generateBackgroundLeftDirection(int numberOfScreens){
        for(int i = 0; i < numberOfScreens; i++)
            generateBackgroundLeftDirection();
    }

    /**
     * Unlike the right-hand version, the bound moves before placing, so maxLeftCameraPositionX is
     * always the x of the leftmost strip; no lamp is added on this side.
     */
    private void generateBackgroundLeftDirection() {

        ActorImage actorImage;

        maxLeftCameraPositionX -= WIDTH;

        actorImage = new ActorImage("background/streetNew.png", maxLeftCameraPositionX, 0f);
        groupsContainer.getStreetGroup().addActor(actorImage);

        cloudBuilder.generateCloudsOnLeft(maxLeftCameraPositionX);

        if(((int) maxLeftCameraPositionX) % 1440 == 0){
            actorImage = new ActorImage("background/background_buildings.png", maxLeftCameraPositionX, 0f, Assets.getTexture("background/background_buildings.png").getWidth(), HEIGHT);
            stageBackgroundCity.addActor(actorImage);
        }
    }

    /**
     * Smallest allowed camera centre x: the left bound plus 360 scaled by the game camera's
     * current zoom. Example: at zoom 1.5 with the bound at -2*WIDTH, the limit is -2*WIDTH + 540.
     */
    public float getMaxLeftCameraPosition(){
        return maxLeftCameraPositionX + 360f * Assets.getApplicationMain().getOrthoCameraGame().zoom;
    }

    /**
     * Same limit for a zoom level that is not applied yet, as needed while a zoom is being
     * planned.
     */
    public float getMaxLeftCameraPosition(float zoomLevel){
        return maxLeftCameraPositionX + 360f * zoomLevel;
    }

    public float getLeftWorldX(){
        return maxLeftCameraPositionX;
    }

    /**
     * Largest allowed camera centre x, mirrored from the left: the right bound minus 360 times the
     * current zoom.
     */
    public float getMaxRightCameraPosition(){
        return maxRightCameraPositionX - 360f * Assets.getApplicationMain().getOrthoCameraGame().zoom;
    }

    public float getMaxRightCameraPosition(float zoomLevel){
        return maxRightCameraPositionX - 360f * zoomLevel;
    }

    public ActorMainStorehouse getMainStorehouse() {
        return mainStorehouse;
    }

    /**
     * X of the most recently added storehouse, or of the main storehouse while none exist;
     * generateNewStorehouse compares it with the left bound.
     */
    public float getMaxLeftPositionX(){
        return listActorStorehouse.isEmpty() ? mainStorehouse.getX() : listActorStorehouse.get(listActorStorehouse.size() - 1).getX();
    }

    public float getStorekeeperStorehousePositionX(){
        return mainStorehouse.getRight();
    }

    /**
     * Throws IndexOutOfBoundsException until generateNewStorehouse has run once; getLastBuilding
     * behaves the same.
     */
    public ActorBuilding getFirstBuilding(){
        return listActorBuildings.get(0);
    }

    public ActorBuilding getLastBuilding(){
        return listActorBuildings.get(listActorBuildings.size() - 1);
    }

    public List<ActorStorehouse> getListActorStorehouse() {
        return listActorStorehouse;
    }

    public List<ActorBuilding> getListActorBuildings() {
        return listActorBuildings;
    }

    public List<ActorStorekeeper> getListActorStorekeepers() {
        return listActorStorekeepers;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    public void setPlayerStats(PlayerStats playerStats) {
        this.playerStats = playerStats;
    }

    public LootBoxGenerator getLootBoxGenerator() {
        return lootBoxGenerator;
    }

    public Tree getTree() {
        return tree;
    }

    /**
     * Creates the build-first-storehouse tip only if none is showing and no storehouse exists. The
     * camera is sent to FIRST_BUILDING_POSITION first, then the tip is shown with 0.8 as its
     * argument.
     */
    public void showFirstStorehouseTip(){
        if(firstStorehouseTip == null && listActorStorehouse.size() == 0){
            firstStorehouseTip = new TutorialTip(constructionSite, Assets.getLang().get("tutorialBuildFirstStorehouseTip"), true);
            Assets.getApplicationMain().getCameraController().moveCamera(FIRST_BUILDING_POSITION);
            firstStorehouseTip.show(0.8f);
        }
    }

    /**
     * Clearing the field lets showFirstStorehouseTip create a fresh tip later if there is still no
     * storehouse.
     */
    public void hideFirstStorehouseTip(){
        if(firstStorehouseTip != null){
            firstStorehouseTip.hide();
            firstStorehouseTip = null;
        }
    }
}
