/*
 * Maps the JSON reply of a token check with Gson: a status, an error message and a nested user
 * record. Gson fills the private fields directly, so there are getters but no setters, and any key
 * missing from the JSON leaves its field null.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of service/users/validateToken.
 */
public class ValidateResp {
    @SerializedName("status")
    private String status;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("response")
    private UserInfo response;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public UserInfo getResponse() {
        return response;
    }

    /**
     * The status must match exactly and is case-sensitive: status "OK" with a null response is
     * invalid, and so is "ok" with a full response.
     */
    public boolean isValid() {
        return "OK".equals(status) && response != null;
    }

    /**
     * setSessionData copies these fields one by one into RSPSession. Every field is a String and
     * stays null when its key is absent.
     */
    public static class UserInfo {
        @SerializedName("authToken")
        public String authToken;
        @SerializedName("userId")
        public String userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("firstName")
        public String firstName;
        @SerializedName("lastName")
        public String lastName;
        @SerializedName("email")
        public String email;
        @SerializedName("domainId")
        public String domainId;
        @SerializedName("domainKey")
        public String domainKey;
        @SerializedName("langCode")
        public String langCode;
        @SerializedName("profileId")
        public String profileId;
        @SerializedName("orgLvl")
        public String orgLvl;
        @SerializedName("unitId")
        public String unitId;
        @SerializedName("dateFormat")
        public String dateFormat;
    }
}
