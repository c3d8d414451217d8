/*
 * Shows a web page in a WebView, titled from the intent. With type "message" it first fetches the
 * notice with the given id from "/notice/detail" and loads the URL found under notice.detail; with
 * any other type it loads the intent's "url" directly. If the intent has no title, neither path
 * runs and no page loads.
 */
package com.evvalio.unlock.ui.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;
import com.evvalio.unlock.ui.widget.view.MyWebChromeClient;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_Web_Activity extends MakeMoneyBaseActivity {
    private WebView webView;
    private ProgressBar progressBarWebViewLoader;//进度条
    /**
     * Target page: it comes from the intent extra, or is replaced by the notice's detail URL once
     * that is fetched.
     */
    private String Url = "";
    private String idString = "";
    private RelativeLayout web_container;
    private View client_no_net;

    public Message_Web_Activity() {
        super("", R.layout.activity_message_web, false);
    }

    private Handler handler = new Handler();

    @Override
    public void findViews() {

        webView = (WebView) findViewById(R.id.webview);

        progressBarWebViewLoader = (ProgressBar) findViewById(R.id.progressBar_webview_loader);
        web_container = (RelativeLayout) findViewById(R.id.rl_client_content);

        // Shown from the start; the chrome client receives this bar together with the container
        // and the no-network view.
        progressBarWebViewLoader.setVisibility(View.VISIBLE);

        client_no_net=findViewById(R.id.client_no_net);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        Url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // The title is required; without it, nothing is loaded.
        if (title != null) {
            setLeftTxt(title);
            // For example, type "message" with an id extra makes a network request first, while
            // any other or missing type loads Url as it is.
            if (type != null && type.equals("message")) {
                idString = intent.getStringExtra("id");
                getNetData();
            } else
                InitWebviewAtr();
        }

    }

    public void InitWebviewAtr() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient(Message_Web_Activity.this, true, progressBarWebViewLoader, web_container, "", null,client_no_net));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setInitialScale(39);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setCacheMode(0);
        // Url must already hold the target, either from the intent or from the fetched notice.
        webView.loadUrl(Url);
    }

    public void getNetData() {

        // The request parameters carry idString, so the id has to be read before this call, as
        // onCreate does.
        CtrAsyncHttpResponse.ExecuteHttpRequest(Message_Web_Activity.this, "/notice/detail", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        try {
                            JSONObject noticejson = new JSONObject(jsondata);
                            // Without a "notice" object the reply is ignored and no page loads; a
                            // notice that lacks "detail" throws, and the exception is caught.
                            if (noticejson.has("notice")) {
                                JSONObject jsonObject = noticejson.getJSONObject("notice");
                                Url = jsonObject.getString("detail");
                                InitWebviewAtr();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public JSONObject onCreate() {
                        // Builds the request parameters from the notice id.
                        return AnyscParamsUtils.pramsDetail(idString);
                    }
                }
        );
    }

}
