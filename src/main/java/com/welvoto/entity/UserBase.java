/*
 * Holds the basic profile fields that User, SeeMeUser and the tests' SearchUser embed: id,
 * nickname, age, sex, an Image, an Area, and a set of int and String values. Each field is plain,
 * with a getter and setter that neither check nor copy, so the Image and Area returned are the
 * stored objects and stay null until set.
 */
package com.welvoto.entity;

public class UserBase {

    private String id;
    private String nickName;
    private int age;
    private int sex;
    /**
     * Null until set, so code reading a profile's image must allow for none.
     */
    private Image image;
    private Area area;
    /**
     * A String while age and the other numeric-looking values are ints; it is stored exactly as
     * given, with no parsing.
     */
    private String heightCm;
    /**
     * Separate from User's occupation and sign fields; setting these does not change those.
     */
    private int occupation;
    private int sign;
    private String monologue;
    private int income;
    private int education;
    private int maritalStatus;
    private int isMonthly;
    private int isBeanUser;
    private String country;
    private String spokenLanguage;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }

    public Image getImage() { return image; }
    public void setImage(Image image) { this.image = image; }

    public Area getArea() { return area; }
    public void setArea(Area area) { this.area = area; }

    public String getHeightCm() { return heightCm; }
    public void setHeightCm(String heightCm) { this.heightCm = heightCm; }

    public int getOccupation() { return occupation; }
    public void setOccupation(int occupation) { this.occupation = occupation; }

    public int getSign() { return sign; }
    public void setSign(int sign) { this.sign = sign; }

    public String getMonologue() { return monologue; }
    public void setMonologue(String monologue) { this.monologue = monologue; }

    public int getIncome() { return income; }
    public void setIncome(int income) { this.income = income; }

    public int getEducation() { return education; }
    public void setEducation(int education) { this.education = education; }

    public int getMaritalStatus() { return maritalStatus; }
    public void setMaritalStatus(int maritalStatus) { this.maritalStatus = maritalStatus; }

    public int getIsMonthly() { return isMonthly; }
    public void setIsMonthly(int isMonthly) { this.isMonthly = isMonthly; }

    public int getIsBeanUser() { return isBeanUser; }
    public void setIsBeanUser(int isBeanUser) { this.isBeanUser = isBeanUser; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getSpokenLanguage() { return spokenLanguage; }
    public void setSpokenLanguage(String spokenLanguage) { this.spokenLanguage = spokenLanguage; }
}
