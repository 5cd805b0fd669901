package ufo.com.ufosmart.galdefen.service;

import com.igexin.sdk.PushService;

/**
 * 个推的推送服务(交给 PushManager.initialize)
 */
public class GTService extends PushService {
}
