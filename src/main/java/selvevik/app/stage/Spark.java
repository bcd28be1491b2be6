package selvevik.app.stage;

// エフェクトのデータ構造
class Spark {
    float x, y;         // 座標
    float velocityX, velocityY;           // 速度
    /**
     * age and lifetime are both counted in frames, so they can be compared directly.
     */
    int age, lifetime;     // 経過フレーム数、寿命（フレーム数）
    int kind;     // スプライトの種別

}
