// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Plays nothing; keeps the sound/music flags and the track set on each channel while music is on.
package com.rabbit.gbd;

public class Audio {
    public final String[] channelTrack = new String[8];
    private boolean soundEnabled = true;
    private boolean musicEnabled = true;

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    }

    public void loadSounds(String cfg, int count) {
    }

    public void playMusic(int channel, String path, boolean loop) {
        if (musicEnabled) {
            channelTrack[channel] = path;
        }
    }

    public void stopChannel(int channel) {
        channelTrack[channel] = null;
    }

    public void setVolume(int channel, float volume) {
    }

    public void playSound(int channel, int soundId, boolean loop, float rate, float volume) {
    }
}
