/*
 * Uses a WebView built in code, with JavaScript on, as the whole screen, and loads the address
 * from the "UrlWeb" extra. Without that extra the view stays blank.
 */
package com.syveria.caceres.tvargentina;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syveria.caceres.tvargentina.Utilidades.DebugLog;

/**
 * Navegador propio: abre la dirección del extra "UrlWeb". Los enlaces se siguen dentro del
 * mismo WebView.
 */
public class WebBrowserActivity extends Activity {

    private static final String TAG = "WebBrowserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With no WebViewClient set, a tapped link would be handed to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String urlWeb = getIntent().getStringExtra("UrlWeb");
        DebugLog.d(TAG, "Abriendo " + urlWeb);
        if (urlWeb != null) {
            webView.loadUrl(urlWeb);
        }
    }
}
