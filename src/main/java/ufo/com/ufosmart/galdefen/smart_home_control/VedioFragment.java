/*
 * Shows the Const.BASE_URL page in a WebView whose plain WebViewClient keeps link clicks inside
 * the view. The view is held in a static field so that code outside the fragment can reach it.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ufo.com.ufosmart.galdefen.consts.Const;

/**
 * 首页"商城"页：WebView打开商城网页，链接在本页内跳转，返回键由MainActivity让网页后退
 */
public class VedioFragment extends Fragment {
    private static WebView webView;

    /**
     * Returns the most recently created view, or null before the first creation and after that
     * view is destroyed.
     */
    public static WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Const.BASE_URL);
        return webView;
    }

    @Override
    public void onDestroy() {
        // Destroys the view only if it was made for this fragment's activity, so a view that a
        // newer fragment stored in the field is left alone.
        if (webView != null && webView.getContext() == getActivity()) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
