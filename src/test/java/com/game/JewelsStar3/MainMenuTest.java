/*
 * Drives the whole app through the Game helper (start, atMenu, run, tap, back) and reads screens
 * by number: 2 is the splash and 3 the main menu. The tests cover the splash timing, the
 * manifest's launcher and theme, the sound and music buttons, More Games and the back key. The
 * settings persist in Config.ini in the app's files directory. A later Game.atMenu call in the
 * same test starts afresh and reads that file, which is how saving and loading are checked.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.game.JewelsStar3.levels.GameProgress;
import com.rabbit.gbd.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void splashLoadsThenOpensTheMainMenuWithItsMusic() {
        Game game = Game.start();
        // At 1000 ms the splash is still up. After 2500 ms more, 3500 ms in total, it has passed
        // its 3 s hold.
        game.run(1000);
        assertEquals("the splash holds for 3 s", 2, game.screen());
        game.run(2500);
        assertEquals(3, game.screen());
        // Channel 0 carries the background music track.
        assertEquals("audio/bgm_menu.mp3", Engine.audio.channelTrack[0]);
        assertTrue("the splash saved the defaults", game.activity.getFileStreamPath("Config.ini").exists());
    }

    @Test
    public void theGameRunsAsItsManifestsPackageWithItsLauncherAndTheme() {
        Game game = Game.start();
        assertEquals("com.game.JewelsStar3", game.activity.getPackageName());
        // The launcher intent is restricted to the game's package, so it can resolve only to its
        // own activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.game.JewelsStar3");
        ResolveInfo start = game.activity.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), start.activityInfo.name);
        assertEquals(android.R.style.Theme_NoTitleBar_Fullscreen, (int) shadowOf(game.activity).callGetThemeResId());
    }

    @Test
    public void soundAndMusicTogglesFlipTheirFlags() {
        Game game = Game.atMenu();
        boolean sound = Engine.audio.isSoundEnabled();
        // The button at (430, 680) toggles sound and the one at (430, 610) toggles music.
        game.tap(430, 680);
        assertEquals(!sound, Engine.audio.isSoundEnabled());
        // GameProgress.soundEnabled is checked only after a 100 ms frame has run.
        game.run(100);
        assertEquals(!sound, GameProgress.soundEnabled);
        game.tap(430, 680);
        assertEquals(sound, Engine.audio.isSoundEnabled());

        boolean music = Engine.audio.isMusicEnabled();
        game.tap(430, 610);
        assertEquals(!music, Engine.audio.isMusicEnabled());
        assertEquals(!music, GameProgress.musicEnabled);
        // Turning music off empties channel 0, and turning it on starts the menu track.
        assertEquals(music ? null : "audio/bgm_menu.mp3", Engine.audio.channelTrack[0]);
        game.tap(430, 610);
        assertEquals(music, Engine.audio.isMusicEnabled());
        assertEquals(3, game.screen());
    }

    @Test
    public void moreGamesKeepsTheMenuWorking() {
        Game game = Game.atMenu();
        // (240, 580) is More Games; the screen must stay at 3.
        game.tap(240, 580);
        assertEquals(3, game.screen());
        boolean sound = Engine.audio.isSoundEnabled();
        game.tap(430, 680);
        assertEquals("the menu still takes touches", !sound, Engine.audio.isSoundEnabled());
    }

    @Test
    public void backKeySavesAndExitsAndTheNextStartReadsTheSettings() {
        Game game = Game.atMenu();
        boolean sound = Engine.audio.isSoundEnabled();
        // Sound is flipped before the back key so the saved file differs from the defaults.
        game.tap(430, 680);
        game.back();
        assertTrue(game.activity.isFinishing());

        // A fresh start must read the flipped sound setting from Config.ini.
        Game.atMenu();
        assertEquals("the setting was saved and read back", !sound, Engine.audio.isSoundEnabled());
    }

    @Test
    public void aShortSaveFileLeavesTheDefaults() throws Exception {
        Game game = Game.atMenu();
        game.tap(430, 680);
        // Overwrites the saved settings with a two-byte file after the sound toggle.
        try (FileOutputStream out = game.activity.openFileOutput("Config.ini", 0)) {
            out.write(new byte[] {(byte) 0xE9, 3});
        }
        Game.atMenu();
        // The toggle is lost and sound comes back on, as in the defaults.
        assertTrue(Engine.audio.isSoundEnabled());
    }
}
