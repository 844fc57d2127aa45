/*
 * A logged-in account: user id, name, password and token, as the login answer and the account
 * cache hold it.
 */
package com.fendatro.sdk.model;

public class LoginInfo {
    private String userID;
    private String username;
    private String password;
    private String token;

    public LoginInfo(String userID, String username, String password, String token) {
        this.userID = userID;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    public String getUserID() { return userID; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public String getToken() { return token; }
}
