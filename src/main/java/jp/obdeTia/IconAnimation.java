package jp.obdeTia;

// Runs animateIcons on the UI thread (count 0 deletes the icons).
class IconAnimation implements Runnable {
	final AdController ads;
	final float[][] positions;
	final int count;
	final int rightIndex;

	IconAnimation(AdController ads, float[][] positions, int count, int rightIndex) {
		this.ads = ads;
		this.positions = positions;
		this.count = count;
		this.rightIndex = rightIndex;
	}

	public void run() {
		ads.animateIcons(positions, count, rightIndex);
	}
}
