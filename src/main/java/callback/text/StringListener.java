package callback.text;

/**
 * Reports a device id when the device connects or when it is removed.
 */
public interface StringListener {

    /**
     * 成功回调
     */
    void notifyDeviceConnected(String path);

    /**
     * 失败回调
     *
     * @param msg error msg
     */
    void notifyDeviceRemoved(String msg);
}
