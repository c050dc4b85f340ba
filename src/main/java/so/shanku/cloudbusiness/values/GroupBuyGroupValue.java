/*
 * Represents one group inside a group-buy campaign: its creator, creation and remaining time, how
 * many members are still needed, its members, its parent GroupBuyValue, and completion or failure
 * details. Two methods add behaviour to the accessors. getGroup_buy_user_list copies this group's
 * uid into every member it returns. getGroupUserCreateTime finds the member whose uid matches
 * Utils.getUid().
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import so.shanku.cloudbusiness.utils.Utils;

public class GroupBuyGroupValue implements Serializable {
    private int id;
    private int uid;
    private int create_time;
    private int left_time;
    private int left_user_amount;
    private UserValue user;
    private List<GroupBuyUserValue> group_buy_user_list;
    private GroupBuyValue group_buy;
    private int status;    //0 进行中 1 成团 2拼团失败
    private long complete_time;
    private long fail_time;
    private String fail_msg;

    public long getFail_time() {
        return fail_time;
    }

    public void setFail_time(long fail_time) {
        this.fail_time = fail_time;
    }

    public String getFail_msg() {
        return fail_msg;
    }

    public void setFail_msg(String fail_msg) {
        this.fail_msg = fail_msg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getLeft_time() {
        return left_time;
    }

    public void setLeft_time(int left_time) {
        this.left_time = left_time;
    }

    public int getLeft_user_amount() {
        return left_user_amount;
    }

    public void setLeft_user_amount(int left_user_amount) {
        this.left_user_amount = left_user_amount;
    }

    public UserValue getUser() {
        return user;
    }

    public GroupBuyValue getGroup_buy() {
        return group_buy;
    }

    public void setGroup_buy(GroupBuyValue group_buy) {
        this.group_buy = group_buy;
    }

    public void setUser(UserValue user) {
        this.user = user;
    }

    /**
     * Before returning, stamps every member with this group's uid through setGroupCreatorUid, so
     * each call rewrites the members in place. Code that reads the field directly, as
     * getGroupUserCreateTime does, sees only whatever creator uid was last stamped. A null list is
     * returned as null.
     */
    public List<GroupBuyUserValue> getGroup_buy_user_list() {
        if (group_buy_user_list != null) {
            for (GroupBuyUserValue value : group_buy_user_list) {
                value.setGroupCreatorUid(uid);
            }
        }
        return group_buy_user_list;
    }

    /**
     * Returns the create time of the member whose uid, as decimal text, equals Utils.getUid().
     * Returns 0 for a null or empty list or when nobody matches.
     */
    public long getGroupUserCreateTime() {
        if (group_buy_user_list == null || group_buy_user_list.size() == 0) {
            return 0;
        }
        // Scans in list order and returns on the first match, so when uids repeat the earliest
        // member's create time wins.
        for (GroupBuyUserValue value : group_buy_user_list) {
            if (TextUtils.equals(String.valueOf(value.getUid()), Utils.getUid())) {
                return value.getCreate_time();
            }
        }
        return 0;
    }

    public void setGroup_buy_user_list(List<GroupBuyUserValue> group_buy_user_list) {
        this.group_buy_user_list = group_buy_user_list;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(long complete_time) {
        this.complete_time = complete_time;
    }
}
