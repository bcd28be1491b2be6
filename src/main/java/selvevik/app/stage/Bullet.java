/*
 * Holds one slash's motion values, seven trail anchors, indexes and flags. The constructor draws
 * arm length, swing angle, hand and both offsets from the given DialogManager and resets the rest.
 */
package selvevik.app.stage;

import jp.obdeTia.DialogManager;

class Bullet {
    float speedX, speedY, spin;
    int hand;
    int frame;
    Anchor trailA, trailB, trailC, trailD, trailE, trailF, trailG;
    boolean done;               // 完了フラグ
    int stepIndex, lastIndex;           // 動作ステップ
    int slashCount;               // 斬撃の発生回数
    float alpha, scale, fade, decay;     // 不透明度、拡大率、フェードアウト率、減衰率
    float arcX, arcY, radius;     // 弧の中心X、弧の中心Y、半径
    float angle;         // 角度
    boolean active, hit;         // アクティブフラグ、ヒットフラグ
    boolean pressed, flipped;    // 押下フラグ、反転フラグ
    boolean charged, released;   // 溜め状態、解放済みフラグ
    int targetIndex, trailIndex; // 対象インデックス、軌跡インデックス
    float offsetX, offsetY;     // オフセット
    float armLength, swingAngle;     // 腕の長さ、揺動角度

    boolean visible;

    Bullet(DialogManager rng) {
        angle = 0.0f;
        stepIndex = 0;
        // lastIndex, targetIndex, trailIndex and decay start at -1, while stepIndex and frame
        // start at 0.
        lastIndex = -1;
        alpha = 0.0f;
        scale = 0.0f;
        fade = 0.0f;
        targetIndex = -1;
        trailIndex = -1;
        decay = -1;
        frame = 0;

        // For example, a randomInt of 10 gives 1.5 × 130 = 195.
        armLength = 1.5f * (120 + rng.randomInt(30));
        // swingAngle is in radians, from +30° down to -29°; for example, randomInt 0 gives about
        // 0.524.
        swingAngle = (30 - rng.randomInt(60)) * (float) Math.PI / 180.0f;
        hand = rng.randomInt(3);
        // The offsets scale with armLength: with armLength 195 and a randomInt of 50, the result
        // is (50 − 30) × 195 / 100 = 39.
        offsetX = (rng.randomInt(60) - 30) * armLength / 100.0f;
        offsetY = (rng.randomInt(60) - 30) * armLength / 100.0f;

        done = false;
        active = false;
        hit = false;
        pressed = false;
        flipped = false;
        charged = false;
        released = false;

        visible = false;

        // All seven trail anchors start null until they are assigned.
        trailA = null;
        trailB = null;
        trailC = null;
        trailD = null;
        trailE = null;
        trailF = null;
        trailG = null;
    }
}
