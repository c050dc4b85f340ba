/*
 * Serializable user record of id, nickname and logo, exposed through plain getters and setters.
 * The nickname starts with a fixed non-null default, so getUser_nick_name returns that string
 * until a setter replaces it.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class UserValue implements Serializable{

    private int id;
    private String user_nick_name="dsfsdf";
    private String user_logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }
}
