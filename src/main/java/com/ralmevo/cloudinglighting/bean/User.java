package com.ralmevo.cloudinglighting.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The signed-in user as the server sends it, kept in the database by Account.
 */
@Table(name = "User")
public class User extends Model {
    @Column(name = "userId")
    private String userId;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "headPic")
    private String headPic;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
