package callback.text;

/**
 * Reports a device id when the device connects or when it is removed.
 */
public interface StringListener {

    /**
     * 设备连接回调
     */
    void notifyDeviceConnected(String deviceId);

    /**
     * 设备移除回调
     */
    void notifyDeviceRemoved(String deviceId);
}
