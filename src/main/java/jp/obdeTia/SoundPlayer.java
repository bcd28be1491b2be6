package jp.obdeTia;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The sound effects (GameScene.sound), short clips from assets/&lt;name&gt;.wav in a SoundPool,
 * each under the id it was loaded with. Sounds play on ten channels (ids 1000 to 1009) taken in
 * turn; a channel keeps its volume in percent (100 at start), which the sounds started on it get.
 */
public class SoundPlayer {
	private static final int CHANNELS = 10;

	final GameConfig config;
	private final SoundPool pool = new SoundPool(CHANNELS, AudioManager.STREAM_MUSIC, 0);
	/** Sound id to SoundPool sample. */
	private final SparseIntArray samples = new SparseIntArray();
	/** Per channel: volume in percent, the sound id last started on it and its stream (0: none). */
	private final float[] volumes = new float[CHANNELS];
	private final int[] sounds = new int[CHANNELS];
	private final int[] streams = new int[CHANNELS];
	private int nextChannel;

	public SoundPlayer(GameConfig config) {
		this.config = config;
		Arrays.fill(volumes, 100);
	}

	/** SoundPool reads the clip from a file: the asset is copied to the cache folder first. */
	public void load(String name, int id) {
		File file = new File(config.context.getCacheDir(), name + ".wav");
		try {
			InputStream in = config.context.getAssets().open(name + ".wav");
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("no asset " + name + ".wav", e);
		}
		samples.put(id, pool.load(file.getPath(), 1));
	}

	public synchronized void play(int id) {
		int channel = nextChannel;
		nextChannel = (channel + 1) % CHANNELS;
		float volume = volumes[channel] / 100;
		sounds[channel] = id;
		streams[channel] = pool.play(samples.get(id), volume, volume, 1, 0, 1);
	}

	/** Stops sound id wherever it still plays. */
	public synchronized void stop(int id) {
		for (int i = 0; i < CHANNELS; i++) {
			if (sounds[i] == id) {
				halt(i);
			}
		}
	}

	/** Makes id the one sound to go on: every other sound still playing is stopped. */
	public synchronized void setCurrent(int id) {
		for (int i = 0; i < CHANNELS; i++) {
			if (sounds[i] != id) {
				halt(i);
			}
		}
	}

	private void halt(int channel) {
		if (streams[channel] != 0) {
			pool.stop(streams[channel]);
			streams[channel] = 0;
		}
	}

	/** The volume of channel 1000 + i, in percent. */
	public synchronized float volume(int channel) {
		return volumes[channel - 1000];
	}

	/** Sets the volume of channel 1000 + i in percent, also for the sound playing on it. */
	public synchronized void setVolume(float volume, int channel) {
		int i = channel - 1000;
		volumes[i] = volume;
		if (streams[i] != 0) {
			pool.setVolume(streams[i], volume / 100, volume / 100);
		}
	}
}
