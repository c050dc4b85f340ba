/*
 * Nickname and avatar of a comment's author, the user object held by CommentValue; read-only and
 * Serializable like CommentValue itself.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CommentUser implements Serializable {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
