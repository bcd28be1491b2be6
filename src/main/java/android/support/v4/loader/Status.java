/*
 * The three states a task can be in: pending, running, finished.
 */
package android.support.v4.loader;

enum Status {
    PENDING,
    RUNNING,
    FINISHED
}
