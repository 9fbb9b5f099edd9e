/*
 * Serializable bean grouping a role, a face URL and three nested objects, each behind a plain
 * getter and setter with no checks.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class UserAllObj extends BaseEntityObj {

    private CoachInfoObj coachInfo;
    private UserInfoObj userInfo;
    /**
     * Defaults to -1 rather than Java's 0, so a role that was never set can be told apart from a
     * role of 0.
     */
    private int role = -1;
    private String faceUrl;
    private TokenObj mvpToken;

    public CoachInfoObj getCoachInfo() {
        return coachInfo;
    }

    public void setCoachInfo(CoachInfoObj coachInfo) {
        this.coachInfo = coachInfo;
    }

    public UserInfoObj getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoObj userInfo) {
        this.userInfo = userInfo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public TokenObj getMvpToken() {
        return mvpToken;
    }

    public void setMvpToken(TokenObj mvpToken) {
        this.mvpToken = mvpToken;
    }
}
