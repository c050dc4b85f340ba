/*
 * A chat message with id, cid, sender, type, content and creation time; content is its only
 * settable field, so it can be replaced in place.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * A chat message. type 1 is text, 2 a goods link, 3 an image.
 */
public class MessageValues implements Serializable {
    private String id;
    private int cid;
    private String from;
    private int type;
    /**
     * Nothing here parses content by type; whoever reads it decides what to do from getType.
     */
    private String content;
    /**
     * create_time is a String here, unlike the long times of other classes, so it must be parsed
     * before comparing or sorting.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
