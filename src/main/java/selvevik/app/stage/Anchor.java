/*
 * Holds one anchor's rectangle, a frame counter, an integer copy of the width and a state, with
 * both counters starting at zero.
 */
package selvevik.app.stage;

// 軌跡上のアンカーポイント
class Anchor {
    float left;       // 左端X
    float top;        // 開始Y
    float width;      // 幅
    float height;     // 高さ
    int elapsed;    // 経過フレーム数

    int sizeX, state;   // 幅の整数値、状態

    Anchor(float x, float y, float w, float h) {
        left = x;
        top = y;
        width = w;
        height = h;
        elapsed = 0;

        // The cast truncates the width: for example, 12.7 gives 12.
        sizeX = (int) width;
        state = 0;
    }
}
