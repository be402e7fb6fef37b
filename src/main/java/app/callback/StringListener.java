/*
 * Callback that receives one text message through onMessage when called.
 */
package app.callback;

public interface StringListener {
    void onMessage(String message);
}
