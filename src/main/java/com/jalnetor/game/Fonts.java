/*
 * Builds every BitmapFont the game uses once, from bundled TrueType files, and hands them out
 * through a lazily created shared instance. The constructor runs initFonts, which pushes one
 * FreeTypeFontParameter through a series of size, color and shadow changes and generates a font
 * after each change, then disposes all generators. The parameter is reused, so each font also
 * keeps every earlier setting that was not reset. dispose releases all fonts and clears the shared
 * instance, so the next instance() call builds a complete new set.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Implements Const so its color constants can be used unqualified.
 */
public class Fonts implements Const {

    /**
     * Shared instance; null before the first instance() call and again after dispose, which is how
     * instance() knows to rebuild.
     */
    private static Fonts instance;

    private static final String FONT_ARIAL = "font/arial.ttf";
    private static final String FONT_SWEET_SORROW = "font/sweet_sorrow.ttf";
    private static final String FONT_BOLD = "font/the_bold_font.ttf";
    private static final String FONT_CAMBRIA_BOLD = "font/cambria_bold.ttf";
    private static final String FONT_CALIBRI = "font/calibri.ttf";
    private static final String FONT_CALIBRI_BOLD = "font/calibri_bold.ttf";
    private static final String FONT_ROBOTO_LIGHT = "font/Roboto-Light.ttf";
    private static final String FONT_OPEN_SANS_EXTRA = "font/OpenSans-ExtraBold.ttf";
    private static final String FONT_MONOFONTO = "font/monofonto.ttf";

    /**
     * Glyph set passed to every generated font; text containing a character outside this string
     * has no glyph in any of these fonts, so new UI strings need their characters added here.
     */
    private static final String POLISH_CHARACTERS = "AĄBCĆDEĘFGHIJKLŁMNŃOÓPQRSŚTUVWXYZŻŹaąbcćdeęfghijklłmnńoópqrsśtuvwxyzżź1234567890.,:;_!?\"+-*/()[]={}#%►'äÄüÜßË\u00EB";

    /**
     * Generators are field initializers, so they run before the constructor body calls initFonts;
     * they load through Gdx.files, so the first instance() call must come after libGDX has
     * started. Each is disposed at the end of initFonts and must not be used afterwards.
     */
    private FreeTypeFontGenerator arialFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_ARIAL));
    private FreeTypeFontGenerator sweetSorrowFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_SWEET_SORROW));
    private FreeTypeFontGenerator boldFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_BOLD));
    private FreeTypeFontGenerator cambriaBoldFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CAMBRIA_BOLD));
    private FreeTypeFontGenerator calibriFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CALIBRI));
    private FreeTypeFontGenerator calibriBoldFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CALIBRI_BOLD));
    private FreeTypeFontGenerator robotoLightFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_ROBOTO_LIGHT));
    private FreeTypeFontGenerator openSansExtraFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_OPEN_SANS_EXTRA));
    private FreeTypeFontGenerator monofontoFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_MONOFONTO));

    /**
     * Each font is created once in initFonts and stays owned by this instance until dispose; the
     * getters return the same object on every call, so callers must not dispose these fonts
     * themselves.
     */
    private BitmapFont arialFont16;
    private BitmapFont arialFont25;
    private BitmapFont arialFontBrown25;
    private BitmapFont sweetSorrowFont32;
    private BitmapFont sweetSorrowFont50;
    private BitmapFont boldFont26;
    private BitmapFont boldFont45;
    private BitmapFont cambriaBoldFont50;
    private BitmapFont cambriaBoldFontWhite50;
    private BitmapFont calibriFont18;
    private BitmapFont calibriFont26;
    private BitmapFont calibriFont30;
    private BitmapFont calibriBoldFont26;
    private BitmapFont calibriBoldFontWhite28;
    private BitmapFont calibriBoldFontBrown32;
    private BitmapFont calibriBoldFont30;
    private BitmapFont robotoLightFont22;
    private BitmapFont openSansExtraFont42;
    private BitmapFont openSansExtraFont35;
    private BitmapFont monofontoFont72;
    private BitmapFont monofontoFont100;

    /**
     * Creates the shared instance on the first call. It is not synchronized, so it should only be
     * reached from one thread. Font generation creates textures, which libGDX requires on its
     * rendering thread.
     */
    public static Fonts instance() {
        if (instance == null)
            instance = new Fonts();

        return instance;
    }

    private Fonts() {
        initFonts();
    }

    private void initFonts() {
        // One parameter object is mutated and reused for all 21 fonts; a setting changes only
        // where it is assigned, so reordering these blocks or inserting a font between them
        // changes the colors, sizes and shadows of the fonts that follow.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = POLISH_CHARACTERS;
        // Linear filtering for both minification and magnification keeps glyphs smooth when these
        // fonts are drawn scaled.
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.size = 16;
        parameter.color = Color.WHITE;

        arialFont16 = arialFontGenerator.generateFont(parameter);

        parameter.size = 25;
        parameter.color = Color.BLACK;
        arialFont25 = arialFontGenerator.generateFont(parameter);
        parameter.color = COLOR_BROWN_EVENTS_LOG;
        arialFontBrown25 = arialFontGenerator.generateFont(parameter);

        parameter.size = 32;
        parameter.color = COLOR_BROWN;
        sweetSorrowFont32 = sweetSorrowFontGenerator.generateFont(parameter);

        parameter.size = 50;
        // No color assignment, so this font keeps COLOR_BROWN from the 32-point font above.
        sweetSorrowFont50 = sweetSorrowFontGenerator.generateFont(parameter);

        parameter.size = 26;
        parameter.color = COLOR_BROWN;
        boldFont26 = boldFontGenerator.generateFont(parameter);

        parameter.size = 45;
        // Also keeps COLOR_BROWN, set for the 26-point font just above.
        boldFont45 = boldFontGenerator.generateFont(parameter);

        parameter.size = 50;
        parameter.color = COLOR_BROWN;

        cambriaBoldFont50 = cambriaBoldFontGenerator.generateFont(parameter);
        parameter.color = Color.WHITE;
        cambriaBoldFontWhite50 = cambriaBoldFontGenerator.generateFont(parameter);

        parameter.size = 18;
        parameter.color = COLOR_BROWN_EVENTS_LOG;
        calibriFont18 = calibriFontGenerator.generateFont(parameter);

        parameter.size = 26;
        parameter.color = COLOR_BROWN_EVENTS_LOG;
        calibriFont26 = calibriFontGenerator.generateFont(parameter);

        parameter.size = 30;
        // Both 30-point fonts use COLOR_BROWN_EVENTS_LOG, carried over from the 26-point Calibri
        // font.
        calibriFont30 = calibriFontGenerator.generateFont(parameter);
        calibriBoldFont30 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 26;
        parameter.color = COLOR_BROWN_EVENTS_LOG;
        calibriBoldFont26 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 28;
        parameter.color = Color.WHITE;
        calibriBoldFontWhite28 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 32;
        parameter.color = COLOR_BROWN_TOP_PANEL;
        calibriBoldFontBrown32 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 22;
        parameter.color = Color.WHITE;
        robotoLightFont22 = robotoLightFontGenerator.generateFont(parameter);

        parameter.size = 42;
        // From here on the shadow settings stay in the parameter. Both Open Sans fonts get this
        // shadow color and a 5-pixel vertical offset, and they are white because the color was
        // last set for the Roboto font.
        parameter.shadowColor = Color.valueOf("620592");
        parameter.shadowOffsetY = 5;
        parameter.borderWidth = 0f;
        openSansExtraFont42 = openSansExtraFontGenerator.generateFont(parameter);
        parameter.size = 35;
        openSansExtraFont35 = openSansExtraFontGenerator.generateFont(parameter);

        parameter.size = 72;
        // The offset goes back to 0 for the Monofonto fonts, while shadowColor and the white color
        // stay as set for the Open Sans fonts.
        parameter.shadowOffsetY = 0;
        parameter.borderWidth = 0f;
        monofontoFont72 = monofontoFontGenerator.generateFont(parameter);

        parameter.size = 100;
        monofontoFont100 = monofontoFontGenerator.generateFont(parameter);

        // Every font has been generated by this point; the generators are only needed for
        // generation, so they are released here rather than kept for the instance's lifetime.
        arialFontGenerator.dispose();
        sweetSorrowFontGenerator.dispose();
        boldFontGenerator.dispose();
        cambriaBoldFontGenerator.dispose();
        calibriFontGenerator.dispose();
        calibriBoldFontGenerator.dispose();
        robotoLightFontGenerator.dispose();
        openSansExtraFontGenerator.dispose();
        monofontoFontGenerator.dispose();
    }

    public BitmapFont getArialFont16() {
        return arialFont16;
    }

    public BitmapFont getArialFont25() {
        return arialFont25;
    }

    public BitmapFont getArialFontBrown25() {
        return arialFontBrown25;
    }

    public BitmapFont getSweetSorrowFont32() {
        return sweetSorrowFont32;
    }

    public BitmapFont getSweetSorrowFont50() {
        return sweetSorrowFont50;
    }

    public BitmapFont getBoldFont26() {
        return boldFont26;
    }

    public BitmapFont getBoldFont45() {
        return boldFont45;
    }

    public BitmapFont getCambriaBoldFont50() {
        return cambriaBoldFont50;
    }

    public BitmapFont getCambriaBoldFontWhite50() {
        return cambriaBoldFontWhite50;
    }

    public BitmapFont getCalibriFont18() {
        return calibriFont18;
    }

    public BitmapFont getCalibriFont26() {
        return calibriFont26;
    }

    public BitmapFont getCalibriFont30() {
        return calibriFont30;
    }

    public BitmapFont getCalibriBoldFontBrown32() {
        return calibriBoldFontBrown32;
    }

    public BitmapFont getCalibriBoldFont26() {
        return calibriBoldFont26;
    }

    public BitmapFont getCalibriBoldFontWhite28() {
        return calibriBoldFontWhite28;
    }

    public BitmapFont getCalibriBoldFont30() {
        return calibriBoldFont30;
    }

    public BitmapFont getRobotoLightFont22() {
        return robotoLightFont22;
    }

    public BitmapFont getOpenSansExtraFont42() {
        return openSansExtraFont42;
    }

    public BitmapFont getOpenSansExtraFont35() {
        return openSansExtraFont35;
    }

    public BitmapFont getMonofontoFont72() {
        return monofontoFont72;
    }

    public BitmapFont getMonofontoFont100() {
        return monofontoFont100;
    }

    /**
     * Disposes all 21 fonts and clears the shared instance. References to these fonts that callers
     * still hold become unusable, and the next instance() call regenerates every font from the
     * files.
     */
    public void dispose() {
        getArialFont16().dispose();
        getArialFont25().dispose();
        getArialFontBrown25().dispose();
        getSweetSorrowFont32().dispose();
        getSweetSorrowFont50().dispose();
        getBoldFont26().dispose();
        getBoldFont45().dispose();
        getCambriaBoldFont50().dispose();
        getCambriaBoldFontWhite50().dispose();
        getCalibriFont18().dispose();
        getCalibriFont26().dispose();
        getCalibriFont30().dispose();
        getCalibriBoldFontBrown32().dispose();
        getCalibriBoldFont26().dispose();
        getCalibriBoldFontWhite28().dispose();
        getCalibriBoldFont30().dispose();
        getRobotoLightFont22().dispose();
        getOpenSansExtraFont42().dispose();
        getOpenSansExtraFont35().dispose();
        getMonofontoFont72().dispose();
        getMonofontoFont100().dispose();

        instance = null;
    }
}
