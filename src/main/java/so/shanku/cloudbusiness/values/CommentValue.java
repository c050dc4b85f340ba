/*
 * A goods comment with its score, time, sku name, pictures and tags, plus its author, an appended
 * comment and a reply, each held in its own type. CommentValue is Serializable, so CommentUser and
 * CommentAppendOrReplayValues must stay Serializable too, or serializing a comment that holds them
 * fails.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

/**
 * A goods comment. user, append and replay are parsed apart from the comment object and set by
 * the presenter.
 */
public class CommentValue implements Serializable {
    private String content;
    private float score;
    private long create_time;
    private String sku_key_name;
    /**
     * img_list is an array while tag_list is a List, and either may be null. getImg_list returns
     * the array itself, so a caller's changes to it show in this object.
     */
    private String[] img_list;
    private List<String> tag_list;
    private CommentUser user;
    /**
     * append and replay share one type. Until the presenter sets them they are null, so a null
     * object must be treated as absent just like an id of 0.
     */
    private CommentAppendOrReplayValues append;
    private CommentAppendOrReplayValues replay;

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getSku_key_name() {
        return sku_key_name;
    }

    public String[] getImg_list() {
        return img_list;
    }

    public List<String> getTag_list() {
        return tag_list;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public CommentAppendOrReplayValues getAppend() {
        return append;
    }

    public void setAppend(CommentAppendOrReplayValues append) {
        this.append = append;
    }

    public CommentAppendOrReplayValues getReplay() {
        return replay;
    }

    public void setReplay(CommentAppendOrReplayValues replay) {
        this.replay = replay;
    }

    /**
     * An appended comment or a shop reply. An id of 0 means there is none.
     */
    public static class CommentAppendOrReplayValues implements Serializable {
        private int id;
        private String content;
        private long create_time;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
