/*
 * Plays sounds only when the stored sound preference is on; the shorter play overloads fill in
 * volume 1, pitch 1 and pan 0 and forward to the full one.
 */
package com.caldavio.ram24.classes;

import com.badlogic.gdx.audio.Sound;

public class SoundManager {
    public static final SoundManager instance = new SoundManager();

    private SoundManager() { }

    public void play(Sound sound) {
        play(sound, 1);
    }

    public void play(Sound sound, float volume) {
        play(sound, volume, 1);
    }

    public void play(Sound sound, float volume, float pitch) {
        play(sound, volume, pitch, 0);
    }

    public void play(Sound sound, float volume, float pitch, float pan) {
        if (!GamePreferences.instance.isSound) return;
        sound.play(volume, pitch, pan);
    }
}
