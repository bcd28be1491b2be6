/*
 * Holds the game's shared state and drawing helpers: score, stage and bonus counters, sprite frame
 * tables, ad-icon layout and dialog state, with methods that draw digits, text and sprite frames
 * through canvas. A frame entry is four ints whose first two feed drawImage as the source offset
 * and last two as the source size, and most helpers draw at half that size. Counters are read in a
 * fixed order by loadRecords and zeroed together by resetCounters, while syncSettings exchanges
 * the banner and target fields through a writer and reader pair. updateAndDraw runs per frame for
 * the dialog button row.
 */
package jp.brironor;

import android.util.FloatMath;

import jp.obdeTia.BoardState;
import jp.obdeTia.Renderer;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.DebugFlags;
import jp.obdeTia.SoundPlayer;
import jp.obdeTia.Sprite;
import jp.obdeTia.DialogManager;
import jp.obdeTia.Record;
import jp.obdeTia.RecordWriter;
import jp.obdeTia.AdController;

import play_billing.purchase.Purchase;

public class GameCore
{
    public static int currentStage;
    /**
     * Indexed [sheet][frame][k]; k 0 and 1 are the source offset, k 2 and 3 the source size, and
     * halving k 2 and 3 gives the default on-screen size.
     */
    public static int[][][] frames;
    /**
     * Same layout as frames, read when a draw helper gets index 1, and drawn from tempSprites
     * rather than sprites.
     */
    public static int[][][] altFrames;
    public StageView stageView;
    public float bannerY;
    public int bonusA;
    public int bonusB;
    public int bonusBase;
    public int bestScore;
    public int normalPlayCount;
    public int colIndex;
    public int bonusCount;
    public int bonusCount2;
    public int bombCount2;
    public int hitPoints;
    public int continues;
    public int credits;
    public int moveLeftDir;
    public int bonusBoost;
    public int chainLeft;
    public int chainRight;
    public int coinCount;
    public boolean inGame;
    public int bestScore3;
    public int difficulty;
    public int comboLevel;
    public int coinCount2;
    public boolean isSyncEnabled;
    int volumePercent;
    public int[][] altFrameIndex;
    public int layout;
    /**
     * Count returned by effects.layoutIcons; layoutAdIcons resets it to 0 so it stays 0 whenever
     * its conditions fail.
     */
    int adIconCount = 0;
    public final float[] digitXOffset = {-2.7f, -4.8f, -4.9f, -5.0f, -4.9f, -2.3f, -0.1f, 0.0f, -0.6f, -1.8f, -2.0f, -0.6f, -0.1f,
            0.0f, -0.5f, -1.0f, -0.1f, 0.0f};
    /**
     * Five RGB triples, each channel on the 0 to 255 scale that canvas.setColor takes.
     */
    public final int[][] colorPalette = {{140, 255, 140}, {140, 140, 255}, {255, 255, 140}, {255, 140, 255}, {140, 255, 255}};
    public boolean enabled = true;
    /**
     * Indexed by sheet for index 0 draws; sprites[9] holds the dialog buttons drawn by
     * updateAndDraw.
     */
    public Sprite[] sprites = new Sprite[10];
    Sprite[] tempSprites = new Sprite[1];
    boolean hasPending = false;
    String dialogTitle = null;
    String rateText = null;
    String reviewLabel = null;
    String refuseLabel = null;
    public int playCount;
    public int bonusLayer;
    public int bestScore2;
    public int bestStage;
    public int bestTime;
    public int bestCombo;
    public int bestNormal;
    public int bestCount;
    public int bestSlot;
    public int bonusFlag;
    public int bonusMax;
    public int bonusMin;
    public boolean bannerVisible;
    public boolean bannerVisible2;
    public int bannerState;
    public int cursorColumn;
    public int currentTarget;
    public int resultScore;
    public int[] loadedLevels;
    public int bonusC;
    public int bonusD;
    public boolean isTrophyEnabled;
    /**
     * Re-entry guard for syncSettings, true only while its sync calls are running.
     */
    boolean syncing;
    int dialogChoice;
    /**
     * Holds the previous frame's press.x, so updateAndDraw sees a press only on the frame where
     * press.x turns non-zero.
     */
    float dialogDelay;
    /**
     * Multiplied by 10 to shift the dialog button row down in updateAndDraw.
     */
    int dialogOffset;
    /**
     * Set true for the tapped dialog button; needs three slots when config.hasThirdOption is set.
     */
    boolean[] buttonEnabled;
    GameConfig config;
    BoardState helpers;
    GlRenderer canvas;
    SoundPlayer sound;
    Renderer effectPlayer;
    DialogManager uiFrame;
    Purchase purchase;
    AdController effects;

    /**
     * Text is chosen with Japanese checked before Korean and English as the fallback, and each
     * string passes through BoardState.join before the dialog gets it. After showing the dialog it
     * copies the current stage's level into currentTarget, so currentStage must be a valid index
     * into loadedLevels, and sets resultScore from bestScore before loading save data.
     */
    public void showRateDialog() {
        if (GameConfig.isJapanese) {
            rateText = BoardState.join(new Object[]{"\u3088\u308a\u826f\u3044\u30b2\u30fc\u30e0\u306e\u3054\u63d0\u4f9b\u3092\u3081\u3056\u3057\u3066\n\u4eca\u5f8c\u3082\u304c\u3093\u3070\u308a\u307e\u3059\uff01\n\u5fdc\u63f4\u3044\u305f\u3060\u3051\u307e\u3059\u3068 \u3059\u3054\u304f\u5e78\u305b\u3067\u3059\uff01\n\n(\uff40((\u30a8)\u00b4) \u958b\u767a\u30c1\u30fc\u30e0"});
            reviewLabel = BoardState.join(new Object[]{"\u30ec\u30d3\u30e5\u30fc\u30da\u30fc\u30b8\u306b\u884c\u304f"});
            refuseLabel = BoardState.join(new Object[]{"\u65ad\u308b"});
        } else if (GameConfig.isKorean) {
            rateText = BoardState.join(new Object[]{"\ub354\uc6b1 \uc88b\uc740 \uac8c\uc784\uc744 \uc81c\uacf5\ud558\uae30 \uc704\ud574\n\uc55e\uc73c\ub85c\ub3c4 \ub178\ub825\ud558\uaca0\uc2b5\ub2c8\ub2e4!\n\ub9ce\uc740 \uc751\uc6d0 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4!"});
            reviewLabel = BoardState.join(new Object[]{"\uac70\uc808\ud558\ub2e4"});
            refuseLabel = BoardState.join(new Object[]{"\uac70\uc808\ud558\ub2e4"});
        } else {
            rateText = BoardState.join(new Object[]{"We try our best to improve our games!\nThank you for your support!"});
            reviewLabel = BoardState.join(new Object[]{"REVIEW"});
            refuseLabel = BoardState.join(new Object[]{"Refusing"});
        }
        uiFrame.showDialog(new RateDialog(this, null, rateText, reviewLabel, refuseLabel, null));
        bannerState = 2;
        currentTarget = loadedLevels[currentStage];
        resultScore = bestScore;
        loadSaveDataV2();
    }

    /**
     * Icons are laid out only when ads are loaded, the UI is ready and at least three plays have
     * passed, unless DebugFlags.enabled. With both margins at 0 and no large screen, the
     * rectangles are 60 by 60 at top 105, with x at 5 and 80 on the left and at viewWidth minus 65
     * and viewWidth minus 140 on the right.
     */
    void layoutAdIcons() {
        adIconCount = 0;
        if (effects.isLoaded() && uiFrame.isReady() && (playCount >= 3 || DebugFlags.enabled)) {
            float left = 5.0f + GameConfig.marginX;
            float insetX = GameConfig.marginX;
            float right = GameConfig.viewWidth + insetX;
            float top = GameConfig.marginY + 100.0f + 5.0f;
            if (config.largeScreen) {
                // Large screens push the row below a taller area that includes half the ad height.
                top = GameConfig.marginY + 260.0f + GameConfig.adHeight / 2 + 5.0f + 15.0f;
            }
            // two icons on the left edge, two on the right edge
            float[][] rects = {{left, top, 60.0f, 60.0f}, {left + 15.0f + 60.0f, top, 60.0f, 60.0f},
                    {right - 5.0f - 60.0f, top, 60.0f, 60.0f}, {right - 20.0f - 2.0f * 60.0f, top, 60.0f, 60.0f}};
            // Outside a game all four slots are offered; in a game only the two left slots and
            // only with compactLayout, otherwise the count stays 0.
            if (!inGame) {
                adIconCount = effects.layoutIcons(rects, 4);
            } else if (config.compactLayout) {
                adIconCount = effects.layoutIcons(rects, 2);
            }
        }
    }

    /**
     * One full sine period spans width: with width 8, an angle of 2 gives sin of pi over 2, which
     * is 1, and an angle of 4 gives 0. The angle is in the same units as width.
     */
    public float sineWave(float width, float angle) {
        return FloatMath.sin(3.1415927f * angle / (width / 2.0f));
    }

    /**
     * Digit spacing is half the source width of the first frame on sheet 6.
     */
    public float drawNumberShadow(int value, float x, float y, String align, int r, int g, int b, int alpha) {
        return drawNumberOutlined(value, x, y, align, r, g, b, alpha, frames[6][0][2] / 2);
    }

    /**
     * The white pass uses blend mode 1 and digit frames 0 to 9 of sheet 6, then mode 0 is restored
     * before the colored pass draws frames 12 to 21 one pixel down and right; the result is the
     * colored pass's return value.
     */
    float drawNumberOutlined(int value, float x, float y, String align, int r, int g, int b, int alpha, float sc) {
        // white pass first, then the colored digits offset by one pixel
        canvas.setColor(255.0f, 255.0f, 255.0f, alpha);
        canvas.setBlendMode(1);
        drawNumberDigits(0, 6, 0, value, x, y, align, sc);
        canvas.setBlendMode(0);
        canvas.setColor(r, g, b, alpha);
        return drawNumberDigits(0, 6, 12, value, x + 1.0f, y + 1.0f, align, sc);
    }

    /**
     * Only index 1 takes its digit step from altFrames; indices 0 and 2 both step by half the
     * width of frames[sheet][firstFrame].
     */
    public float drawNumber(int index, int sheet, int firstFrame, int value, float x, float y, String align) {
        return index == 1 ? drawNumberDigits(index, sheet, firstFrame, value, x, y, align, altFrames[sheet][firstFrame][2] / 2)
                : drawNumberDigits(index, sheet, firstFrame, value, x, y, align, frames[sheet][firstFrame][2] / 2);
    }

    /**
     * The number is split by repeated value % 10 and value / 10, and each digit picks frame
     * firstFrame plus that digit, so the ten digit frames must follow firstFrame in order. With
     * value 305, sc 10 and align "0", the digits 5, 0 and 3 land at offsets 20, 10 and 0, reading
     * 305 from x, and the method returns x plus 30. With align "1" the offsets are minus 10, minus
     * 20 and minus 30, so the number ends at x and the return is x minus 30. With align "2" they
     * are 5, minus 5 and minus 15, centring it on x.
     */
    public float drawNumberDigits(int index, int sheet, int firstFrame, int value, float x, float y, String align, float sc) {
        int length = ("" + value).length();
        int offset = 0;
        // digits are drawn from the lowest one upwards
        for (int digit = 0; digit < length; digit++) {
            if (BoardState.equalsText(align, "0")) {
                offset = (int) ((length - digit - 1) * sc);
            }
            if (BoardState.equalsText(align, "1")) {
                offset = (int) ((length - digit - 1) * sc - length * sc);
            }
            if (BoardState.equalsText(align, "2")) {
                offset = (int) ((length - digit - 1) * sc - length * sc / 2.0f);
            }
            if (index == 0) {
                drawFrameSized(index, sheet, firstFrame + value % 10, x + offset, y, frames[sheet][firstFrame][2] / 2, frames[sheet][firstFrame][3] / 2);
            }
            if (index == 1) {
                drawFrameSized(index, sheet, firstFrame + value % 10, x + offset, y, altFrames[sheet][firstFrame][2] / 2, altFrames[sheet][firstFrame][3] / 2);
            }
            if (index == 2) {
                drawFrameSized(index, sheet, firstFrame + value % 10, x + offset, y, helpers.tileFrameValue(sheet, firstFrame, 2) / 2, helpers.tileFrameValue(sheet, firstFrame, 3) / 2);
            }
            value /= 10;
        }
        // This step width only feeds the return for aligns other than "0" and "1".
        int frameWidth = index == 0 ? frames[sheet][firstFrame][2] / 2 : 0;
        frameWidth = index == 1 ? altFrames[sheet][firstFrame][2] / 2 : frameWidth;
        frameWidth = index == 2 ? helpers.tileFrameValue(sheet, firstFrame, 2) / 2 : frameWidth;
        return BoardState.equalsText(align, "0") ? length * sc + x : BoardState.equalsText(align, "1") ? offset + x : length * frameWidth;
    }

    /**
     * The first drawText call, at x 0 and align "0", returns the text's width. If it is 200 and
     * limit is 150, sc becomes 0.75 and the scale is set to 75 around x and y; text that already
     * fits keeps scale 100. The scale is set back to 100 at the returned end position.
     */
    float drawScaledText(String s, float x, float y, float limit, String style, String align) {
        // measure the text first, then shrink it to fit the limit
        float w = drawText(s, 0.0f, GameConfig.lineHeight * 2.0f, null, "0");
        float sc = 1.0f;
        if (w > limit) {
            sc = limit / w;
        }
        canvas.setScale(x, y, 100.0f * sc, sc * 100.0f);
        float ox = drawText(s, x, y, null, align);
        canvas.setScale(ox, y, 100.0f, 100.0f);
        return ox;
    }

    float drawText(String s, float x, float y, String style, String align) {
        return drawTextAligned(s, x, y, style, align, 20, 1.0f);
    }

    /**
     * Sets the draw layer even when s is null, in which case nothing is drawn and offX comes back
     * unchanged. The text is drawn from its cached text sprite scaled by scale, centred on offX
     * for align "2", ending at offX for "1", and starting there otherwise.
     */
    public float drawTextAligned(String s, float offX, float y, String style, String align, int guiLayer, float scale) {
        canvas.layer = guiLayer;
        if (s != null) {
            float width = canvas.measureText(s, null) * scale;
            int formatIndex = canvas.textSpriteIndex(s, null);
            float scw;
            if (BoardState.equalsText(align, "2")) {
                scw = offX - width / 2.0f;
            } else {
                scw = offX;
            }
            float sc2w = BoardState.equalsText(align, "1") ? scw - width : scw;
            canvas.drawImage(canvas.textSprites[formatIndex], sc2w, y, canvas.textSprites[formatIndex].getWidth() * scale, canvas.textSprites[formatIndex].getHeight() * scale, 0.0f, 0.0f, canvas.textSprites[formatIndex].getWidth(), canvas.textSprites[formatIndex].getHeight());
            // For "0" the return is the x just past the text, for "1" the x of its left edge.
            if (BoardState.equalsText(align, "0")) {
                offX += width;
            } else if (BoardState.equalsText(align, "2")) {
                offX = 0.0f + width / 2.0f;
            } else if (BoardState.equalsText(align, "1")) {
                offX -= width;
            }
        }
        return offX;
    }

    /**
     * String.split treats separator as a regular expression, and its limit of 0 drops trailing
     * empty pieces. Only the first min(limit, pieces) entries are written, so aCon needs at least
     * that many slots; "a,b,c" with "," and limit 2 fills a and b and returns 2.
     */
    int splitInto(String[] aCon, String text, String separator, int limit) {
        String[] arrays = text.split(separator, 0);
        int length = arrays.length;
        if (length <= limit) {
            limit = length;
        }
        for (int i = 0; i < limit; i++) {
            aCon[i] = arrays[i];
        }
        return limit;
    }

    public void openFacebookPage() {
        // Opens a fixed web page through uiFrame.
        uiFrame.openUrl("http://ja-jp.facebook.com/");
    }

    public void updateAndDraw(float dt) {
        // Idle time is read before touch.update so it reflects the time before this frame's input.
        float touchIdle = config.touch.idleTime();
        config.touch.update();
        canvas.layer = 16;
        // a press counts only when it starts on this frame
        boolean pressed = dialogDelay == 0.0f && config.touch.press.x != 0.0f;
        // A press that comes less than 100 idle units after the previous touch is dropped.
        if (touchIdle < 100.0f) {
            pressed = false;
        }
        dialogDelay = config.touch.press.x;
        float touchX = config.touch.position.x;
        float touchY = config.touch.position.y;
        // Only dialog choice 0 is handled; other values skip both hit testing and drawing.
        if (dialogChoice == 0) {
            int buttonCount;
            if (config.hasThirdOption) {
                buttonCount = 3;
            } else {
                buttonCount = 2;
            }
            // Button spacing is half the width of the first button frame plus 20, and the row is
            // centred on screen width. With width 480, spacing 60 and three buttons the centres
            // are at 180, 240 and 300, each hit box reaching 30 to either side.
            float txe = frames[9][0][2] / 2 + 20;
            if (pressed) {
                for (int i = 0; i < buttonCount; i++) {
                    // The vertical hit box runs from half the screen height plus 5, less half the
                    // spacing and 20, to half the screen height plus 5 plus half the spacing.
                    if (touchX >= GameConfig.screenWidth / 2 - (buttonCount - 1) * txe / 2.0f + i * txe - txe / 2.0f
                            && touchX <= GameConfig.screenWidth / 2 - (buttonCount - 1) * txe / 2.0f + i * txe + txe / 2.0f
                            && touchY >= GameConfig.screenHeight / 2 + 5 - txe / 2.0f - 20.0f && touchY <= GameConfig.screenHeight / 2 + 5 + txe / 2.0f) {
                        // Each hit marks its button and posts event 3, then breaks out so a single
                        // press picks at most one button.
                        if (i == 0) {
                            buttonEnabled[0] = true;
                            uiFrame.postEvent(3);
                            break;
                        }
                        if (i == 1) {
                            buttonEnabled[1] = true;
                            uiFrame.postEvent(3);
                            break;
                        }
                        if (i == 2 && config.hasThirdOption) {
                            buttonEnabled[2] = true;
                            uiFrame.postEvent(3);
                            break;
                        }
                        sound.play(1100);
                    }
                }
            }
            float offsetY = dialogOffset * 10;
            for (int i = 0; i < buttonCount; i++) {
                // Compact layout places the row at a fixed y of 135; otherwise it sits 25 above
                // the screen's vertical centre, both shifted by dialogOffset.
                if (config.compactLayout) {
                    drawSpriteCentered(sprites[9], frames[9][i], GameConfig.screenWidth / 2 - (buttonCount - 1) * txe / 2.0f + i * txe, 135.0f + offsetY);
                } else {
                    drawSpriteCentered(sprites[9], frames[9][i], GameConfig.screenWidth / 2 - (buttonCount - 1) * txe / 2.0f + i * txe, GameConfig.screenHeight / 2 - 25 + offsetY);
                }
            }
        }
    }

    /**
     * Sets the same counters that loadRecords reads to the given value, except bonusCount2,
     * bombCount2, coinCount, bonusBoost, bonusC and bonusD, which keep their values. currentStage
     * is static, so every instance sees the change.
     */
    void resetCounters(int points) {
        this.bestNormal = points;
        bestCount = points;
        bestSlot = points;
        bestScore3 = points;
        difficulty = points;
        currentStage = points;
        continues = points;
        hitPoints = points;
        bestScore = points;
        normalPlayCount = points;
        colIndex = points;
        bonusCount = points;
        chainLeft = points;
        chainRight = points;
        bonusLayer = points;
        bestScore2 = points;
        bestStage = points;
        bestTime = points;
        moveLeftDir = points;
        bestCombo = points;
        coinCount2 = points;
        bonusA = points;
        bonusB = points;
        bonusBase = points;
        credits = points;
        comboLevel = points;
        bonusFlag = points;
        bonusMax = points;
        bonusMin = points;
    }

    void setChannelVolume(int volume, int channel) {
        // The 100.0f divisor keeps the percentage from being cut by integer division; volume 80 at
        // 50 percent becomes 40.
        sound.setVolume(volume * (volumePercent / 100.0f), channel);
    }

    public void drawSheetImage(int sheet, int frame, float x, float y, float width, float height) {
        // Source rectangle values come from helpers.sheetFrameValue and the sprite is drawn at the
        // width and height the caller gives, with no halving.
        canvas.drawImage(helpers.sheetSprites[sheet], x, y, width, height, helpers.sheetFrameValue(sheet, frame, 0), helpers.sheetFrameValue(sheet, frame, 1), helpers.sheetFrameValue(sheet, frame, 2), helpers.sheetFrameValue(sheet, frame, 3));
    }

    /**
     * Draws at half the source size taken from the table that index selects; an index outside 0 to
     * 2 draws nothing.
     */
    public void drawFrame(int index, int sheet, int frame, float x, float y) {
        if (index == 0) {
            drawFrameSized(index, sheet, frame, x, y, frames[sheet][frame][2] / 2, frames[sheet][frame][3] / 2);
        }
        if (index == 1) {
            drawFrameSized(index, sheet, frame, x, y, altFrames[sheet][frame][2] / 2, altFrames[sheet][frame][3] / 2);
        }
        if (index == 2) {
            drawFrameSized(index, sheet, frame, x, y, helpers.tileFrameValue(sheet, frame, 2) / 2, helpers.tileFrameValue(sheet, frame, 3) / 2);
        }
    }

    /**
     * Index 0 pairs sprites with frames, index 1 pairs tempSprites with altFrames, and index 2
     * takes the sprite and source rectangle from helpers' tile data.
     */
    public void drawFrameSized(int index, int sheet, int frame, float x, float y, float width, float height) {
        if (index == 0) {
            canvas.drawImage(sprites[sheet], x, y, width, height, frames[sheet][frame][0], frames[sheet][frame][1], frames[sheet][frame][2], frames[sheet][frame][3]);
        }
        if (index == 1) {
            canvas.drawImage(tempSprites[sheet], x, y, width, height, altFrames[sheet][frame][0], altFrames[sheet][frame][1], altFrames[sheet][frame][2], altFrames[sheet][frame][3]);
        }
        if (index == 2) {
            canvas.drawImage(helpers.tileSprites[sheet], x, y, width, height, helpers.tileFrameValue(sheet, frame, 0), helpers.tileFrameValue(sheet, frame, 1), helpers.tileFrameValue(sheet, frame, 2), helpers.tileFrameValue(sheet, frame, 3));
        }
    }

    public void showMessage(String message) {
        uiFrame.showMessage(message);
    }

    public void drawShadowText(String s, float x, float y, float r, float g, float b, float a, float shadowR, float shadowG, float shadowB,
            float shadowA) {
        // Left aligned with no style.
        drawShadowTextAligned(s, x, y, null, "0", r, g, b, a, shadowR, shadowG, shadowB, shadowA);
    }

    public void drawShadowTextAligned(String s, float x, float y, String style, String align, float r, float g, float b, float a,
            float shadowR, float shadowG, float shadowB, float shadowA) {
        // shadow drawn three times around the text, then the text itself
        canvas.setColor(shadowR, shadowG, shadowB, shadowA);
        helpers.drawPlainText(s, 1.0f + x, 0.0f + y, align);
        helpers.drawPlainText(s, 0.0f + x, 1.0f + y, align);
        helpers.drawPlainText(s, 1.0f + x, 1.0f + y, align);
        canvas.setColor(r, g, b, a);
        helpers.drawStyledText(s, x, y, style, align);
        // The color is reset to opaque white so later draws are not tinted.
        canvas.setColor(255.0f, 255.0f, 255.0f, 255.0f);
    }

    public void onAction(String gameEvent, int i) {
        // Both arguments are ignored; every call runs the same three steps.
        update();
        collectActiveIndices();
        sound.play(1107);
    }

    public void drawSprite(Sprite sprite, int[] frame, float x, float y) {
        // Draws at half the frame's source size with x and y as the top-left corner.
        drawSpriteSized(sprite, frame, x, y, frame[2] / 2.0f, frame[3] / 2.0f);
    }

    public void drawSpriteScaled(Sprite sprite, int[] frame, float x, float y, float scale) {
        // Centres the sprite on x and y: a frame 40 wide at scale 1 is drawn 20 wide starting 10
        // left of x.
        drawSpriteSized(sprite, frame, x - frame[2] * scale / 4.0f, y - frame[3] * scale / 4.0f, frame[2] * scale / 2.0f, frame[3] * scale / 2.0f);
    }

    public void drawSpriteSized(Sprite sprite, int[] frame, float x, float y, float width, float height) {
        canvas.drawImage(sprite, x, y, width, height, frame[0], frame[1], frame[2], frame[3]);
    }

    /**
     * Each readNumber call reads the next value, so the order of these assignments must match the
     * order in which values were written.
     */
    void loadRecords(Record record) {
        // read order matches the saved order; missing values become 0
        Number number = uiFrame.readNumber(record);
        bestNormal = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestCount = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestSlot = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestScore3 = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        difficulty = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        currentStage = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        continues = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        hitPoints = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestScore = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        normalPlayCount = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        colIndex = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusCount = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        chainLeft = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        chainRight = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusLayer = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestScore2 = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestStage = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestTime = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        moveLeftDir = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bestCombo = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        coinCount2 = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusA = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusB = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusBase = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        credits = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        comboLevel = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusCount2 = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bombCount2 = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        coinCount = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusFlag = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusMax = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusMin = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusBoost = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusC = number == null ? 0 : number.intValue();
        number = uiFrame.readNumber(record);
        bonusD = number == null ? 0 : number.intValue();
    }

    /**
     * A nested call only flushes the writer and releases the reader, so both are still closed out
     * while the outer call keeps its values. Each sync call gets the current field and returns the
     * new value, and the five calls must keep the same order on both sides of the exchange.
     */
    void syncSettings(RecordWriter writer, Record reader) {
        // guard against re-entry while a sync is already running
        if (syncing) {
            uiFrame.flush(writer);
            uiFrame.release(reader);
        } else {
            syncing = true;
            bannerVisible = helpers.syncFlag(bannerVisible, writer, reader);
            bannerVisible2 = helpers.syncFlag(bannerVisible2, writer, reader);
            bannerState = helpers.syncValue(bannerState, writer, reader);
            currentTarget = helpers.syncValue(currentTarget, writer, reader);
            resultScore = helpers.syncValue(resultScore, writer, reader);
            uiFrame.flush(writer);
            uiFrame.release(reader);
            syncing = false;
        }
    }

    /**
     * Stage levels are copied only when retFrame is true, and loadedLevels needs at least
     * stageCount entries; animArray is not read and the result is false on every path.
     */
    public boolean loadStageTable(int animArray, boolean retFrame) {
        if (retFrame) {
            for (int i = 0; i < config.progress.stageCount; i++) {
                loadedLevels[i] = effectPlayer.stageLevels[i];
            }
            // cursorColumn takes the level of the current stage, so currentStage must lie within
            // the copied range.
            cursorColumn = loadedLevels[currentStage];
            return false;
        }
        return false;
    }
}
