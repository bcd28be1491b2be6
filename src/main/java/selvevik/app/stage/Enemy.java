/*
 * Tracks one pointer gesture's coordinates, distance, phase, finger speed, five pointer IDs and
 * flags. The constructor sets coordinates, distance and IDs to -1, and sets active to true.
 */
package selvevik.app.stage;

// 敵の状態管理
class Enemy {
    float startX, startY, lastX, lastY;
    float distance;
    int phase;
    float fingerSpeed;

    int pointerId, startId, lastId, moveId, upId;

    boolean down, moved, active;

    Enemy() {
        down = false;
        moved = false;
        active = true;

        pointerId = -1;
        startId = -1;
        lastId = -1;
        moveId = -1;
        upId = -1;

        startX = -1;
        startY = -1;
        lastX = -1;
        lastY = -1;

        distance = -1;
        phase = 0;
        fingerSpeed = 0.0f;
    }
}
