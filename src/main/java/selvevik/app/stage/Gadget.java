/*
 * Holds a gadget's motion, colour and life. For example, randomInt returning 5 and then 0 gives a
 * speed of −25, and the gadget starts hidden.
 */
package selvevik.app.stage;

import jp.obdeTia.DialogManager;

// ガジェットのデータ構造
class Gadget {
    float step;
    int x, y, speed;
    float spin;
    int color;
    int life, maxLife;

    boolean landed, bounced;    // 接地済みフラグ、跳ね返り済みフラグ

    boolean visible;

    Gadget(DialogManager rng) {
        // 速さは 20〜39、向きはランダム
        speed = 20 + rng.randomInt(20);
        if (rng.randomInt(2) == 0) {
            speed = 0 - speed;
        }
        landed = false;
        bounced = false;

        visible = false;
    }
}
