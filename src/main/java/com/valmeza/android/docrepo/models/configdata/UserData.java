/*
 * Holds a user's id, display name, unit id, carrier, email, phone and language as read by Gson.
 * Email, phone and userLang are filled from JSON but have no getter or setter here, so they are
 * carried only when the whole object is serialized. The user name is HTML decoded on read, falling
 * back to the raw value if decoding throws.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class UserData implements Serializable {
    @SerializedName("carrier")
    private String carrier;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("unitID")
    private String unitID;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userLang")
    private String userLang;
    @SerializedName("userName")
    private String userName;

    public String getCarrier() {
        return carrier;
    }



    public String getUnitID() {
        return unitID;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the raw stored name when the decoder throws.
     */
    public String getUserName() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(userName);
        } catch(Exception e) {
            //ignored
        }
        return userName;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
