/*
 * Shows an example photo picked by the tag extra from the launching intent, under a title bar
 * whose back button closes the screen.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

public class ShopPhotoInfoActivity extends BaseNoToolBarActivity {

    private TextView title_tv;
    private ImageView left_btn;

    private TextView right_tv;
    private ImageView headView=null;
    private String tag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_photo_info);

        tag = getIntent().getStringExtra("tag");
        // initView has to run first, because initData draws into headView, which stays null until
        // it is looked up.
        initView();
        initData();
    }

    private void initData() {

            // Tags "0" to "3" each pick one drawable. Any other value leaves the view's default
            // background.
            if(tag.equals("0")){
                headView.setBackgroundResource(R.drawable.yingye);
            }
        if(tag.equals("1")){
            headView.setBackgroundResource(R.drawable.shuiwu);
        }
        if(tag.equals("2")){
            headView.setBackgroundResource(R.drawable.outdoor);
        }
        if(tag.equals("3")) {
            headView.setBackgroundResource(R.drawable.inside);
        }



    }

    private void initView() {
        title_tv = getView(R.id.title_tv);
        left_btn = getView(R.id.left_btn);
        right_tv = getView(R.id.edit_tv);
        headView=getView(R.id.head_view);
        title_tv.setText("拍照示例");
        // The right-hand edit label is hidden because this screen only displays an example.
        right_tv.setVisibility(View.GONE);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
