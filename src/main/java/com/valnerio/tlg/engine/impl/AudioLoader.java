package com.valnerio.tlg.engine.impl;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.valnerio.game.engine.Animation;
import com.valnerio.game.engine.Effect;
import com.valnerio.game.engine.ResourceLoader;

import java.io.IOException;

/**
 * Loads music into a MediaPlayer and sounds into a SoundPool, from the assets.
 */
public final class AudioLoader implements ResourceLoader {
    private final AssetManager assets;
    private final SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

    public AudioLoader(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public Animation loadMusic(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepare();
            return new Music(player);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    @Override
    public Effect loadSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            return new Sound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    private static final class Music implements Animation {
        private final MediaPlayer player;

        Music(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void reset() {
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
            if (player.isPlaying())
                player.pause();
            player.seekTo(0);
        }
    }

    private static final class Sound implements Effect {
        private final SoundPool soundPool;
        private final int soundId;

        Sound(SoundPool soundPool, int soundId) {
            this.soundPool = soundPool;
            this.soundId = soundId;
        }

        @Override
        public void reset() {
            soundPool.unload(soundId);
        }

        @Override
        public void play(float volume) {
            soundPool.play(soundId, volume, volume, 0, 0, 1);
        }
    }
}
