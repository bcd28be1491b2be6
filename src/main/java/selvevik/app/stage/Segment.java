package selvevik.app.stage;

// ステージを構成するセグメントのデータ
class Segment {
    float startX, startY, endX, endY, speed;
    Gadget[] objects;
    Bullet[] slashes;
    float maxHeight, gravity;
    boolean cleared;
    int stageIndex;       // ステージ番号
    float progress, timer, delay, spawnRate, threshold;
    int lastHit, combo, kills;
    boolean paused, finished;
    int lastIndex;

    Segment() {
        // -1 marks nothing recorded yet, distinct from index 0; objects and slashes stay null until
        // assigned.
        lastHit = -1;
        combo = 0;
        kills = 0;
        paused = false;
        finished = false;
        lastIndex = -1;
        maxHeight = 140.0f;
    }

}
