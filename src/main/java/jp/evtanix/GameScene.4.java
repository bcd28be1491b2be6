/*
 * Holds the state of one game screen: which stage or event page is in view, how the page slides,
 * touch tracking, best scores and play counters, and which sprite sets are loaded. Touch handlers
 * record the start and latest positions, and onTouchUp turns a short, nearly still touch into a
 * tap flag. slideLeft and slideRight change currentStage and set the slide step values, and draw
 * places the score labels against the page being shown. saveData and loadData keep the counters in
 * a record under hintText plus "timer". The syncing methods pass fields through helpers.syncInt,
 * so one list of calls both writes and reads the second save format.
 */
package jp.evtanix;

import jp.obdeTia.AdController;
import jp.obdeTia.BoardState;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.DebugFlags;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Sprite;
import jp.obdeTia.Ranking;
import jp.obdeTia.DialogManager;
import jp.obdeTia.Record;
import jp.obdeTia.RecordWriter;
import jp.obdeTia.Renderer;

import play_billing.purchase.Purchase;

public class GameScene {
	/**
	 * Index of the page in view. Stages 0 to 2 use label slots 0 to 2, and an event page uses
	 * currentDay + 3, which slideRight sets.
	 */
	public static int currentStage;
	public static float scrollOffset;
	/**
	 * draw reads 0 as a free scroll that follows scrollOffset, and 3 as a state that shows only
	 * the current stage's label once it is cleared.
	 */
	public static int gameState;
	public boolean boosted;
	/**
	 * Per-event arrays (scores, progress, playCounts, playTimes) indexed by event day; draw
	 * reaches them as label index minus 3.
	 */
	public ExtraModeStats background;
	public float posX;
	public float posY;
	public float downX;
	public int bonusA;
	public int bonusB;
	public int bonusBase;
	public int bestScore;
	public int normalPlayCount;
	public int colIndex;
	public int bonusCount;
	public int endDelay;
	public int hintLimit;
	public float downY;
	/**
	 * Holds the touch-down x from onTouchDown; onTouchUp measures how far posX has moved from it.
	 */
	public float speedY;
	/**
	 * Holds the touch-down y from onTouchDown; onTouchUp measures how far posY has moved from it.
	 */
	public float acceleration;
	public boolean touching;
	public boolean released;
	public boolean released2;
	public int hitPoints;
	public int continues;
	public int credits;
	public int moveLeftDir;
	public int altShareTimer;
	public int chainLeft;
	public int chainRight;
	public boolean eventRunning;
	public boolean eventActive;
	public int chainCount;
	public boolean cleared;
	public int bestScore3;
	public float scale;
	public int difficulty;
	/**
	 * Step of the page slide: plus or minus pageWidth/7, or a third of that when boosted.
	 */
	public float alpha;
	/**
	 * Count paired with alpha: 7, or 21 when boosted, so alpha times fadeLevel stays about one
	 * page width.
	 */
	int fadeLevel;
	int mergedA;
	public int comboLevel;
	public int coinCount2;
	public int doorX;
	public boolean bannerVisible2;
	public GameController gameController;
	public EventDayAlarm availability;
	public int[][] gridDataA;
	public int[][] gridDataB;
	public Button[] buttons;
	public boolean dragCancelled;
	public int cursorX;
	public boolean autoPlay2 = false;
	int tick = 0;
	public boolean active = true;
	public Sprite[] sprites = new Sprite[10];
	Sprite[] tempSprites = new Sprite[1];
	/**
	 * Direction of the last slide: slideLeft sets -1 and slideRight sets 1.
	 */
	int clearedRows = 0;
	public int clickCount;
	public int bonusPoints;
	public int bonusLayer;
	public int bestScore2;
	public int bestStage;
	public int bestTime;
	public int bestCombo;
	public int bonusNormal;
	public int bestNormal;
	public int bestCount;
	public int bestSHell;
	public int bonusFlag;
	public int bonusMax;
	public int bonusMin;
	public boolean eventMode;
	public float bgShift;
	int bgShakeSign;
	public int cursorIndex;
	public int currentDay;
	int lastEventB;
	int lastEventA;
	public int cursorColumn;
	public int heartPresent;
	public int bombCount2;
	public boolean bannerVisible;
	public int coinCount;
	boolean adShown;
	/**
	 * Prefix for every storage key: the record hintText+"timer" and the preference groups
	 * hintText+"data" and hintText+"tweet".
	 */
	public String hintText;
	public boolean isVisible;
	String toggleLabel;
	/**
	 * Set while saveData runs, so a second saveData call waits for the first one to finish.
	 */
	public boolean helpOpen;
	boolean mergingA;
	boolean endPending;
	boolean endDone;
	/**
	 * onShareResult moves this from 1 to 3, and mergeRecordsA persists it.
	 */
	int dialogStage;
	GameConfig config;
	BoardState helpers;
	GlRenderer canvas;
	SoundPlayer sound;
	Renderer effectPlayer;
	DialogManager dialogHost;
	Purchase purchase;
	AdController effects;

	/**
	 * Only runs while bannerVisible is true. Worked example: gameState 1, not in event mode,
	 * currentStage 2. Then tmpTopEnd is 2·pageWidth − scale. Label 2 gets x = centerX + tx −
	 * 2·pageWidth + scale + 2·pageWidth = centerX + tx + scale, so the label of the page in view
	 * keeps the same screen x whichever stage it is.
	 */
	public void draw() {
		if (bannerVisible) {
			float tx = -110;
			float ty = 59;
			if (config.wideLayout) {
				tx = -122;
				ty = 266;
			}
			float tmpTopEnd = 0;

			// Left edge of the shown page. In state 0 it follows the live scroll minus the bgShift
			// bounce. In other states it snaps to the current stage, and event pages sit one page
			// left of stage 0.
			if (gameState == 0) {
				tmpTopEnd = scrollOffset - bgShift;
			} else {
				if (eventMode) {
					tmpTopEnd = -GameConfig.pageWidth - scale;
				} else {
					tmpTopEnd = currentStage * GameConfig.pageWidth - scale;
				}
			}
			for (int i = 0; i < config.scoreLabels.count; i++) {
				// park the label off screen unless it is placed below
				effectPlayer.setPosition(i, GameConfig.centerX * 2, GameConfig.centerY * 2, 0);

				if ((i == 0 && bestNormal == 0) || (i == 1 && bestCount == 0) || (i == 2 && bestSHell == 0)) {
					// no score yet
				} else if (gameState == 3 && currentStage != i) {
					// only the current stage is shown
				} else if (gameState == 3 && !cleared) {
					// not shown until cleared
				} else if (!active) {
					// not shown while inactive
				} else {
					// Slots 0 to 2 are the stage labels. A higher slot is an event-day label,
					// shown only for today's day, only when it has a score, and only while an
					// event is running or active. All event labels go at −pageWidth, the page that
					// slideRight reaches from stage 0.
					if (i < 3 || (background.scores[i - 3] != 0 && (eventRunning || eventActive) && i - 3 == currentDay)) {
						if (i >= 3) {
							effectPlayer.setPosition(i, GameConfig.centerX + tx - tmpTopEnd - (GameConfig.pageWidth), GameConfig.originY + ty, 0);
						} else {
							effectPlayer.setPosition(i, GameConfig.centerX + tx - tmpTopEnd + (GameConfig.pageWidth * i), GameConfig.originY + ty, 0);
						}
					}
				}
			}
			effectPlayer.setCaption(null);
		}
	}

	public void onStageEnd(int kind) {
	}

	/**
	 * The start point goes into both downX/downY and speedY/acceleration. clickCount restarts at
	 * 1, and each onTouchMove adds one, so onTouchUp can tell a short touch from a drag.
	 */
	public void onTouchDown(int x, int y) {
		posX = x;
		posY = y;
		downX = x;
		downY = y;
		speedY = x;
		acceleration = y;
		touching = true;
		released = true;
		clickCount = 1;
	}

	public void drawPanel(Sprite sprite, int[] area, float x, float y) {
		drawSpriteScaled(sprite, area, x, y, 1);
	}

	/**
	 * Pass a writer with a null reader to save, or a reader with a null writer to load. Each field
	 * takes back what syncInt returns. One call list serves both directions, so the order of these
	 * four calls is the stored layout, and reordering them changes save and load together.
	 */
	void mergeRecordsA(RecordWriter wa, Record ra) {
		dialogHost.beginWriter(wa);
		dialogHost.beginReader(ra);

		if (mergingA) {
			// already syncing: only close the streams
			dialogHost.closeWriter(wa);
			dialogHost.closeReader(ra);
			return;
		}
		// The flag is cleared at the end, so it blocks only a call made while a sync is still in
		// progress.
		mergingA = true;

		cursorIndex = helpers.syncInt(cursorIndex, wa, ra);

		lastEventA = helpers.syncInt(lastEventA, wa, ra);

		lastEventB = helpers.syncInt(lastEventB, wa, ra);

		dialogStage = helpers.syncInt(dialogStage, wa, ra);

		dialogHost.closeWriter(wa);
		dialogHost.closeReader(ra);

		mergingA = false;
	}

	/**
	 * Only the "twitter" kind with dialogStage 1 advances the stage to 3. loadSaveDataV2 then
	 * writes it at once. The method always returns false.
	 */
	public boolean onShareResult(String kind, int result) {
		effectPlayer.setCaption(null);
		if (kind != null && kind.equals("twitter") && dialogStage == 1) {
			dialogStage = 3;
			loadSaveDataV2();
		}
		return false;
	}

	/**
	 * Sets difficulty 1, chainLeft 1 and moveLeftDir -1, then persists them immediately with
	 * saveData.
	 */
	public void startSlideLeft() {
		difficulty = 1;
		chainLeft = 1;
		moveLeftDir = -1;
		saveData();
	}

	/**
	 * key 1 also plays the slide sound. A boosted slide takes three times as many steps of a third
	 * the size and uses up the boost. An unboosted slide instead sets a 40-unit bgShift bounce.
	 */
	public void slideLeft(int key) {
		alpha = GameConfig.pageWidth / 7;
		effectPlayer.setActive(false);
		if (key == 1) {
			sound.play(1100);
		}
		adShown = false;
		fadeLevel = 7;
		// Sliding left from an event page returns to stage 0; otherwise it moves to the next
		// stage.
		if (eventMode) {
			eventMode = false;
			currentStage = 0;
		} else {
			currentStage++;
		}
		cursorX = 0;
		bgShakeSign = -1;
		if (boosted) {
			alpha = alpha / 3;
			fadeLevel = fadeLevel * 3;
			boosted = false;
		} else {
			bgShift = 40;
		}
		clearedRows = -1;
	}

	/**
	 * Counts move events so onTouchUp can limit a tap to a short touch.
	 */
	public void onTouchMove(int x, int y) {
		posX = x;
		posY = y;
		clickCount++;
	}

	/**
	 * Writes or reads mergedA, then each event day's score and progress. The loop length comes
	 * from scores, so progress must be at least as long.
	 */
	void mergeRecordsB(RecordWriter wa, Record ra) {
		if (endPending) {
			// already syncing: only close the streams
			dialogHost.closeWriter(wa);
			dialogHost.closeReader(ra);
			return;
		}
		endPending = true;
		mergedA = helpers.syncInt(mergedA, wa, ra);

		for (int i = 0; i < BoardState.lengthOf(background.scores); i++) {
			background.scores[i] = helpers.syncInt(background.scores[i], wa, ra);
			background.progress[i] = helpers.syncInt(background.progress[i], wa, ra);
		}

		dialogHost.closeWriter(wa);
		dialogHost.closeReader(ra);

		endPending = false;
	}

	/**
	 * Sets difficulty 2, chainRight 1 and altShareTimer -1, then persists them with saveData.
	 */
	public void startSlideRight() {
		difficulty = 2;
		chainRight = 1;
		altShareTimer = -1;
		saveData();
	}

	public void slideRight(int key) {
		alpha = -GameConfig.pageWidth / 7;
		effectPlayer.setActive(false);
		if (key == 1) {
			sound.play(1100);
		}
		adShown = false;
		fadeLevel = 7;
		// Sliding right from stage 0 enters event mode on page currentDay + 3, the same slot draw
		// uses for today's event label.
		currentStage--;
		if (currentStage < 0) {
			eventMode = true;
			currentStage = currentDay + 3;
		}
		cursorX = 0;
		bgShakeSign = 1;
		if (boosted) {
			alpha = alpha / 3;
			fadeLevel = fadeLevel * 3;
			boosted = false;
		} else {
			bgShift = -40;
		}
		clearedRows = 1;
	}

	/**
	 * Uses the last down or move position, not the up coordinates. Example: down at (100,200),
	 * three moves ending at (112,190) gives clickCount 4 and offsets 12 and 10, so released2 is
	 * set if bonusPoints is below 8. Nothing here clears released2.
	 */
	public void onTouchUp(int x, int y) {
		touching = false;
		// a short touch that stayed near its start counts as a tap
		if (clickCount < 10) {
			if (Math.abs(posX - speedY) < 20 && Math.abs(posY - acceleration) < 20) {
				if (bonusPoints < 8) {
					released2 = true;
				}
			}
		}
	}

	/**
	 * The loop is bounded by the length of scores, so playCounts and playTimes must be at least
	 * that long.
	 */
	void mergeRecordsC(RecordWriter wa, Record ra) {
		dialogHost.beginWriter(wa);
		dialogHost.beginReader(ra);

		if (endDone) {
			// already syncing: only close the streams
			dialogHost.closeWriter(wa);
			dialogHost.closeReader(ra);
			return;
		}
		endDone = true;
		for (int i = 0; i < BoardState.lengthOf(background.scores); i++) {
			background.playCounts[i] = helpers.syncInt(background.playCounts[i], wa, ra);
			background.playTimes[i] = helpers.syncInt(background.playTimes[i], wa, ra);
		}

		dialogHost.closeWriter(wa);
		dialogHost.closeReader(ra);

		endDone = false;
	}

	/**
	 * Plays the menu sound and opens a dialog with four items. The first is the toggle, labelled
	 * ON or OFF from availability.isEnabled(). Then come two blank spacers and a version line
	 * padded with full-width spaces.
	 */
	void buildMenu() {
		sound.play(helpers.menuSoundId);
		dialogHost.showDialog(null, null);

		dialogHost.addMenuItem(new NotifyConfirmTask(this, availability.isEnabled() ? BoardState.concat(" ", toggleLabel, "：【ＯＮ】") : BoardState.concat(" ", toggleLabel, "：【ＯＦＦ】")));
		dialogHost.addMenuItem(new FirstSpacerTask(this, " "));
		dialogHost.addMenuItem(new SecondSpacerTask(this, " "));
		dialogHost.addMenuItem(new VersionInfoTask(this, BoardState.concat("　　　　　　　　　　　　　　　　　version: ", config.versionName, "　")));
	}

	public void saveState(int removeLastElement) {
		// every score is submitted; statistics are only sent when all were accepted
		boolean allSubmitted = helpers.leaderboard.submit(bestNormal, 0);
		// submit stays on the left of && so every board is still sent after an earlier one is
		// refused. Only the combined flag records the failure.
		allSubmitted = helpers.leaderboard.submit(bestCount, 1) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(bestSHell, 2) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(background.scores[0], 3) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(background.scores[1], 4) && allSubmitted;
		allSubmitted = helpers.leaderboard.submit(background.scores[2], 5) && allSubmitted;

		bannerVisible = true;
		effectPlayer.showResult(removeLastElement, gameState == 0, false);

		if (allSubmitted) {
			// With every board accepted, the stats post runs only when randomInt(4) returns 0. It
			// passes key and value pairs: scores 1 to 6, play counts pc1 to pc6 and play times pt1
			// to pt6, ending with null.
			if (dialogHost.randomInt(4) == 0) {
				helpers.postScores(BoardState.concat("score1"), BoardState.concat(bestNormal), BoardState.concat("score2"), BoardState.concat(bestCount), BoardState.concat("score3"),
						BoardState.concat(bestSHell), BoardState.concat("score4"), BoardState.concat(background.scores[0]), BoardState.concat("score5"), BoardState.concat(background.scores[1]),
						BoardState.concat("score6"), BoardState.concat(background.scores[2]), BoardState.concat("pc1"), BoardState.concat(normalPlayCount), BoardState.concat("pc2"),
						BoardState.concat(colIndex), BoardState.concat("pc3"), BoardState.concat(bonusCount), BoardState.concat("pc4"), BoardState.concat(background.playCounts[0]),
						BoardState.concat("pc5"), BoardState.concat(background.playCounts[1]), BoardState.concat("pc6"), BoardState.concat(background.playCounts[2]), BoardState.concat("pt1"),
						BoardState.concat(endDelay), BoardState.concat("pt2"), BoardState.concat(hintLimit), BoardState.concat("pt3"), BoardState.concat(chainCount),
						BoardState.concat("pt4"), BoardState.concat(background.playTimes[0]), BoardState.concat("pt5"), BoardState.concat(background.playTimes[1]), BoardState.concat("pt6"),
						BoardState.concat(background.playTimes[2]), null);
			}
		}

		if (DebugFlags.enabled) {
			dialogHost.showDialog(BoardState.concat(effectPlayer.storedScores[0], ",", effectPlayer.storedScores[1], ",", effectPlayer.storedScores[2]), BoardState.concat(bestNormal, ",", bestCount, ",", bestSHell));
		}
	}

	/**
	 * Returns without saving if another save holds helpOpen for over two seconds. Every other exit
	 * clears helpOpen first.
	 */
	public void saveData() {
		// wait for another save to finish; give up after two seconds
		long before = System.currentTimeMillis();
		while (helpOpen) {
			if (System.currentTimeMillis() - before > 2000) {
				return;
			}
		}

		helpOpen = true;

		Ranking.trace(bestNormal, bestCount, bestSHell);

		Record recordA = null;
		recordA = dialogHost.openReader(hintText + "timer");
		if (recordA != null) {
			Number s1w = dialogHost.readNumber(recordA);
			// A missing number reads as 0, so a short record counts as holding zero scores.
			int s1 = s1w == null ? 0 : s1w.intValue();
			Number s2w = dialogHost.readNumber(recordA);
			int s2 = s2w == null ? 0 : s2w.intValue();
			Number s3w = dialogHost.readNumber(recordA);
			int s3 = s3w == null ? 0 : s3w.intValue();
			// The corrupted flag is read only after the three reads, so it covers them.
			boolean integrity = recordA.corrupted;
			dialogHost.closeReader(recordA);
			recordA = null;
			Ranking.trace(s1, s2, s3);
			// Example: in memory bestNormal is 50 and the stored value is 80. The whole record
			// reloads, and nothing is written. The three bests and difficulty then keep the larger
			// of the reloaded and in-memory values; every other field keeps the reloaded value.
			if ((bestNormal < s1 || bestCount < s2 || bestSHell < s3) && !integrity) {
				// the stored scores are higher: reload them and keep the higher values
				onStageEnd(1);
				int d1 = difficulty;
				int d2 = bestNormal;
				int d3 = bestCount;
				int d4 = bestSHell;
				recordA = dialogHost.openReader(hintText + "timer");
				loadState(recordA);
				dialogHost.closeReader(recordA);
				recordA = null;
				if (d1 > difficulty) {
					difficulty = d1;
				}
				if (d2 > bestNormal) {
					bestNormal = d2;
				}
				if (d3 > bestCount) {
					bestCount = d3;
				}
				if (d4 > bestSHell) {
					bestSHell = d4;
				}
				helpOpen = false;
				return;
			}
			if (integrity) {
				onStageEnd(3);
			}
		} else {
			// Not found, but check old save data
			if (dialogHost.readPref(BoardState.concat(hintText + "data"), "save") != -1) {
				onStageEnd(5);
			}
		}

		RecordWriter wa = null;
		// Writes 34 ints in a fixed order. The first three are the best scores that the check
		// above reads back.
		wa = dialogHost.openWriter(hintText + "timer");

		dialogHost.writeInt(bestNormal, wa);
		dialogHost.writeInt(bestCount, wa);
		dialogHost.writeInt(bestSHell, wa);
		dialogHost.writeInt(bestScore3, wa);

		dialogHost.writeInt(difficulty, wa);
		dialogHost.writeInt(currentStage, wa);
		dialogHost.writeInt(continues, wa);
		dialogHost.writeInt(hitPoints, wa);
		dialogHost.writeInt(bestScore, wa);
		dialogHost.writeInt(normalPlayCount, wa);
		dialogHost.writeInt(colIndex, wa);
		dialogHost.writeInt(bonusCount, wa);
		dialogHost.writeInt(chainLeft, wa);
		dialogHost.writeInt(chainRight, wa);
		dialogHost.writeInt(bonusLayer, wa);
		dialogHost.writeInt(bestScore2, wa);
		dialogHost.writeInt(bestStage, wa);
		dialogHost.writeInt(bestTime, wa);

		dialogHost.writeInt(moveLeftDir, wa);
		dialogHost.writeInt(bestCombo, wa);
		dialogHost.writeInt(coinCount2, wa);
		dialogHost.writeInt(bonusA, wa);
		dialogHost.writeInt(bonusB, wa);
		dialogHost.writeInt(bonusBase, wa);
		dialogHost.writeInt(credits, wa);
		dialogHost.writeInt(comboLevel, wa);
		dialogHost.writeInt(endDelay, wa);
		dialogHost.writeInt(hintLimit, wa);
		dialogHost.writeInt(chainCount, wa);
		dialogHost.writeInt(bonusFlag, wa);
		dialogHost.writeInt(bonusMax, wa);
		dialogHost.writeInt(bonusMin, wa);
		dialogHost.writeInt(altShareTimer, wa);
		dialogHost.writeInt(bombCount2, wa);
		dialogHost.writeInt(coinCount, wa);

		dialogHost.closeWriter(wa);
		wa = null;

		// Sets the "save" marker that loadData and saveData compare with -1 when no record is
		// found.
		dialogHost.writePref(BoardState.concat(hintText + "data"), "save", 1);

		// keep the highest scores seen; a lower current score is reported
		boolean fb = false;
		// Example: s1tmp holds 120 and bestNormal is 90. The stored value is kept, fb becomes
		// true, and onStageEnd(6) is called.
		int s1 = dialogHost.readPref(BoardState.concat(hintText + "data"), "s1tmp");
		if (s1 < bestNormal) {
			dialogHost.writePref(BoardState.concat(hintText + "data"), "s1tmp", bestNormal);
		} else if (s1 > bestNormal) {
			fb = true;
		}
		int s2 = dialogHost.readPref(BoardState.concat(hintText + "data"), "s2tmp");
		if (s2 < bestCount) {
			dialogHost.writePref(BoardState.concat(hintText + "data"), "s2tmp", bestCount);
		} else if (s2 > bestCount) {
			fb = true;
		}
		int s3 = dialogHost.readPref(BoardState.concat(hintText + "data"), "s3tmp");
		if (s3 < bestSHell) {
			dialogHost.writePref(BoardState.concat(hintText + "data"), "s3tmp", bestSHell);
		} else if (s3 > bestSHell) {
			fb = true;
		}

		if (fb) {
			onStageEnd(6);
		}

		// The flag is released before the two preference writes below, so those writes run outside
		// the wait.
		helpOpen = false;

		dialogHost.writePref(BoardState.concat(hintText + "tweet"), "heartPresentStat", heartPresent);

		dialogHost.writePref(BoardState.concat(hintText + "data"), "versionUpAlert", doorX);
	}

	/**
	 * slot must be a valid index into both config.saveSlots.keys and config.saveSlots.values.
	 */
	void backupSlot(int slot) {
		// keep the slot's value under a temporary key and mark it
		dialogHost.storeValue("tmp" + config.saveSlots.keys[slot], config.saveSlots.values[slot]);
		dialogHost.storeValue("tmp" + config.saveSlots.keys[slot] + "tmp", 2);
	}

	void loadData() {
		Record recordA = null;
		recordA = dialogHost.openReader(hintText + "timer");
		if (recordA != null) {
			loadState(recordA);
			// A corrupted record is still passed to loadState. The error dialog then appears in
			// Japanese, Korean or English, and resetCounters(0) runs.
			if (recordA.corrupted) {
				onStageEnd(0);
				if (GameConfig.isJapanese) {
					dialogHost.showDialog("エラー", "セーブデータが壊れている可能性があります");
				} else if (GameConfig.isKorean) {
					dialogHost.showDialog("에러", "저장 데이터가 파손 되었습니다");
				} else {
					dialogHost.showDialog("Error", "SAVE DATA is broken");
				}
				resetCounters(0);
			}
			dialogHost.closeReader(recordA);
			recordA = null;
		} else {
			// Not found, but check old save data
			if (dialogHost.readPref(BoardState.concat(hintText + "data"), "save") != -1) {
				onStageEnd(4);
			}
		}
		// Runs on every path, so continues is never above 1 after a load.
		if (continues > 1) {
			continues = 1;
		}
		// Both preferences fall back to 0 when unset.
		heartPresent = dialogHost.readPrefOr(BoardState.concat(hintText + "tweet"), "heartPresentStat", 0);
		doorX = dialogHost.readPrefOr(BoardState.concat(hintText + "data"), "versionUpAlert", 0);
	}

	/**
	 * Opens writers, so this stores syncState's fields to "saveData_data2" and then the four
	 * fields of mergeRecordsA. saveSaveDataV2 is the matching read.
	 */
	public void loadSaveDataV2() {
		syncState(dialogHost.openWriter(BoardState.concat("saveData_data2")), null);
		mergeRecordsA(dialogHost.openWriter(BoardState.concat("saveData_data2_nonUseCode")), null);
	}

	public void saveSaveDataV2() {
		syncState(null, dialogHost.openReader(BoardState.concat("saveData_data2")));
		mergeRecordsA(null, dialogHost.openReader(BoardState.concat("saveData_data2_nonUseCode")));
	}

	/**
	 * Opens writers, so this stores the event-mode data; saveModeData opens readers for the same
	 * keys and reads it back.
	 */
	void loadModeData() {
		mergeRecordsB(dialogHost.openWriter(BoardState.concat("saveData_modeEV")), null);
		mergeRecordsC(dialogHost.openWriter(BoardState.concat("saveData_modeEV_nonUseCode")), null);
	}

	void saveModeData() {
		mergeRecordsB(null, dialogHost.openReader(BoardState.concat("saveData_modeEV")));
		mergeRecordsC(null, dialogHost.openReader(BoardState.concat("saveData_modeEV_nonUseCode")));
	}

	/**
	 * Japanese uses the base set names; every other language uses the "_e" sets.
	 */
	public void loadGraphics() {
		if (GameConfig.isJapanese) {
			helpers.assignSprites(sprites, BoardState.arrayLength(sprites), "v2_g");
			helpers.assignSprites(tempSprites, BoardState.arrayLength(tempSprites), "v2_s");
			helpers.assignSprites(helpers.titleSprites, BoardState.arrayLength(helpers.titleSprites), "v2_title");
		} else {
			helpers.assignSprites(sprites, BoardState.arrayLength(sprites), "v2_g_e");
			helpers.assignSprites(tempSprites, BoardState.arrayLength(tempSprites), "v2_s_e");
			helpers.assignSprites(helpers.titleSprites, BoardState.arrayLength(helpers.titleSprites), "v2_title_e");
		}
	}

	/**
	 * Unloads the single temp sprite and detaches back layer 0. Title sprites load only when slot
	 * 0 is empty, so a repeat call does not reload them.
	 */
	public void prepareBonus() {
		helpers.unloadSprites(tempSprites);

		helpers.detachLayer(helpers.backLayers, 0);

		if (helpers.titleSprites[0] == null) {
			helpers.loadSprites(helpers.titleSprites);
		}
	}

	/**
	 * Reverses prepareBonus: unloads the title sprites and reattaches back layer 0.
	 */
	public void restoreBonus() {
		helpers.unloadSprites(helpers.titleSprites);

		helpers.attachLayer(helpers.backLayers, 0);
	}

	public void releasePanels() {
		// Loads the main ten-slot sprite set.
		helpers.loadSprites(sprites);
	}

	/**
	 * Unloads the title sprites, and loads the temp sprite only if its slot is empty.
	 */
	public void loadPanels() {
		helpers.unloadSprites(helpers.titleSprites);

		if (tempSprites[0] == null) {
			helpers.loadSprites(tempSprites);
		}
	}

	public void playSound() {
		// Opens the leaderboard view for bonusNormal.
		helpers.leaderboard.showBoard(bonusNormal);
	}

	/**
	 * Does nothing until dialogHost is ready, so it has to be called again until then.
	 */
	void checkStart() {
		if (dialogHost.isReady()) {
			helpers.proceed();
		}
	}

}
