/*
 * Keeps at most one loading dialog referenced: showLoading opens a new one only when none is held
 * or the held one is not showing, and dismissLoading closes it and drops the reference.
 */
package android.app;

import android.content.Context;

/**
 * 加载提示框管理
 */
public final class LoadingDialogManager implements LoadingIndicator {
    public LoadingDialog loadingDialog;

    @Override
    public void dismissLoading() {
        final LoadingDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();;
        }
        loadingDialog = null;
    }

    @Override
    public void showLoading(Context context, LoadingDialogCallbacks.DismissCallback callback) {
        Dialog dialog = loadingDialog;
        // While a dialog is showing, the call is ignored and the new callback is not attached.
        if (dialog == null || !dialog.isShowing()) {
            dialog =  new LoadingDialog(context);
            loadingDialog = (LoadingDialog) dialog;
            ((LoadingDialog) dialog).dismissCallback = callback;
            dialog.show();
        }
    }
}
