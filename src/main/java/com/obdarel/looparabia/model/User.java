package com.obdarel.looparabia.model;

/**
 * The app's user, as the server sends it and as the request bodies of login, sign-up, change
 * password and profile update send it (the whole object goes through Gson). Every field is a
 * String so that Gson leaves out the ones a request does not set.
 */
public class User {

    private String uid;
    private String name;
    private String mail;
    private String full_name;
    private String dob;
    private String gender;
    private String mobile_number;
    private String landline_number;
    private String school_college_name;
    private String bio;
    /**
     * Country and state ids (taxonomy tids).
     */
    private String user_country;
    private String state;
    private String pictureURL;
    /**
     * Request-only: login sends username and password, sign-up sends pass, change password sends
     * the three *_pwd fields.
     */
    private String username;
    private String password;
    private String pass;
    private String old_pwd;
    private String new_pwd;
    private String cnf_pwd;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getLandline_number() {
        return landline_number;
    }

    public void setLandline_number(String landline_number) {
        this.landline_number = landline_number;
    }

    public String getSchool_college_name() {
        return school_college_name;
    }

    public void setSchool_college_name(String school_college_name) {
        this.school_college_name = school_college_name;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getUser_country() {
        return user_country;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public void setCnf_pwd(String cnf_pwd) {
        this.cnf_pwd = cnf_pwd;
    }

    /**
     * A social sign-in profile, posted as {"profile": {...}} to the social login call. The key
     * names follow the sign-in provider's profile (email, identifier, photoURL).
     */
    public static class Profile {

        private String uid;
        private String email;
        private String name;
        /**
         * "Facebook" or "Google".
         */
        private String provider;
        private String identifier;
        private String full_name;
        private String photoURL;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setPhotoURL(String photoURL) {
            this.photoURL = photoURL;
        }
    }
}
