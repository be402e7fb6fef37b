/*
 * A plain holder pairing a category id with its name, both nullable.
 */
package app.model.share;

public class ShareCategory {
    public String id;
    public String name;
}
