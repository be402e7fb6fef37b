package callback.text;

/**
 * Progress and error reports both carry the path they belong to.
 */
public interface StringIntListener {
    void onUpdate(String path, int progress);

    void onError(String path, int code);
}
