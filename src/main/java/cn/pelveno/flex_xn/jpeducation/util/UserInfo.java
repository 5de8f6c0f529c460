/*
 * Keeps the logged-in learner as one shared object that callers read and write field by field;
 * setInstance swaps in another, and clear installs a blank one, leaving the object it was called
 * on unchanged.
 */
package cn.pelveno.flex_xn.jpeducation.util;

/**
 * 当前登录的学员，由登录接口的应答填写
 */
public class UserInfo {
    private static UserInfo sInstance = new UserInfo();

    public String UserId;
    public String LoginId;
    public String StuImg;
    public String idCard;
    public String userName;
    public String trainType = "";
    public int CurrentStudySubject;
    public int Area;

    public static UserInfo getInstance() {
        return sInstance;
    }

    public static void setInstance(UserInfo userInfo) {
        sInstance = userInfo;
    }

    public void clear() {
        sInstance = new UserInfo();
    }
}
