/*
 * Shows a static about screen with a fixed HTML-formatted description, the app version, and two
 * links that open the user agreement and privacy policy pages in WebActivity.
 */
package com.app.chuanhuo.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.Utils;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.common.ui.WebActivity;

public class AboutActivity extends BaseBarActivity {

    private TextView tv_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        setTitleText("关于我们");
        tv_about = findViewById(R.id.tv_about);
        TextView tv_text_agreement_yhxy = findViewById(R.id.text_agreement_yhxy);
        TextView tv_text_agreement_yszc = findViewById(R.id.text_agreement_yszc);

        TextView tv_version = findViewById(R.id.tv_version);

        // Html.fromHtml turns the br tags into line breaks, so each phrase of the description sits
        // on its own line.
        tv_about.setText(Html.fromHtml("航运通是基于示例航运网水运信息平台开发的app<br>是目前长江内河流域水运船货信息最丰富的平台<br>以推动航运发展为宗旨<br>致力于为长江内河流域的船配货<br>货找船提供信息服务。"));

        tv_text_agreement_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // WebActivity receives the page address under the url key of the bundle; the
                // privacy link below uses the same key.
                bundle.putString("url", "http://www.shipping-info.example/yonghuxieyi.html");
                startActivity(WebActivity.class, bundle);
            }
        });

        tv_text_agreement_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.shipping-info.example/yingsizhengce.html");
                startActivity(WebActivity.class, bundle);

            }
        });

        // The version name gets a V prefix, so a version name of 1.2 shows as V1.2.
        tv_version.setText("V" + Utils.getInstance().getVesrsionName(this));
    }


}
