package jp.obdeTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture handle: a bitmap (a sheet from assets/&lt;name&gt;.png, or rendered text) and, once
 * GlRenderer has uploaded it, its GL texture. Source rectangles are given in sheet coordinates;
 * left/top/right/bottom are the sheet coordinates of the bitmap's edges (its pixels unless
 * GlRenderer.setTexCoords or a text sprite's size says otherwise).
 */
public class Sprite {
	final Bitmap bitmap;
	float left, top, right, bottom;
	/** The GL texture and the GL device it lives on (null: not uploaded). */
	int texture;
	GL10 gl;

	public Sprite(Context context, String name) {
		this(decode(context, name));
	}

	public Sprite(Bitmap bitmap) {
		this.bitmap = bitmap;
		right = bitmap.getWidth();
		bottom = bitmap.getHeight();
	}

	private static Bitmap decode(Context context, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		try {
			InputStream in = context.getAssets().open(name + ".png");
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("no asset " + name + ".png", e);
		}
	}

	/** The width in sheet coordinates. */
	public int getWidth() {
		return Math.round(right - left);
	}

	public int getHeight() {
		return Math.round(bottom - top);
	}

	/** Frees the bitmap and, on the GL thread of its device, the texture. */
	public void recycle() {
		if (gl != null && gl == GameConfig.gl) {
			gl.glDeleteTextures(1, new int[]{texture}, 0);
		}
		gl = null;
		bitmap.recycle();
	}
}
