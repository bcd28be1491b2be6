package jp.obdeTia;

// Runs animateIcons on the UI thread (count 0 deletes the icons).
class IconAnimation implements Runnable {
	final AdController ads;
	final float[][] offsets;
	final int count;
	final int rightIndex;

	IconAnimation(AdController ads, float[][] offsets, int count, int rightIndex) {
		this.ads = ads;
		this.offsets = offsets;
		this.count = count;
		this.rightIndex = rightIndex;
	}

	public void run() {
		ads.animateIcons(offsets, count, rightIndex);
	}
}
