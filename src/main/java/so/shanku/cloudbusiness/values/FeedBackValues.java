package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * A feedback or one reply to it. user_type 1 marks a reply from the platform; its pictures come
 * under "image_list", the key the app sends them under (UserFeedBack / reply requests).
 */
public class FeedBackValues {
    private int id;
    private String content;
    private long create_time;
    private int user_type;
    private List<String> image_list;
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
        return image_list;
    }

    public boolean isHasNewReply() {
        return hasNewReply;
    }

    public void setHasNewReply(boolean hasNewReply) {
        this.hasNewReply = hasNewReply;
    }
}
