/*
 * Collects a user's name, password, nickname, gender and avatar through the nested Builder, then
 * turns them into the JMessage SDK's RegisterInfo or UserPayload. Each instance creates one SDK
 * builder of each kind in its private constructor, and registerInfoBuild and userPayloadBuild fill
 * and build those same builders on every call. userId and headURI are set only through their
 * setters, never by the nested Builder.
 */
package com.braletor.framework.third.im.jiguang.model;

import cn.jmessage.api.common.model.RegisterInfo;
import cn.jmessage.api.common.model.UserPayload;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;

/**
 * 极光注册接口请求参数
 */
public class ImUserDataSyncRequest {
    /**
     * Not copied into either SDK object; it is only carried through its getter and setter.
     */
    private int userId;

    /**
     * 注册时必须要有的username
     */
    private String userName;

    /**
     * 注册时必须要有的password
     */
    private String passWord;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 用户性别
     */
    private Integer gender;

    /**
     * 用户头像地址
     */
    private String headURI;

    /**
     * 用户头像id
     */
    private String avatar;


    /**
     * Created once per instance and reused, so a value set by an earlier build call stays on it
     * until overwritten.
     */
    private RegisterInfo.Builder registerInfoBuilder;
    private UserPayload.Builder userPayLoadBuilder;


    /**
     * Private so instances come from newBuilder; userId starts at 0 and headURI at null.
     */
    private ImUserDataSyncRequest(String userName, String passWord, String nickName, Integer gender, String avatar) {
        registerInfoBuilder = RegisterInfo.newBuilder();
        userPayLoadBuilder = UserPayload.newBuilder();
        this.userName = userName;
        this.passWord = passWord;
        this.nickName = nickName;
        this.gender = gender;
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeadURI() {
        return headURI;
    }

    public void setHeadURI(String headURI) {
        this.headURI = headURI;
    }

    /**
     * Copies all four values unconditionally, nulls included, unlike userPayloadBuild, which skips
     * missing values.
     */
    public RegisterInfo registerInfoBuild() {
        registerInfoBuilder.setUsername(userName);
        registerInfoBuilder.setPassword(passWord);
        registerInfoBuilder.setNickname(nickName);
        registerInfoBuilder.setAvatar(avatar);
        return registerInfoBuilder.build();
    }

    public UserPayload userPayloadBuild() {
        // A blank or null nickname is skipped, so a nickname set on this reused builder by an
        // earlier call is kept rather than cleared.
        if (Strings.isNotBlank(nickName)) {
            userPayLoadBuilder.setNickname(nickName);
        }
        if (gender != null) {
            userPayLoadBuilder.setGender(gender);
        }
        // Stricter than the nested Builder, which keeps any non-null avatar, blanks included.
        if (StringUtils.isNotBlank(avatar)) {
            userPayLoadBuilder.setAvatar(avatar);
        }
        return userPayLoadBuilder.build();
    }

    /**
     * Each string setter ignores null or blank input and stores the trimmed value, so a later
     * blank call never clears an earlier one: setNickName(" Ann ") then setNickName("  ") leaves
     * "Ann".
     */
    public static class Builder {

        private String userName;
        private String passWord;
        private String nickName;
        private Integer gender;
        private String avatar;

        private Builder() {

        }

        public Builder setUserName(String userName) {
            if (Strings.isNotBlank(userName)) {
                this.userName = userName.trim();
            }
            return this;
        }

        public Builder setPassWord(String passWord) {
            if (Strings.isNotBlank(passWord)) {
                this.passWord = passWord.trim();
            }
            return this;
        }

        public Builder setNickName(String nickName) {
            if (Strings.isNotBlank(nickName)) {
                this.nickName = nickName.trim();
            }
            return this;
        }

        public Builder setGender(Integer gender) {
            if (gender != null) {
                this.gender = gender;
            }
            return this;
        }

        /**
         * Only null is ignored here; the avatar is neither trimmed nor checked for blanks, so " "
         * is stored as is.
         */
        public Builder setAvatar(String avatar) {
            if (avatar != null) {
                this.avatar = avatar;
            }

            return this;
        }

        public ImUserDataSyncRequest build() {
            return new ImUserDataSyncRequest(userName, passWord, nickName, gender, avatar);
        }

    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
