/*
 * Creates the game's sound effects from assets under mfx/ and keeps them in static fields for
 * playback elsewhere. Call init after the default engine and context are set, because until then
 * each sound field is null.
 */
package com.velnenix.brain.game.vo.enums;

import com.velnenix.brain.game.vo.Constants;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;

public class SoundsEnum {
	
	public static Sound TAP = null;
	public static Sound LEVEL_COMPLETED = null;
	public static Sound FALSE = null;
	public static Sound TIC_TOC = null;
	public static Sound TRUE = null;
	public static Sound COUNTDOWN = null;
	public static Sound CLICK = null;
	public static ArrayList<Music> unloadList = new ArrayList<Music>();
	
	public static void init() {
		
		// The base paths apply to every later create call, so they are set before any asset is
		// read.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		
		// If one file fails to load, the IOException ends the sequence, and that sound and all
		// later ones stay null.
		try {
			TAP = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "tap.mp3");
            LEVEL_COMPLETED = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "level completed.wav");
            FALSE = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "false.mp3");
            COUNTDOWN = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "countdown.mp3");
            CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "click.wav");
            // Volumes are lowered after creation: the click to half and the win sound to a tenth.
            CLICK.setVolume(0.5f);
            TIC_TOC = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "tic_toc.mp3");
            TRUE = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "win.mp3");
            TRUE.setVolume(.1f);
		} catch (IOException e) {}
	}
	
}
