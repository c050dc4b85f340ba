package so.shanku.cloudbusiness.values;

/**
 * A system message. status 1 means unread; the list sets 9 once it has been read.
 */
public class UserMessageValues {
    private int id;
    private String title;
    private String content;
    private int status;
    private long create_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }
}
