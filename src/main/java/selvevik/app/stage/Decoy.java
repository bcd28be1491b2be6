/*
 * Plain data for one decoy effect: position, radius, alpha, speed and age.
 */
package selvevik.app.stage;

// おとり・残像エフェクト
class Decoy {
    float x, y, radius, alpha, speed;
    int age;
}
