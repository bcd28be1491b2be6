package jp.obdeTia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 2D drawer (GameScene.canvas) over OpenGL ES 1.0 through GameConfig.gl, on the GL thread.
 * Coordinates are game units, origin top left, over 0..screenWidth x 0..screenHeight; colours are
 * on a 0-255 scale. Each draw applies the current colour, blend, flip, translation and scale, and
 * uploads a sprite's texture on its first use on a GL device.
 */
public class GlRenderer {
	private static final int TEXT_SLOTS = 64;

	/** The size of the text measureText and textSpriteIndex make, in game units. */
	public int fontSize = 20;
	/** Milliseconds per frame, for the loop that drives GameScene (50 fps, DebugFlags.frameRate). */
	public int frameInterval = 20;
	/** Rendered texts, white on clear, reused while the same text, size and style is asked for. */
	public Sprite[] textSprites = new Sprite[TEXT_SLOTS];
	private final String[] textKeys = new String[TEXT_SLOTS];
	private int nextText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float red = 1, green = 1, blue = 1, alpha = 1;
	private int blend, flip;
	private float offsetX, offsetY, pivotX, pivotY, scaleX = 1, scaleY = 1;
	/** Corners in the order top left, bottom left, bottom right, top right, and their texture coordinates. */
	private final float[] corners = new float[8], coords = new float[8];
	private final FloatBuffer vertexBuffer = floats(), coordBuffer = floats();
	private GL10 preparedGl;

	public GlRenderer(GameConfig config) {
		paint.setColor(0xffffffff);
	}

	private static FloatBuffer floats() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void setColor(float r, float g, float b, float a) {
		red = r / 255;
		green = g / 255;
		blue = b / 255;
		alpha = a / 255;
	}

	public void setColorInt(int r, int g, int b, int a) {
		setColor(r, g, b, a);
	}

	/** The colour the next glClear fills the screen with. */
	public void setTint(float r, float g, float b, float a) {
		GameConfig.gl.glClearColor(r / 255, g / 255, b / 255, a / 255);
	}

	/** 0 alpha blending, 1 additive, 5 premultiplied alpha (Android bitmaps upload premultiplied). */
	public void setBlend(int mode) {
		blend = mode;
	}

	/** 0 none, 1 upside down, 2 mirrored left to right, 4 (so 5) both: turned half round. */
	public void setFlip(int flip) {
		this.flip = flip;
	}

	/** Scales what follows by scaleX/scaleY percent about (x, y); (.., 100, 100) undoes it. */
	public void setScale(float x, float y, float scaleX, float scaleY) {
		pivotX = x;
		pivotY = y;
		this.scaleX = scaleX / 100;
		this.scaleY = scaleY / 100;
	}

	/** Shifts what follows by (x, y); not cumulative, translate(0, 0) undoes it. */
	public void translate(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void fillRect(float x, float y, float w, float h) {
		rect(corners, x, y, x + w, y + h);
		draw(null);
	}

	/** Draws the source rectangle (sx, sy, sw, sh), in the sprite's sheet coordinates, into (x, y, w, h). */
	public void drawImage(Sprite sprite, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
		// an unloaded sprite slot (BoardState.unloadSprites empties it) draws nothing
		if (sprite == null) {
			return;
		}
		rect(corners, x, y, x + w, y + h);
		texture(sprite, sx, sy, sw, sh);
	}

	/** Draws the source rectangle onto the quad corners {x, y} x 4: top left, bottom left, bottom right, top right. */
	public void drawQuad(Sprite sprite, float[] quad, int sx, int sy, int sw, int sh) {
		if (sprite == null) {
			return;
		}
		System.arraycopy(quad, 0, corners, 0, 8);
		texture(sprite, sx, sy, sw, sh);
	}

	/**
	 * Gives the sheet coordinates of the sprite's four bitmap corners (x, y pairs); source rectangles
	 * are read in the box they span, e.g. (0, 1024, 1024, 1024, 0, 0, 1024, 1024): a 1024 x 1024 sheet
	 * whatever the bitmap's size.
	 */
	public void setTexCoords(Sprite sprite, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
		sprite.left = Math.min(Math.min(x0, x1), Math.min(x2, x3));
		sprite.right = Math.max(Math.max(x0, x1), Math.max(x2, x3));
		sprite.top = Math.min(Math.min(y0, y1), Math.min(y2, y3));
		sprite.bottom = Math.max(Math.max(y0, y1), Math.max(y2, y3));
	}

	public void setFrameInterval(int interval) {
		frameInterval = interval;
	}

	/** The width of s at fontSize in game units; style is a font family name (null: the default). */
	public float measureText(String s, String style) {
		paint.setTypeface(style == null ? Typeface.DEFAULT : Typeface.create(style, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		return paint.measureText(s);
	}

	/** The slot of textSprites holding s at fontSize in style, rendered into it if not there yet. */
	public int textSpriteIndex(String s, String style) {
		String key = fontSize + "/" + style + "/" + s;
		for (int i = 0; i < TEXT_SLOTS; i++) {
			if (key.equals(textKeys[i])) {
				return i;
			}
		}
		int width = Math.max(1, (int) Math.ceil(measureText(s, style)));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
		// rendered at device resolution, read back in game units
		float density = Math.max(1, GameConfig.scale);
		paint.setTextSize(fontSize * density);
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width * density), (int) Math.ceil(height * density), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(s, 0, -metrics.ascent * density, paint);
		int slot = nextText;
		nextText = (nextText + 1) % TEXT_SLOTS;
		if (textSprites[slot] != null) {
			textSprites[slot].recycle();
		}
		Sprite sprite = new Sprite(bitmap);
		sprite.right = width;
		sprite.bottom = height;
		textSprites[slot] = sprite;
		textKeys[slot] = key;
		return slot;
	}

	private static void rect(float[] q, float x0, float y0, float x1, float y1) {
		q[0] = x0;
		q[1] = y0;
		q[2] = x0;
		q[3] = y1;
		q[4] = x1;
		q[5] = y1;
		q[6] = x1;
		q[7] = y0;
	}

	/** Texture coordinates of a source rectangle (flipped as set), then the draw. */
	private void texture(Sprite sprite, float sx, float sy, float sw, float sh) {
		GL10 gl = prepare();
		int bitmapWidth = sprite.bitmap.getWidth(), bitmapHeight = sprite.bitmap.getHeight();
		int textureWidth = powerOfTwo(bitmapWidth), textureHeight = powerOfTwo(bitmapHeight);
		if (sprite.gl != gl) {
			upload(gl, sprite, textureWidth, textureHeight);
		} else {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.texture);
		}
		float u = bitmapWidth / (sprite.right - sprite.left) / textureWidth;
		float v = bitmapHeight / (sprite.bottom - sprite.top) / textureHeight;
		float u0 = (sx - sprite.left) * u, u1 = (sx + sw - sprite.left) * u;
		float v0 = (sy - sprite.top) * v, v1 = (sy + sh - sprite.top) * v;
		if ((flip & 6) != 0) {
			float t = u0;
			u0 = u1;
			u1 = t;
		}
		if ((flip & 5) != 0) {
			float t = v0;
			v0 = v1;
			v1 = t;
		}
		rect(coords, u0, v0, u1, v1);
		coordBuffer.put(coords).position(0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		draw(sprite);
	}

	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p *= 2;
		}
		return p;
	}

	/** The bitmap at the top left of a power-of-two texture (OpenGL ES 1.0 needs one). */
	private static void upload(GL10 gl, Sprite sprite, int width, int height) {
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		sprite.texture = id[0];
		sprite.gl = gl;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		Bitmap bitmap = sprite.bitmap;
		if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawBitmap(sprite.bitmap, 0, 0, null);
		}
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		if (bitmap != sprite.bitmap) {
			bitmap.recycle();
		}
	}

	/** Sets up a new GL device once: game-unit projection, blending, vertex and texture arrays. */
	private GL10 prepare() {
		GL10 gl = GameConfig.gl;
		if (gl != preparedGl) {
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glOrthof(0, GameConfig.screenWidth, GameConfig.screenHeight, 0, -1, 1);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glEnable(GL10.GL_BLEND);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			preparedGl = gl;
		}
		return gl;
	}

	/** The quad in corners, moved by the scale and translation, in the current colour and blend. */
	private void draw(Sprite sprite) {
		GL10 gl = prepare();
		for (int i = 0; i < 8; i += 2) {
			vertexBuffer.put(i, pivotX + (corners[i] - pivotX) * scaleX + offsetX);
			vertexBuffer.put(i + 1, pivotY + (corners[i + 1] - pivotY) * scaleY + offsetY);
		}
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glColor4f(red, green, blue, alpha);
		gl.glBlendFunc(blend == 5 ? GL10.GL_ONE : GL10.GL_SRC_ALPHA, blend == 1 ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (sprite == null) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		if (sprite == null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
	}
}
