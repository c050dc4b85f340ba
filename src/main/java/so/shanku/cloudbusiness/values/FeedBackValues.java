package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * A feedback or one reply to it. user_type 1 marks a reply from the platform.
 */
public class FeedBackValues {
    private int id;
    private String content;
    private long create_time;
    private int user_type;
    private List<String> imageList;
    private boolean hasNewReply;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getUser_type() {
        return user_type;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public boolean isHasNewReply() {
        return hasNewReply;
    }

    public void setHasNewReply(boolean hasNewReply) {
        this.hasNewReply = hasNewReply;
    }
}
