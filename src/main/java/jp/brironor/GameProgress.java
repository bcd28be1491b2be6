package jp.brironor;

import jp.obdeTia.GameConfig;

/**
 * The play's progress settings that AppSetup gives the scene: the ad stage, whether the full
 * version closed the ads, the play's limits and goals, and the alphas its layers start with.
 */
public class GameProgress {
	public final GameConfig config;
	public int adStage;
	public boolean closed;
	public int chanceScoreLimit;
	public int runLength;
	public int countGoalA;
	public int score2;
	public int scoreGoalC;
	public int totalScoreB;
	public int alphaFrame;
	public int alphaBox;
	public int alphaLabel;
	public int alphaText;

	public GameProgress(GameConfig config) {
		this.config = config;
	}
}
