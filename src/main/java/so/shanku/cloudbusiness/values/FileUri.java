package so.shanku.cloudbusiness.values;

/**
 * An uploaded file: uri is the path the server keeps, url the full address to show it.
 */
public class FileUri {
    private String uri;
    private String url;

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }
}
