/*
 * Receives text, progress as a double, and a completion signal.
 */
package callback.value;

public interface ValueListener {
    void onText(String text);

    void onProgress(double progress);

    void onComplete();
}
