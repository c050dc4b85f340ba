package so.shanku.cloudbusiness.values;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation of one goods in AppraiseInfoEntity.comment_list. tag_list starts empty, because
 * the chosen tags are added to it one by one.
 */
public class Comment {
    private String score;
    private String content;
    private String is_anonymous;
    private List<String> tag_list = new ArrayList<>();
    private List<String> img_list;

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public List<String> getTag_list() {
        return tag_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }
}
