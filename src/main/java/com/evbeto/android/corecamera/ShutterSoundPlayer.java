/*
 * Plays camera sound effects from raw resources with MediaPlayer, using a volume and a sound set
 * read from the default shared preferences. The constructor loads the preferences once, and
 * loadPreferences can be called again with new values. playShutter, playShutterOpen and
 * playShutterClose turn the chosen set into an effect code for playEffect. playEffect plays only
 * when the ringer is in normal mode and sound is enabled, and playResource creates a fresh player
 * for each sound.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public final class ShutterSoundPlayer {

    private MediaPlayer mediaPlayer;
    private Context context;
    private AudioManager audioManager;

    private boolean suppressed;
    private boolean soundEnabled;
    private float volume;
    private int shutterSoundSet;

    public ShutterSoundPlayer(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        loadPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        suppressed = false;
    }

    public final void loadPreferences(SharedPreferences preferences) {

        //This boolean to decide whether to play the camera sounds or not.
        soundEnabled = preferences.getBoolean("camera_sound", true);
        //The sound volume
        volume = Float.parseFloat(preferences.getString("camera_sound_volume", "50")) / 100;

        // The stored percentage is divided by 100, so the default "50" gives 0.5; values above 100
        // are clamped to 1, while a negative value turns sound off instead of clamping. A
        // non-numeric string makes parseFloat throw NumberFormatException out of this method and
        // the constructor.
        if (volume > 1)
            volume = 1;
        if (volume < 0) {
            soundEnabled = false;
        }

        // Selects which effects the shutter methods use; only 0, 1 and 2 produce sound, and a
        // non-numeric value throws NumberFormatException.
        shutterSoundSet = Integer.parseInt(preferences.getString("camera_shutter_sound_set", "1"));

    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final void playEffect(int sound) {

        // All three conditions must hold; a code with no case below plays nothing.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && soundEnabled && !suppressed) {

            switch (sound) {
                case 0:
                    playResource(R.raw.focus_success);
                    break;
                case 4:
                    playResource(R.raw.focus_error);
                    break;

                case 3:
                    playResource(R.raw.shutter_d200);
                    break;
                case 1:
                    playResource(R.raw.shutter_d200_open);
                    break;
                case 2:
                    playResource(R.raw.shutter_d200_close);
                    break;

                case 7:
                    playResource(R.raw.shutter_d30);
                    break;
                case 5:
                    playResource(R.raw.shutter_d30_open);
                    break;
                case 6:
                    playResource(R.raw.shutter_d30_close);
                    break;

                case 8:
                    playResource(R.raw.shutter_synth);
                    break;

                case 9:
                    playResource(R.raw.timer_increment);
                    break;
                case 10:
                    playResource(R.raw.timer_final_second);
                    break;
            }

        }
    }

    public final void playShutter() {
        // Example: set 1 maps to effect 7, which plays shutter_d30; set 2 uses the same synth
        // sound for the full, open and close shutter sounds.
        switch (shutterSoundSet) {
            case 0:
                playEffect(3);
                break;

            case 1:
                playEffect(7);
                break;

            case 2:
                playEffect(8);
                break;
        }
    }

    public final void playShutterOpen() {
        switch (shutterSoundSet) {
            case 0:
                playEffect(1);
                break;

            case 1:
                playEffect(5);
                break;

            case 2:
                playEffect(8);
                break;
        }
    }

    public final void playShutterClose() {
        switch (shutterSoundSet) {
            case 0:
                playEffect(2);
                break;

            case 1:
                playEffect(6);
                break;

            case 2:
                playEffect(8);
                break;
        }
    }

    /**
     * MediaPlayer.create returns null if the resource cannot be prepared, and then nothing plays.
     * Each call makes a new player, and the field holds only the latest one; each player releases
     * itself when it completes.
     */
    private void playResource(int rawId) {

        try {

            mediaPlayer = MediaPlayer.create(context, rawId);

            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mediaPlayer.start();
            }

        } catch (Exception ex) {
            // Any failure to create, configure or start a player is printed and goes no further,
            // so callers never see an exception from playing a sound.
            ex.printStackTrace();
        }
    }


}
