/*
 * Collects free-text feedback in one box, caps it at maxNum characters and posts it when the
 * toolbar's right button is pressed. The activity is the box's own TextWatcher. onTextChanged
 * keeps the latest text in temp, and afterTextChanged reads temp, refreshes the counter and trims
 * input past the cap. On submit the trimmed text must be non-empty. It is then sent through
 * HttpUtil.post: a success closes the screen, while an error shows a retry toast and keeps the
 * text.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseSecondLevelActivity;

import java.util.TreeMap;

import okhttp3.Response;

/**
 * 意见反馈
 */
public class MineFeedbackActivity extends BaseSecondLevelActivity implements TextWatcher {

    /**
     * Cap on the feedback length, and also the right-hand number of the counter, so 12 typed
     * characters show as 12/255.
     */
    private int maxNum = 255;
    private EditText etText;//反馈内容
    /**
     * Latest text handed to onTextChanged. afterTextChanged tests its length, so it relies on
     * onTextChanged having run first for the same edit.
     */
    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
    private TextView tvTextCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_feedback);
        setToolbarTitle("意见反馈");
        setToolbarRightBtnText("提交");
        initView();
        initData();
    }

    private void initView() {
        etText = getView(R.id.et_text);
        tvTextCount = getView(R.id.tv_text_count);
    }

    private void initData() {
        // Registers this activity as the watcher; without it neither the counter nor the cap runs.
        etText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    /**
     * Runs after each edit. It updates the counter, and when the cap is passed it removes text
     * ending at the cursor and writes the result back. The cursor stays where the user put it,
     * but after such a cut it goes to the end.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int number = s.length();
        tvTextCount.setText(number + "/" + maxNum);
        selectionStart = etText.getSelectionStart();
        selectionEnd = etText.getSelectionEnd();
        if (temp.length() > maxNum) {
            // With the cap at 255 and the cursor at the end of a 256-character text, both
            // selection ends are 256, so delete(255, 256) removes the character just typed. With a
            // selection, everything from one character before it to its end is removed.
            s.delete(selectionStart - 1, selectionEnd);
            etText.setText(s);
            ToastUtil.toastShort("已超出最大字数范围");
            // setText puts the cursor at the start, so it is moved to the end.
            etText.setSelection(s.length());
        }
    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        // The trimmed text must keep at least one character, so input of only spaces falls through
        // to the toast below.
        if (etText.getText().toString().trim() != null && etText.getText().toString().trim().length() != 0) {
            upLoadData(etText.getText().toString().trim());
        }
        else ToastUtil.toastShort("请输入有价值的反馈信息");
    }

    private void upLoadData(String content) {
        // The content is added with false as the third put argument, unlike the true used for the
        // parameters on the other screens.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MINE_ADVISE)
                .put("content", content, false).build();

        HttpUtil.post("https://api.service.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                ToastUtil.toastShort("上传成功");
                // Closes the screen only after a successful upload; on error the text stays in the
                // box for another try.
                finish();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastShort("上传失败请重试");
            }
        });
    }
}
