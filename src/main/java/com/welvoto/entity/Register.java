/*
 * An answer carrying a User, a token, a type and an isQuickSayHello flag. All are text except the
 * user, and all stay null until set.
 */
package com.welvoto.entity;

public class Register extends BaseModel {

    private User userPandora;
    private String token;
    private String type;
    private String isQuickSayHello;

    public User getUserPandora() { return userPandora; }
    public void setUserPandora(User userPandora) { this.userPandora = userPandora; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getIsQuickSayHello() { return isQuickSayHello; }
    public void setIsQuickSayHello(String isQuickSayHello) { this.isQuickSayHello = isQuickSayHello; }
}
