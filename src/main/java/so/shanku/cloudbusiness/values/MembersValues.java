package so.shanku.cloudbusiness.values;

/**
 * A chat member. memeberDataValues is parsed from the member's data object and set by hand.
 */
public class MembersValues {
    private String member;
    private MemeberDataValues memeberDataValues;

    public String getMember() {
        return member;
    }

    public MemeberDataValues getMemeberDataValues() {
        return memeberDataValues;
    }

    public void setMemeberDataValues(MemeberDataValues memeberDataValues) {
        this.memeberDataValues = memeberDataValues;
    }

    public static class MemeberDataValues {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
