package com.dortevo.sdk.util;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays voice messages; one plays at a time.
 */
public class AudioHelper {
    private static final AudioHelper INSTANCE = new AudioHelper();
    private final List<MediaPlayer> players = new ArrayList<>();

    public static AudioHelper get() {
        return INSTANCE;
    }

    /**
     * Stops what plays and plays the file; onDone runs when it ends or fails.
     */
    public synchronized void play(String path, final Runnable onDone) {
        // Releases any player still running so only one plays. A player stopped this way does not
        // run its onDone.
        stopAll();
        final MediaPlayer player = new MediaPlayer();
        // Listed before setDataSource so release on the failure path finds and removes it.
        players.add(player);
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(player);
                    onDone.run();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A bad path or failed prepare still releases the player and runs onDone, so the
            // caller is never left waiting.
            release(player);
            onDone.run();
        }
    }

    public synchronized void stopAll() {
        // Iterates over a copy because release removes from players.
        for (MediaPlayer player : new ArrayList<>(players)) {
            release(player);
        }
    }

    private synchronized void release(MediaPlayer player) {
        players.remove(player);
        try {
            // stop can throw on a player that never started; that is ignored so release still
            // runs.
            player.stop();
        } catch (Exception ignored) {
        }
        player.release();
    }
}
