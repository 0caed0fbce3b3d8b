/*
 * Hands out Music objects loaded through Assets for the sound paths listed here, from one lazily
 * created instance. Each getMusic call sets looping and picks a volume of 0.7 or 0 from the
 * "sound" preference, which defaults to on. Only the most recently requested Music is remembered,
 * so setSound and dispose act on that one alone and leave earlier ones as they were.
 */
package com.jalnetor.game;

import com.badlogic.gdx.audio.Music;

public class SoundManager implements Const{

    /**
     * Created on the first call to instance() and reused by every later call.
     */
    private static SoundManager instance;

    public final static String PLANE_COMING = "sounds/LAWN_MOWER_Running_6sec_loop_stereo.mp3";
    public final static String AIRSHIP_COMING = "sounds/ALARM_Foghorn_end_stereo.mp3";
    public final static String STOREKEEPER_SPEED_UP = "sounds/EXCLAMATION_Male_B_Yippee_01_mono.mp3";
    public final static String SHOW_CONSTRUCTION_DIALOG = "sounds/TOOL_Chisel_Sequence_02_mono.mp3";
    public final static String BUILDING_BUILT = "sounds/DOOR_Metal_Door_02_Close_stereo.mp3";
    public final static String MAX_BUILDING_LEVEL = "sounds/MUSIC_EFFECT_Platform_Positive_03a_Fast_stereo.mp3";
    public final static String ACTIVE_BUTTON_CLICK = "sounds/active_button_click.wav";
    public final static String INACTIVE_BUTTON_CLICK = "sounds/UI_Error_Double_Note_Down_Dark_stereo.mp3";
    public final static String GAME_OVER = "sounds/AUDIENCE_Claps_and_Cheers_stereo.mp3";
    public final static String CASH_IN = "sounds/COINS_Rattle_03_mono.mp3";
    public final static String THIEF_START = "sounds/ALARM_Submarine_Slow_loop_stereo.mp3";
    public final static String THIEF_TAP = "sounds/GOLF_Swing_Iron_Rough_Miss_Next_to_Ball_Soft_mono.mp3";
    public final static String SQUIRREL = "sounds/wiewior.mp3";
    public final static String LAMP_CLICK = "sounds/MECHANICS_Metal_Mechanism_05_mono.mp3";

    public final static String DUCK = "sounds/kaczka.mp3";

    /**
     * Overwritten by each getMusic call, so it always holds the last Music handed out.
     */
    private Music music;

    public static SoundManager instance(){
        if(instance == null)
            instance = new SoundManager();
        return instance;
    }

    private SoundManager(){

    }

    /**
     * The volume is set on every call, so a fetched sound follows the current preference: 0.7 when
     * "sound" is true or unset, 0 when it is false, and play() still runs when muted.
     */
    public Music getMusic(String path, boolean looping) {
        music = Assets.getSound(path);
        music.setLooping(looping);

        if(prefs.getBoolean("sound", true)){
            music.setVolume(0.7f);
        }else{
            music.setVolume(0.0f);
        }

        return music;
    }

    /**
     * Changes only the last Music returned by getMusic and does nothing before the first call; the
     * stored preference is not written here.
     */
    public void setSound(boolean on){
        if(music != null) {
            if(on){
                music.setVolume(0.7f);
            }else{
                music.setVolume(0.0f);
            }
        }
    }

    /**
     * Disposes only the last Music handed out; any Music fetched earlier is not reached from here.
     */
    public void dispose(){
        if(music != null){
            music.dispose();
        }
    }

}
