/*
 * A name paired with a url, both read-only through getters.
 */
package so.shanku.cloudbusiness.values;

public class SearchValues {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
