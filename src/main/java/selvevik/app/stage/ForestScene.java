package selvevik.app.stage;

import jp.brironor.GameProgress;
import jp.evtanix.GameScene;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GlRenderer;
import jp.obdeTia.Scene;

/**
 * The app's scene (GameConfig.currentScene): it sets up the purchase and the game progress, and
 * holds the play that GameScene starts and ends.
 *
 * The play: the hero stands at characterX on the ground while the run goes along a Segment.
 * Objects (Gadget) are thrown at him from either side on an arc as high as the segment's
 * maxHeight; a swipe of the finger (Enemy) is a slash (Bullet, its trail Anchors) that knocks
 * back every object it crosses. A slash that crosses none is a miss and breaks the combo. Each
 * object knocked back scores 10 times the combo. An object that reaches the hero ends the play
 * with a defeat (resultType 1, which offers a continue); a run that reaches the segment's end
 * ends it with resultType 2.
 */
public class ForestScene implements Scene {
    public GameProgress game;
    /** GameScene, which starts the play and reads its score. */
    public GameScene gameScene;
    final GameConfig config;

    static final float GROUND = 360.0f;
    /** The shortest swipe that counts as a slash, and how near an object it must pass. */
    static final float SLASH_LENGTH = 30.0f;
    static final float HIT_RADIUS = 24.0f;
    /** Per level (NORMAL, HELL, S.HELL; the event stages 0-2 alike): frames between objects, run speed. */
    static final int[] SPAWN_RATES = {70, 50, 35};
    static final float[] SPEEDS = {1.0f, 1.25f, 1.5f};

    Segment segment = new Segment();
    Bubble round = new Bubble();
    Enemy finger = new Enemy();
    Spark[] sparks = new Spark[16];

    ForestScene(GameConfig config) {
        this.config = config;
    }

    /**
     * Makes the scene the app's current scene and sets up the purchase (AppSetup.setupPurchase),
     * which must come before GameScene is built.
     */
    public static ForestScene start(GameConfig config) {
        ForestScene scene = new ForestScene(config);
        config.currentScene = scene;
        AppSetup.setupPurchase(config);
        return scene;
    }

    /** A new run, or after a continue the same run without the objects that were in the air. */
    @Override
    public void resetState() {
        if (!GameScene.continuing) {
            int level = GameScene.currentStage % 3;
            segment = new Segment();
            segment.startX = 0;
            segment.endX = game.runLength;
            segment.startY = GROUND;
            segment.endY = GROUND;
            segment.speed = SPEEDS[level];
            segment.spawnRate = SPAWN_RATES[level];
            segment.delay = 50;
            segment.stageIndex = level;
            segment.slashes = new Bullet[4];
            round = new Bubble();
            round.level = level;
        }
        segment.objects = new Gadget[8];
        segment.timer = 0;
        finger = new Enemy();
        GameScene.characterX = GameConfig.screenWidth / 2;
        GameScene.characterY = GROUND;
    }

    @Override
    public void update() {
        if (GameScene.gameState != 1 || GameScene.resultType != 0) {
            return;
        }
        track(config.touch.press.x != 0, config.touch.position.x, config.touch.position.y);
        segment.timer++;
        if (segment.timer >= segment.delay && (segment.timer - segment.delay) % segment.spawnRate == 0) {
            spawn();
        }
        for (int i = 0; i < segment.objects.length; i++) {
            Gadget g = segment.objects[i];
            if (g != null && fly(g)) {
                segment.objects[i] = null;
            }
        }
        for (int i = 0; i < segment.slashes.length; i++) {
            Bullet b = segment.slashes[i];
            if (b != null && (b.alpha -= b.decay) <= 0) {
                segment.slashes[i] = null;
            }
        }
        for (int i = 0; i < sparks.length; i++) {
            if (sparks[i] != null && ++sparks[i].age >= sparks[i].lifetime) {
                sparks[i] = null;
            }
        }
        segment.progress += segment.speed;
        if (segment.progress >= segment.endX - segment.startX) {
            segment.finished = true;
            segment.cleared = true;
            end(2);
        }
    }

    private void end(int resultType) {
        round.finished = true;
        gameScene.score = round.score;
        GameScene.resultType = resultType;
    }

    /** An object thrown from the left (speed above 0) or the right. */
    private void spawn() {
        for (int i = 0; i < segment.objects.length; i++) {
            if (segment.objects[i] == null) {
                Gadget g = new Gadget(config.dialogManager);
                float step = Math.abs(g.speed) / 10.0f * segment.speed;
                float from = g.speed > 0 ? -16 : GameConfig.screenWidth + 16;
                g.maxLife = (int) Math.ceil(Math.abs(GameScene.characterX - from) / step);
                g.x = (int) from;
                g.y = (int) GROUND;
                g.step = step;
                g.visible = true;
                segment.objects[i] = g;
                return;
            }
        }
    }

    /** Moves an object one frame; true once it has left the screen after a slash. */
    private boolean fly(Gadget g) {
        int direction = g.speed > 0 ? 1 : -1;
        if (g.bounced) {
            g.x -= direction * g.step * 2;
            g.y -= 6;
            return g.x < -32 || g.x > GameConfig.screenWidth + 32 || g.y < -32;
        }
        g.life++;
        float from = direction > 0 ? -16 : GameConfig.screenWidth + 16;
        float f = Math.min(1.0f, g.life / (float) g.maxLife);
        g.x = (int) (from + direction * g.step * g.life);
        g.y = (int) (GROUND - 4 * segment.maxHeight * f * (1 - f));
        if (g.life >= g.maxLife) {
            g.landed = true;
            end(1);
        }
        return false;
    }

    /** Follows the finger: a press starts a swipe, its release makes the slash. */
    private void track(boolean down, float x, float y) {
        if (down && !finger.down) {
            finger.down = true;
            finger.startX = finger.lastX = x;
            finger.startY = finger.lastY = y;
            finger.distance = 0;
        } else if (down) {
            finger.fingerSpeed = (float) Math.hypot(x - finger.lastX, y - finger.lastY);
            finger.moved |= finger.fingerSpeed > 0;
            finger.lastX = x;
            finger.lastY = y;
            finger.distance = (float) Math.hypot(x - finger.startX, y - finger.startY);
        } else if (finger.down) {
            finger.down = false;
            if (finger.distance >= SLASH_LENGTH) {
                slash(finger.startX, finger.startY, finger.lastX, finger.lastY);
            }
            finger.moved = false;
        }
    }

    /** A slash along the swipe: every object it passes near is knocked back and scores. */
    void slash(float x1, float y1, float x2, float y2) {
        Bullet b = new Bullet(config.dialogManager);
        b.active = true;
        b.visible = true;
        b.alpha = 255;
        b.decay = 25;
        b.angle = (float) Math.atan2(y2 - y1, x2 - x1);
        Anchor[] trail = new Anchor[7];
        for (int i = 0; i < trail.length; i++) {
            trail[i] = new Anchor(x1 + (x2 - x1) * i / 6, y1 + (y2 - y1) * i / 6, 6, 6);
        }
        b.trailA = trail[0];
        b.trailB = trail[1];
        b.trailC = trail[2];
        b.trailD = trail[3];
        b.trailE = trail[4];
        b.trailF = trail[5];
        b.trailG = trail[6];
        for (Gadget g : segment.objects) {
            if (g != null && !g.bounced && distance(g.x, g.y, x1, y1, x2, y2) < HIT_RADIUS) {
                g.bounced = true;
                b.hit = true;
                b.slashCount++;
                round.hits++;
                round.combo++;
                round.maxCombo = Math.max(round.maxCombo, round.combo);
                round.score += 10 * round.combo;
                segment.kills++;
                segment.lastHit = (int) segment.timer;
                spark(g.x, g.y);
            }
        }
        if (!b.hit) {
            round.misses++;
            round.combo = 0;
        }
        segment.combo = round.combo;
        for (int i = 0; i < segment.slashes.length; i++) {
            if (segment.slashes[i] == null) {
                segment.slashes[i] = b;
                break;
            }
        }
    }

    private void spark(float x, float y) {
        for (int i = 0; i < sparks.length; i++) {
            if (sparks[i] == null) {
                Spark s = new Spark();
                s.x = x;
                s.y = y;
                s.lifetime = 10;
                sparks[i] = s;
                return;
            }
        }
    }

    /** Distance from a point to the segment between two others. */
    static float distance(float px, float py, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float t = Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / (dx * dx + dy * dy)));
        return (float) Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
    }

    @Override
    public void clearEffects() {
        sparks = new Spark[16];
    }

    /** Sky and ground; the ground's marks scroll with the run. */
    @Override
    public void drawBackground() {
        GlRenderer canvas = config.glRenderer;
        canvas.setColor(120.0f, 190.0f, 240.0f, 255.0f);
        canvas.fillRect(0, 0, GameConfig.screenWidth, GROUND);
        canvas.setColor(60.0f, 130.0f, 50.0f, 255.0f);
        canvas.fillRect(0, GROUND, GameConfig.screenWidth, GameConfig.screenHeight - GROUND);
        canvas.setColor(40.0f, 90.0f, 30.0f, 255.0f);
        for (float x = -(segment.progress % 40); x < GameConfig.screenWidth; x += 40) {
            canvas.fillRect(x, GROUND + 10, 20, 6);
        }
        canvas.setColor(255.0f, 255.0f, 255.0f, 255.0f);
    }

    /** The objects where the play stopped, behind the result. */
    @Override
    public void drawResultLayer() {
        drawObjects();
    }

    /** While a play runs: the objects, the hero, the slashes, the sparks and the score. */
    @Override
    public void drawOverlay() {
        if (GameScene.gameState != 1) {
            return;
        }
        GlRenderer canvas = config.glRenderer;
        drawObjects();
        canvas.setColor(40.0f, 60.0f, 200.0f, 255.0f);
        canvas.fillRect(GameScene.characterX - 10, GameScene.characterY - 40, 20, 40);
        for (Bullet b : segment.slashes) {
            if (b != null) {
                canvas.setColor(255.0f, 255.0f, 255.0f, b.alpha);
                for (Anchor a : new Anchor[]{b.trailA, b.trailB, b.trailC, b.trailD, b.trailE, b.trailF, b.trailG}) {
                    canvas.fillRect(a.left - a.width / 2, a.top - a.height / 2, a.width, a.height);
                }
            }
        }
        canvas.setColor(255.0f, 230.0f, 0.0f, 255.0f);
        for (Spark s : sparks) {
            if (s != null) {
                canvas.fillRect(s.x - 8 + s.age, s.y - 8 + s.age, 16 - 2 * s.age, 16 - 2 * s.age);
            }
        }
        canvas.setColor(255.0f, 255.0f, 255.0f, 255.0f);
        gameScene.drawNumberShadow(round.score, GameConfig.viewRight - 1.0f, 1.0f + GameConfig.viewTop, "1", 0, 0, 0, 255);
    }

    private void drawObjects() {
        GlRenderer canvas = config.glRenderer;
        canvas.setColor(220.0f, 60.0f, 30.0f, 255.0f);
        for (Gadget g : segment.objects == null ? new Gadget[0] : segment.objects) {
            if (g != null) {
                canvas.fillRect(g.x - 8, g.y - 16, 16, 16);
            }
        }
        canvas.setColor(255.0f, 255.0f, 255.0f, 255.0f);
    }
}
