/*
 * A plain holder of one search word, null until set.
 */
package app.model.share;

public class SearchWord {
    public String word;
}
