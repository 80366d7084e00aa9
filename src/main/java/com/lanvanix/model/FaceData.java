/*
 * Holds the string parameters of one face check, from faceId and nonce to sign, plus verifyMode.
 */
package com.lanvanix.model;

public class FaceData {

    public String agreementNo;
    public String faceId;
    public String keyLicence;
    public String openApiAppId;
    public String openApiAppVersion;
    public String openApiNonce;
    public String openApiSign;
    public String openApiUserId;
    public int verifyMode;
}
