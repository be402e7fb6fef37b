package callback.text;

/**
 * Reports one outcome: a path on success or a message on failure.
 */
public interface StringListener {

    /**
     * 成功回调
     */
    void onSuccess(String path);

    /**
     * 失败回调
     *
     * @param msg error msg
     */
    void onFailure(String msg);
}
