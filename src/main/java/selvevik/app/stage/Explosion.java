package selvevik.app.stage;

// 一時的なパーティクルのデータ
class Explosion {
    /**
     * Holds data only; every field starts at zero until the caller sets it.
     */
    float x, y;         // 位置
    float velocityX, velocityY;          // 速度
    float life;           // 残りの存在時間
    int frames;         // 経過フレーム数

}
