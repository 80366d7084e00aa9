/*
 * Starts a cloud face verification in two nested stages. It builds the SDK input from a FaceData
 * and logs in through initSdk, and only inside the login-success callback does it launch the
 * verification screen. The caller's runnable runs only when the final result reports success.
 * Login or verification failures are logged and shown as toasts, while a null result or a null
 * error is only logged.
 */
package com.lanvanix.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanvanix.model.FaceData;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public class CloudFaceUtil {

    private static final String TAG = "CloudFaceUtil";
    /**
     * successRunnable may be null. It is invoked only after result.isSuccess() and is never
     * invoked on login failure or verification failure.
     */
    public static void openCloudFaceService(final Context context, FaceData faceService, final Runnable successRunnable){
        final Bundle bundle = new Bundle();
        //用户需提供的参数
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceService.faceId,
                faceService.agreementNo,
                faceService.openApiAppId,
                faceService.openApiAppVersion,
                faceService.openApiNonce,
                faceService.openApiUserId,
                faceService.openApiSign,
                getMode(faceService.verifyMode),
                faceService.keyLicence) ;
        // The input data and all display options reach the SDK only through this bundle, which is
        // handed to initSdk below.
        bundle.putSerializable("inputData", inputData);
        bundle.putBoolean("showSuccessPage", true);
        bundle.putBoolean("showFailPage", true);
        bundle.putString("colorMode", "black");
        bundle.putBoolean("videoUpload", false/**是否录制视频*/);
        bundle.putBoolean("enableCloseEyes", true);
        bundle.putBoolean("playVoice", true);
        bundle.putString("compareType","idCard");
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                // Verification is started from inside the login callback, so it cannot run before
                // the SDK has logged in successfully.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,
                        new WbCloudFaceVeirfyResultListener() {

                            @Override
                            public void onFinish(WbFaceVerifyResult result) {
                                // A null result produces only an error log entry, and the user
                                // sees no toast.
                                if (result != null) {
                                    if (result.isSuccess()) {
                                        Log.d(TAG, "刷脸成功! " + "liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                        Toast.makeText(context,
                                                "刷脸成功",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        if(successRunnable!=null) successRunnable.run();
                                    } else {
                                        WbFaceError error = result.getError();
                                        if (error != null) {
                                            Log.d(TAG, "刷脸失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc="
                                                    + error.getDesc() + ";reason="
                                                    +error.getReason());
                                            // For failures in the compare-server domain, liveRate
                                            // and similarity are logged in addition to the error
                                            // details.
                                            if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                                Log.d(TAG, "对比失败，liveRate="+result.getLiveRate()+"; similarity="+result.getSimilarity());
                                            }
                                            Toast.makeText(context,
                                                    "刷脸失败!" + error.getDesc(),
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        } else {
                                            Log.e(TAG, "sdk返回error为空！");
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "sdk返回结果为空！");
                                }
                            }
                        });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                if (error != null) {
                    Log.d(TAG, "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason="
                            + error.getReason());
                    // Parameter errors get a distinct toast from other login failures, which
                    // points at the values taken from FaceData.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(context, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }

    /**
     * Maps the numeric mode as follows: 1 gives REFLECTION, 2 gives ACT, and any other value gives
     * NUM. For example, 0 or 3 both yield NUM.
     */
    private static FaceVerifyStatus.Mode getMode(int verifyMode){
        if(verifyMode == 1){
            return FaceVerifyStatus.Mode.REFLECTION;
        }else if(verifyMode == 2){
            return FaceVerifyStatus.Mode.ACT;
        }
        return FaceVerifyStatus.Mode.NUM;
    }
}
