package app.base.http.response;

/**
 * The server's answer: code 0 with data, or another code with a message.
 */
public class SimpleResponse<T> {
    public int code;
    public String msg;
    public T data;
}
