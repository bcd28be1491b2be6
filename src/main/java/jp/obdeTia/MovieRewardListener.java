package jp.obdeTia;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

// Listens to the Adfurikun movie reward. Nothing in the game plays the movie, so there is no
// reward to give; it only logs that the movie is prepared.
class MovieRewardListener implements AdfurikunMovieRewardListener {
	final AdController ads;

	MovieRewardListener(AdController ads) {
		this.ads = ads;
	}

	public void onPrepareSuccess() {
		DebugLog.log("movie reward prepared", ads.settings.adfuriMovieRewardId);
	}
}
