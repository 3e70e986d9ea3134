/*
 * Lazily created single player for short asset sounds, built on one SoundPool with up to five
 * streams on the music stream. Each asset path is loaded on its first play request and remembered
 * by sound ID; the load callback plays it, and later requests play the cached ID directly. Both
 * channels play at half volume.
 */
package com.ss.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ss.manager.GameActivity;

import java.util.HashMap;

public final class SoundManager implements SoundPool.OnLoadCompleteListener {
    private static SoundManager instance;
    private boolean enabled = true;
    /**
     * Maps an asset path to its SoundPool sound ID.
     */
    private HashMap soundIds = new HashMap();
    private SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
    private float leftVolume;
    private float rightVolume;

    private SoundManager() {
        this.soundPool.setOnLoadCompleteListener(this);
        this.leftVolume = 0.5f;
        this.rightVolume = 0.5f;
    }

    public static final SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public final void play(String path) {
        if (this.enabled) {
            try {
                if (this.soundIds.containsKey(path)) {
                    this.soundPool.play(((Integer) this.soundIds.get(path)).intValue(), this.leftVolume, this.rightVolume, 1, 0, 1.0f);
                } else {
                    // first request loads the sound; it is played once loading completes
                    AssetFileDescriptor descriptor = GameActivity.getInstance().getAssets().openFd(path);
                    Integer soundId = Integer.valueOf(this.soundPool.load(descriptor, 0));
                    descriptor.close();
                    this.soundIds.put(path, soundId);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Only gates later play calls; sounds already playing go on.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void release() {
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the load succeeded; any sample that finishes loading plays once at
        // priority 1, with no loop and at normal rate.
        if (status == 0) {
            soundPool.play(sampleId, this.leftVolume, this.rightVolume, 1, 0, 1.0f);
        }
    }
}
