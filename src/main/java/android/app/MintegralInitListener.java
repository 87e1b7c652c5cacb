package android.app;

import com.android.content.log.LogUtil;
import com.mbridge.msdk.out.SDKInitStatusListener;

public final class MintegralInitListener implements SDKInitStatusListener {
    public final String appId;
    public final String appKey;
    public final MintegralAdapter adapter;

    public MintegralInitListener(String appId, String appKey, MintegralAdapter mintegralAdapter) {
        this.appId = appId;
        this.appKey = appKey;
        this.adapter = mintegralAdapter;
    }

    @Override
    public void onInitFail(String str) {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        logUtil.w(decode, "[initialize](appId=" + this.appId + ",appKey=***) mintegral sdk fail:" + str);
    }

    @Override
    public void onInitSuccess() {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        logUtil.d(decode, "[initialize](appId=" + this.appId + ",appKey=***) mintegral sdk success");
        this.adapter.initSucceeded = true;
        this.adapter.notifyInitialized();
    }
}
