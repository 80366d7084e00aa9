/*
 * Subclasses the JPush common service without adding or overriding any behavior.
 */
package com.lanvanix.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
