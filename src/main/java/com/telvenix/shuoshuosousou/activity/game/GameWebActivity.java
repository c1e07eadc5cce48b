/*
 * Shows one web page, whose URL and title come from the intent extras webUrl and titleName. The
 * page is loaded in a WebView with JavaScript, wide viewport, overview mode and DOM storage turned
 * on. GameActivity is the screen that opens it with a game URL.
 */
package com.telvenix.shuoshuosousou.activity.game;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class GameWebActivity extends BaseTitleActivity {
    @BindView(R.id.gameWebView_wv)
    WebView gameWebView_wv;
    private GameWebActivity mContext;
    private String mWebUrl;
    private String mTitleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_web);
        mContext = this;

        mWebUrl = getIntent().getExtras().getString("webUrl");
        mTitleName = getIntent().getExtras().getString("titleName");
        setTitleName(mContext, mTitleName);
        // Binding has to happen before initView, which uses gameWebView_wv.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        gameWebView_wv.loadUrl(mWebUrl);

        WebSettings webSettings = gameWebView_wv.getSettings();
        //如果访问的页面中有Js，那么webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode starts the page zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // DOM storage gives the page working localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);

    }
}
