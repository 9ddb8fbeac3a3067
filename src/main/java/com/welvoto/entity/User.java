/*
 * Gathers one user's full profile: a UserBase for the basic fields, lists of images and question
 * tags, two counters, and many lifestyle and preference values. Every member is a plain field
 * behind a getter and setter with no checks, so ints start at 0 and references at null until set.
 * The getters hand back the stored objects themselves, so a caller that edits the returned
 * UserBase or list edits this User too.
 */
package com.welvoto.entity;

import java.util.List;

public class User {

    /**
     * The nickname, age and other basic fields live in this object, not in User; a User whose
     * setUserBaseEnglish was never called returns null here.
     */
    private UserBase userBaseEnglish;
    /**
     * Stored and returned as the same list object, not a copy, so adding to the returned list
     * changes this User.
     */
    private List<Image> listImage;
    private List<TQuestionTag> questionTags;
    /**
     * Plain int counters with no bounds; the setters accept any value, negatives included.
     */
    private int beanCurrencyCount;
    private int likeValueCurrentCount;
    private String account;
    private String password;
    private String birthday;
    private String ethnicity;
    private int weight;
    private int haveKids;
    private int smoke;
    private int drink;
    private int faith;
    private int wantsKids;
    private String sports;
    private String books;
    private String travel;
    private String pets;
    private int exerciseHabits;
    /**
     * A single String, unlike the List fields above.
     */
    private String listHobby;
    private String characteristics;
    /**
     * UserBase has its own occupation and sign; the two pairs are separate fields, so setting one
     * leaves the other as it was.
     */
    private int occupation;
    private int sign;
    private int relationship;
    /**
     * ints here, while SeeMeUser keeps fields of the same names as Strings.
     */
    private int isMatched;
    private int isSayHello;

    public UserBase getUserBaseEnglish() { return userBaseEnglish; }
    public void setUserBaseEnglish(UserBase userBaseEnglish) { this.userBaseEnglish = userBaseEnglish; }

    public List<Image> getListImage() { return listImage; }
    public void setListImage(List<Image> listImage) { this.listImage = listImage; }

    public List<TQuestionTag> getQuestionTags() { return questionTags; }
    public void setQuestionTags(List<TQuestionTag> questionTags) { this.questionTags = questionTags; }

    public int getBeanCurrencyCount() { return beanCurrencyCount; }
    public void setBeanCurrencyCount(int beanCurrencyCount) { this.beanCurrencyCount = beanCurrencyCount; }

    public int getLikeValueCurrentCount() { return likeValueCurrentCount; }
    public void setLikeValueCurrentCount(int likeValueCurrentCount) { this.likeValueCurrentCount = likeValueCurrentCount; }

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }

    public String getEthnicity() { return ethnicity; }
    public void setEthnicity(String ethnicity) { this.ethnicity = ethnicity; }

    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }

    public int getHaveKids() { return haveKids; }
    public void setHaveKids(int haveKids) { this.haveKids = haveKids; }

    public int getSmoke() { return smoke; }
    public void setSmoke(int smoke) { this.smoke = smoke; }

    public int getDrink() { return drink; }
    public void setDrink(int drink) { this.drink = drink; }

    public int getFaith() { return faith; }
    public void setFaith(int faith) { this.faith = faith; }

    public int getWantsKids() { return wantsKids; }
    public void setWantsKids(int wantsKids) { this.wantsKids = wantsKids; }

    public String getSports() { return sports; }
    public void setSports(String sports) { this.sports = sports; }

    public String getBooks() { return books; }
    public void setBooks(String books) { this.books = books; }

    public String getTravel() { return travel; }
    public void setTravel(String travel) { this.travel = travel; }

    public String getPets() { return pets; }
    public void setPets(String pets) { this.pets = pets; }

    public int getExerciseHabits() { return exerciseHabits; }
    public void setExerciseHabits(int exerciseHabits) { this.exerciseHabits = exerciseHabits; }

    public String getListHobby() { return listHobby; }
    public void setListHobby(String listHobby) { this.listHobby = listHobby; }

    public String getCharacteristics() { return characteristics; }
    public void setCharacteristics(String characteristics) { this.characteristics = characteristics; }

    public int getOccupation() { return occupation; }
    public void setOccupation(int occupation) { this.occupation = occupation; }

    public int getSign() { return sign; }
    public void setSign(int sign) { this.sign = sign; }

    public int getRelationship() { return relationship; }
    public void setRelationship(int relationship) { this.relationship = relationship; }

    public int getIsMatched() { return isMatched; }
    public void setIsMatched(int isMatched) { this.isMatched = isMatched; }

    public int getIsSayHello() { return isSayHello; }
    public void setIsSayHello(int isSayHello) { this.isSayHello = isSayHello; }
}
