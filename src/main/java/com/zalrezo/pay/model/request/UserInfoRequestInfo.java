/*
 * Holds a user's profile fields for a request and, unlike the other request classes, does not
 * extend BaseRequestInfo. Five fields carry @JsonProperty, so Jackson binds them directly by field
 * name. Address has no annotation and is bound only through getAddress and setAddress.
 */
package com.zalrezo.pay.model.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfoRequestInfo
{
    @JsonProperty
    private String Ucid;
    @JsonProperty
    private String CNName;
    @JsonProperty
    private String Gender;
    @JsonProperty
    private String Birthday;
    @JsonProperty
    private String IDCard;
    /**
     * Without the annotation, its JSON name follows the accessor naming rather than the
     * capitalised field name.
     */
    private String Address;

    public String getAddress()
    {
        return Address;
    }

    public void setAddress(String address)
    {
        Address = address;
    }

    public String getUcid()
    {
        return Ucid;
    }

    public void setUcid(String ucid)
    {
        Ucid = ucid;
    }

    public String getCNName()
    {
        return CNName;
    }

    public void setCNName(String CNName)
    {
        this.CNName = CNName;
    }

    public String getGender()
    {
        return Gender;
    }

    public void setGender(String gender)
    {
        Gender = gender;
    }

    public String getBirthday()
    {
        return Birthday;
    }

    public void setBirthday(String birthday)
    {
        Birthday = birthday;
    }

    public String getIDCard()
    {
        return IDCard;
    }

    public void setIDCard(String IDCard)
    {
        this.IDCard = IDCard;
    }

}
