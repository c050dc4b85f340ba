/*
 * A member of a group buy: uid, join time, an int is_free_charge flag, the user data and the
 * member's group.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * A member of a group buy. groupCreatorUid is not read from the JSON: GroupBuyGroupValue sets it.
 */
public class GroupBuyUserValue implements Serializable {
    private int uid;
    private long create_time;
    private int is_free_charge;
    private UserValue user;
    /**
     * This is a non-transient field, so serializing a member also serializes the group object it
     * holds.
     */
    private GroupBuyGroupValue group_buy_group;
    /**
     * Reads 0 until setGroupCreatorUid is called, so read it only after the group has filled it
     * in.
     */
    private int groupCreatorUid;

    public int getUid() {
        return uid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_free_charge() {
        return is_free_charge;
    }

    public UserValue getUser() {
        return user;
    }

    public GroupBuyGroupValue getGroup_buy_group() {
        return group_buy_group;
    }

    public int getGroupCreatorUid() {
        return groupCreatorUid;
    }

    public void setGroupCreatorUid(int groupCreatorUid) {
        this.groupCreatorUid = groupCreatorUid;
    }
}
