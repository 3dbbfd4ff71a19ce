/*
 * Plain data holder for a user record with a name, email, uid and word count. The empty
 * constructor and getter/setter pairs suit Firebase object mapping, and the wCount string is the
 * value SaveWords writes under users/uid.
 */
package com.brarafen.EnglishWordTest;

public class User {

    private String userName;
    private String email;
    private String uId;
    private String wCount;


    public User(){

    }

    public User(String userName, String email, String uId, String wCount) {
        this.userName = userName;
        this.email = email;
        this.uId = uId;
        this.wCount = wCount;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getuId() {
        return uId;
    }

    public String getwCount() {
        return wCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setwCount(String wCount) {
        this.wCount = wCount;
    }

    @Override
    public String toString() {
        // Only the user name is included in the text.
        return "userName="+this.userName;
    }
}
