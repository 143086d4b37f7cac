/*
 * Turns asset files into the engine's Music and Sound. Music gets its own MediaPlayer, prepared
 * before it is returned; every sound goes into the one SoundPool that this loader owns. The
 * wrappers pass each call straight to the player or pool, and an asset that cannot be opened
 * becomes a RuntimeException naming the file.
 */
package com.valnerio.tlg.engine.impl;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.valnerio.game.engine.Music;
import com.valnerio.game.engine.ResourceLoader;
import com.valnerio.game.engine.Sound;

import java.io.IOException;

/**
 * Loads music into a MediaPlayer and sounds into a SoundPool, from the assets.
 */
public final class AudioLoader implements ResourceLoader {
    private final AssetManager assets;
    /**
     * Shared by every PoolSound made here, so unloading one sound leaves the pool working for the
     * rest; at most eight streams play at once.
     */
    private final SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

    public AudioLoader(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public Music loadMusic(String fileName) {
        // The descriptor closes when the block ends. The offset and length are passed because an
        // asset is a range inside a larger file.
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // prepare blocks until the player is ready, so start can be called on the returned
            // Music at once.
            player.prepare();
            return new PlayerMusic(player);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    @Override
    public Sound loadSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            // load returns the pool's id straight away while decoding goes on in the background.
            return new PoolSound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    private static final class PlayerMusic implements Music {
        private final MediaPlayer player;

        PlayerMusic(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void release() {
            player.release();
        }

        @Override
        public void setLooping(boolean looping) {
            player.setLooping(looping);
        }

        @Override
        public void setVolume(float volume) {
            player.setVolume(volume, volume);
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        // Pauses and rewinds, so that the player can start again.
        @Override
        public void stop() {
            // Pause is skipped when the player is not playing, but the seek runs either way, so a
            // player that is already paused is rewound too.
            if (player.isPlaying())
                player.pause();
            player.seekTo(0);
        }
    }

    private static final class PoolSound implements Sound {
        private final SoundPool soundPool;
        private final int soundId;

        PoolSound(SoundPool soundPool, int soundId) {
            this.soundPool = soundPool;
            this.soundId = soundId;
        }

        @Override
        public void release() {
            soundPool.unload(soundId);
        }

        @Override
        public void play(float volume) {
            // Same volume on both sides, priority 0, no loop and normal rate 1.
            soundPool.play(soundId, volume, volume, 0, 0, 1);
        }
    }
}
