/*
 * Nickname and logo of the user who received a commission share (CommissionShareValues.to_user);
 * read-only and Serializable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CommissionShareUserValues implements Serializable {
    private String nickname;
    private String logo;

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }
}
