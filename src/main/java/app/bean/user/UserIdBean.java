package app.bean.user;

/**
 * The user id and token that the server gives a device.
 */
public class UserIdBean {
    public String userId;
    public String token;
}
