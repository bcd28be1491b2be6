// Stand-in for the Adfurikun ad SDK's movie-reward listener (outside code).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
    void onPrepareSuccess();
}
