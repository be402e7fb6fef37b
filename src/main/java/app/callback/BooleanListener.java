/*
 * Callback that receives a single true-or-false outcome through onResult.
 */
package app.callback;

public interface BooleanListener {
    void onResult(boolean result);
}
