/* Stand-in for the Webank face check SDK (camera liveness check, can't run here): check modes. */
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { NUM, ACT, REFLECTION }
}
