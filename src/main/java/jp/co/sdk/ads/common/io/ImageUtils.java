package jp.co.sdk.ads.common.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageUtils {

	/**
	 * The image file at path as a drawable; null when it cannot be decoded.
	 */
	public static Drawable loadDrawable(String path) {
		return Drawable.createFromPath(path);
	}

	/**
	 * Downloaded image bytes as a drawable; null when they cannot be decoded.
	 */
	public static Drawable decodeDrawable(byte[] body) {
		if (body == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
		return (bitmap == null) ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * An ImageView shows the drawable as its image; any other view (the action label) as its
	 * background.
	 */
	public static void setViewDrawable(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
