package jp.obdeTia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.directtap.DirectTapIcon;

import java.util.ArrayList;
import java.util.Arrays;

import jp.maru.mrd.IconLoader;

// Lays out the icons of one network, picked by the icon weights, in slots rightIndex ..
// rightIndex + count - 1: slot i sits at rects[i] = {x, y, width, height} moved by offsets[i] =
// {dx, dy}, in game units. Its layout is iconLayouts[network * 100 + slot], network being the
// 1-based place in iconAdNames.
class IconMover implements Runnable {
	final AdController ads;
	final float[][] rects;
	final int count;
	final int rightIndex;
	final float[][] offsets;

	IconMover(AdController ads, float[][] rects, int count, int rightIndex, float[][] offsets) {
		this.ads = ads;
		this.rects = rects;
		this.count = count;
		this.rightIndex = rightIndex;
		this.offsets = offsets;
	}

	public void run() {
		String name = ads.pickAd(AdController.iconAdNames, new ArrayList<String>());
		DebugLog.log("icons", name, count, rightIndex);
		if (name == null) {
			return;
		}
		int network = Arrays.asList(AdController.iconAdNames).indexOf(name) + 1;
		Activity activity = ads.host.activity;
		float scale = ads.host.screen.scale;
		for (Integer no : ads.iconLayouts.keySet()) {
			FrameLayout layout = ads.iconLayouts.get(no);
			if (no / 100 != network && no % 100 >= rightIndex && no % 100 < rightIndex + count && layout.getParent() != null) {
				((ViewGroup) layout.getParent()).removeView(layout);
			}
		}
		for (int i = 0; i < count; i++) {
			int no = network * 100 + rightIndex + i;
			FrameLayout layout = ads.iconLayouts.get(no);
			if (layout == null || layout.getChildAt(0) == null) {
				View icon = createIcon(network, no);
				if (icon == null) {
					continue;
				}
				if (layout == null) {
					layout = new FrameLayout(activity);
					ads.iconLayouts.put(no, layout);
				}
				layout.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (rects[i][2] * scale), (int) (rects[i][3] * scale));
			if (layout.getParent() == null) {
				activity.addContentView(layout, params);
			} else {
				layout.setLayoutParams(params);
			}
			layout.setTranslationX((rects[i][0] + offsets[i][0]) * scale);
			layout.setTranslationY((rects[i][1] + offsets[i][1]) * scale);
			layout.setVisibility(View.VISIBLE);
		}
	}

	// The settings hold no icon id for i-mobile (2) or Adfurikun (4), so those slots stay empty.
	private View createIcon(int network, int no) {
		if (network == 1) {
			if (ads.iconLoader == null) {
				ads.iconLoader = new IconLoader<Integer>(ads.settings.astIconId, ads.host.activity);
				ads.iconLoader.startLoading();
			}
			return ads.iconLoader.createIconView(no);
		} else if (network == 3) {
			return new DirectTapIcon(ads.host.activity);
		}
		return null;
	}
}
