// Stand-in for the channel's sign-in and billing SDK (QuickSDK); no such service runs here.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
