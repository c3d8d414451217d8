/*
 * Screen for editing one user attribute: nickname, legal name, password or delivery address,
 * picked by the "userInfoType" intent extra, which arrives alongside a serialized User. init reads
 * the extras, initViews builds the matching inputs inside layout_center, and the submit handler
 * picks its branch by which input fields were created. A nickname goes to the community service
 * first and then to the account-modify endpoint; a legal name or address goes straight to that
 * endpoint, and a password goes to the password endpoint. Network callbacks post to the shared
 * Handler, which closes the screen with a slide animation on success or shows a toast on error.
 */
package com.evvalio.unlock.ui.activity.userInfo;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.obj.CommunityUser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends MakeMoneyBaseActivity {
    private static final String TAG = UpdateUserInfoActivity.class
            .getSimpleName();
    /**
     * Message codes the HTTP callbacks post to handler; only these two are handled and any other
     * value falls to the default case.
     */
    private static final int WHAT_RESPONSE_SUCCESS = 10001;
    private static final int WHAT_RESPONSE_ERROR = 10002;

    /**
     * Starts as an empty string rather than null, so the equals calls in initViews and the click
     * handler work even when the extra is absent; an unknown value builds no inputs.
     */
    private String userInfoType = "";
    /**
     * Edited in place by the click handler before any request is sent; the account-modify
     * parameters are built from it, and it is saved locally only after a "000" result.
     */
    private User user;
    /**
     * Set only on the nickname path, just before updateCommunityUserInfo sends it.
     */
    private CommunityUser communityUser;

    private LinearLayout layout_center;
    private Button btn_submit;
    private EditText edit_name;
    private EditText edit_old_password;
    private EditText edit_new_password;
    private EditText edit_confirm_password;
    private EditText edit_delivery_person;
    private EditText edit_delivery_address;
    private EditText edit_delivery_phone;
    private int commitCount = 0;


    /**
     * Created with the no-argument constructor during activity construction, so it is bound to
     * that thread's looper, the UI thread. The HTTP callbacks post here so that the toasts and
     * finish run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESPONSE_SUCCESS:
                    // Closing the screen returns to the caller; the paired animation slides it out
                    // to the right.
                    finish();
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                    break;
                case WHAT_RESPONSE_ERROR:
                    // arg1 == 2: the old password was rejected
                    if (msg.arg1 == 2) {
                        Toast.makeText(UpdateUserInfoActivity.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(UpdateUserInfoActivity.this, getString(R.string.change_faile), Toast.LENGTH_SHORT).show();

                    }

                    break;

                default:
                    break;
            }
        }
    };

    public UpdateUserInfoActivity() {
        // Passes this screen's layout to the base activity; the base class handles the inflation.
        super(R.layout.activity_update_user_info, false);
    }

    @Override
    public void init() {
        // The base init runs first, then the extras are read; initViews depends on both fields, so
        // these extras must be present before the views are built.
        super.init();
        if (getIntent() != null) {
            if (getIntent().hasExtra("userInfoType")) {
                userInfoType = getIntent().getStringExtra("userInfoType");
            }
            if (getIntent().hasExtra("user")) {
                user = (User) getIntent().getSerializableExtra("user");
            }
        }
    }

    @Override
    public void findViews() {
        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initViews() {
        // With no user, none of the inputs are built and only the submit button is styled. The
        // submit handler then sees all input fields null and takes the password branch, which does
        // nothing because the password fields are also null.
        if (user != null) {
            if (userInfoType.equals("update_nickname")) {// 昵称
                setLeftTxt(getString(R.string.my_nickname));
                setEditName(getString(R.string.nickname), user.getNickname());
            } else if (userInfoType.equals("update_name")) {// 真实姓名
                setLeftTxt(getString(R.string.my_legal_name));
                setEditName(getString(R.string.legal_name),
                        user.getLegalName());
            } else if (userInfoType
                    .equals("update_password")) {// 密码
                setLeftTxt(getString(R.string.change_password));
                setEditPassword();
            } else if (userInfoType
                    .equals("update_delivery_address")) {// 收货地址
                setLeftTxt(getString(R.string.delivery_address));
                setEditAddress();
            }
        }
        // 提交按钮
        LinearLayout.LayoutParams verifyParams = new LinearLayout.LayoutParams(
                getScale(580), LayoutParams.WRAP_CONTENT);
        // The button is 580 scaled units wide, centred, with 40 scaled units of space above and
        // below, whichever input type was built above it.
        verifyParams.topMargin = getScale(40);
        verifyParams.bottomMargin = getScale(40);
        verifyParams.gravity = Gravity.CENTER_HORIZONTAL;
        btn_submit.setLayoutParams(verifyParams);
        btn_submit.setTextSize(getScaleSize720(35f));
    }

    /**
     * Builds the single EditText shared by the nickname and legal-name types, preloaded with the
     * current value. It also switches the root background to white.
     */
    private void setEditName(String hint, String txt) {
        getRooLayout().setBackgroundColor(getResources().getColor(R.color.app_bg_white));
        edit_name = new EditText(this);
        edit_name.setHint(getString(R.string.please_input) + hint);
        edit_name.setText(txt);
        // Limits the text to 16 characters.
        edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Puts the cursor after the preloaded text, so typing continues from the end.
        edit_name.setSelection(edit_name.getText().length());
        edit_name.setTextColor(getResources().getColor(R.color.dark_grey));
        edit_name.setHintTextColor(getResources().getColor(R.color.edit_hint));
        edit_name.setBackgroundResource(R.drawable.bg_bottom_item);
        edit_name.setPadding(getScale(16), 0, getScale(16), 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getScale(98));
        // Each input is 98 scaled units tall and fills the width of layout_center.
        layout_center.addView(edit_name, layoutParams);
    }

    /**
     * Inflates the three-row password form and sizes its labels, inputs and hint text to the
     * screen scale.
     */
    private void setEditPassword() {
        getRooLayout().setBackgroundColor(getResources().getColor(R.color.app_bg_white));
        // 修改密码
        LinearLayout layout_update_password = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.layout_update_password, null);
        // The view must be added before the findViewById calls below, because they search the
        // activity's view hierarchy; without the addView they would not find these ids.
        layout_center.addView(layout_update_password);
        LinearLayout layout01 = (LinearLayout) findViewById(R.id.layout01);
        TextView txt_old_password_lable = (TextView) findViewById(R.id.txt_old_password_lable);
        edit_old_password = (EditText) findViewById(R.id.edit_old_password);
        LinearLayout layout02 = (LinearLayout) findViewById(R.id.layout02);
        TextView txt_new_password_lable = (TextView) findViewById(R.id.txt_new_password_lable);
        edit_new_password = (EditText) findViewById(R.id.edit_new_password);
        LinearLayout layout03 = (LinearLayout) findViewById(R.id.layout03);
        TextView txt_confirm_password_lable = (TextView) findViewById(R.id.txt_confirm_password_lable);
        edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
        TextView txt_info = (TextView) findViewById(R.id.txt_info);
        // 布局
        LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getScale(120));
        // The three rows share one LayoutParams object, so any change to layoutlp affects all
        // three rows.
        layout01.setLayoutParams(layoutlp);
        layout02.setLayoutParams(layoutlp);
        layout03.setLayoutParams(layoutlp);
        // 标题
        LinearLayout.LayoutParams txt_lp = new LinearLayout.LayoutParams(
                getScale(160), LayoutParams.WRAP_CONTENT);
        txt_old_password_lable.setLayoutParams(txt_lp);
        txt_new_password_lable.setLayoutParams(txt_lp);
        txt_confirm_password_lable.setLayoutParams(txt_lp);
        txt_old_password_lable.setTextSize(getScaleSize720(32f));
        txt_new_password_lable.setTextSize(getScaleSize720(32f));
        txt_confirm_password_lable.setTextSize(getScaleSize720(32f));
        // 输入框
        LinearLayout.LayoutParams edit_lp = new LinearLayout.LayoutParams(
                getScale(400), getScale(80));
        // Only the left padding is set, so text starts 20 scaled units from the edge; all three
        // inputs share edit_lp at 400 by 80 scaled units.
        edit_old_password.setPadding(getScale(20), 0, 0, 0);
        edit_new_password.setPadding(getScale(20), 0, 0, 0);
        edit_confirm_password.setPadding(getScale(20), 0, 0, 0);
        edit_old_password.setLayoutParams(edit_lp);
        edit_new_password.setLayoutParams(edit_lp);
        edit_confirm_password.setLayoutParams(edit_lp);
        // 提醒语
        LinearLayout.LayoutParams txt_info_lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txt_info_lp.topMargin = getScale(48);
        txt_info.setLayoutParams(txt_info_lp);
    }

    /**
     * Inflates the delivery form and preloads it from user. It reaches user without a null check,
     * which holds because initViews calls it only when user is non-null.
     */
    private void setEditAddress() {
        LinearLayout layout_update_delivery_address = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.layout_update_delivery_address, null);
        // As in setEditPassword, the view is added before the lookups so that findViewById can
        // reach its children.
        layout_center.addView(layout_update_delivery_address);
        TextView txt_delivery_person_lable = (TextView) findViewById(R.id.txt_delivery_person_lable);
        TextView txt_delivery_address_lable = (TextView) findViewById(R.id.txt_delivery_address_lable);
        TextView txt_delivery_phone_lable = (TextView) findViewById(R.id.txt_delivery_phone_lable);
        edit_delivery_person = (EditText) findViewById(R.id.edit_delivery_person);
        edit_delivery_address = (EditText) findViewById(R.id.edit_delivery_address);
        edit_delivery_phone = (EditText) findViewById(R.id.edit_delivery_phone);
        LinearLayout.LayoutParams txt_lp = new LinearLayout.LayoutParams(
                getScale(560), LayoutParams.WRAP_CONTENT);
        txt_delivery_person_lable.setLayoutParams(txt_lp);
        txt_delivery_address_lable.setLayoutParams(txt_lp);
        txt_delivery_phone_lable.setLayoutParams(txt_lp);
        txt_delivery_person_lable.setTextSize(getScaleSize720(32f));
        txt_delivery_address_lable.setTextSize(getScaleSize720(32f));
        txt_delivery_phone_lable.setTextSize(getScaleSize720(32f));
        // 输入框
        LinearLayout.LayoutParams edit_lp = new LinearLayout.LayoutParams(
                getScale(560), getScale(98));
        // The three inputs share this one params object, each with a 25-unit top and bottom
        // margin.
        edit_lp.setMargins(0, getScale(25), 0, getScale(25));
        setEditDelivery(edit_delivery_person, edit_lp);
        setEditDelivery(edit_delivery_address, edit_lp);
        setEditDelivery(edit_delivery_phone, edit_lp);
        // 填入当前收货信息
        edit_delivery_person.setText(user.getLegalName());
        edit_delivery_address.setText(user.getAddress());
        edit_delivery_phone.setText(user.getMobile());
    }

    /**
     * Applies the common padding, size and text size to one delivery input; the params object
     * passed in is shared, not copied.
     */
    private void setEditDelivery(EditText editDelivery, LayoutParams edit_lp) {
        editDelivery.setPadding(getScale(20), 0, 0, 0);
        editDelivery.setLayoutParams(edit_lp);
        editDelivery.setTextSize(getScaleSize720(32f));
    }

    @Override
    public void bindListener() {
        // The branch order matters: edit_name is checked first, then the delivery inputs, and
        // everything else falls to the password checks.
        btn_submit.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // edit_name is created only for the nickname and legal-name types, and the delivery
                // inputs only for the address type. Every other type falls to the password branch.
                if (edit_name != null) {// 昵称 / 真实姓名
                    if (user != null) {
                        if (userInfoType
                                .equals("update_nickname")) {
                            String nickString = edit_name.getText().toString().trim();
                            // If the trimmed input is empty, the nickname stays unchanged, but the
                            // community update and the server call still go ahead with the old
                            // value.
                            if (nickString != null && !nickString.equals("")) {
                                try {
                                    // Rebuilds the string from its bytes in the default charset,
                                    // decoded as UTF-8. If UTF-8 were unsupported, the trimmed
                                    // text is stored as is.
                                    user.setNickname(new String(nickString.getBytes(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    user.setNickname(nickString);
                                }
                            }
                            // The community login user gets the new name, and
                            // updateCommunityUserInfo sends it. putToServer runs only from that
                            // call's success callback, so the account server is not touched when
                            // the community update fails.
                            communityUser = CommunityAPI.getInstance(UpdateUserInfoActivity.this).getLoginUser();
                            communityUser.setName(user.getNickname());
                            updateCommunityUserInfo();
                        } else if (userInfoType
                                .equals("update_name")) {
                            String leganameString = edit_name.getText()
                                    .toString().trim();
                            // As for the nickname, an empty input leaves the stored legal name
                            // unchanged, but the request is still sent.
                            if (leganameString != null
                                    && !leganameString.equals("")) {
                                try {
                                    user.setLegalName(new String(leganameString.getBytes(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    user.setLegalName(leganameString);
                                }
                            }
                            // The legal name skips the community service and goes straight to the
                            // account-modify endpoint.
                            putToServer();
                        }
                    }
                } else if (edit_delivery_address != null) {// 收货地址
                    // Only the recipient and address are copied into user before the request.
                    user.setLegalName(edit_delivery_person.getText().toString().trim());
                    user.setAddress(edit_delivery_address.getText().toString().trim());
                    putToServer();
                } else {// 密码
                    if (edit_old_password != null && edit_new_password != null
                            && edit_confirm_password != null) {
                            // Example: all three fields empty gives the "not input" toast. With
                            // only the new and confirm fields filled, the else of the next check
                            // shows the "old password missing" toast.
                            if (edit_old_password.getText().toString().equals("") && edit_new_password.getText().toString().equals("") && edit_confirm_password.getText().toString().equals("")) {
                                showToast(getString(R.string.input_password_error_not_input));
                                return;
                            }
                            // Non-empty old password: each field needs at least 6 characters,
                            // checked in the order old, new, confirm, and the first failure toasts
                            // and returns.
                            if(edit_old_password.getText().length() > 0) {

                            if (edit_old_password.getText().length() < 6) {
                                showToast(getString(R.string.input_password_old_error_must_input_six_later));
                                return;
                            }

                            if (edit_new_password.getText().length() < 6) {
                                showToast(getString(R.string.input_password_new_error_must_input_six_later));
                                return;
                            }
                            if (edit_confirm_password.getText().length() < 6) {
                                showToast(getString(R.string.input_password_new_error_must_input_six_later));
                                return;
                            }

                            // The comparison is exact and untrimmed, so "abcdef" and "abcdef " do
                            // not match.
                            if (!edit_new_password.getText().toString().equals(edit_confirm_password.getText().toString())) {
                                showToast(getString(R.string.input_password_error_no_sure));
                                return;
                            }

                            // The raw untrimmed texts are sent; surrounding spaces count as part
                            // of the password.
                            putToServerChangePassword(edit_old_password.getText().toString(), edit_new_password.getText().toString());
                        }else {
                                showToast(getString(R.string.input_password_error_have_not_input_old));
                                return;
                            }
                    }
                }
            }
        });
    }

    /***
     * 提交信息到服务器
     */
    private void putToServer() {
        // The account-modify call that ends both the legal-name and address flows and the nickname
        // flow after its community step.
        CtrAsyncHttpResponse.ExecuteHttpRequest(this,
                "/account/info/modify",
                RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                    @Override
                    public void onSuccess(String jsondata) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        // If the body fails isGoodJson, lacks "result", or has any result other
                        // than "000", no message is posted, so the screen stays open with no
                        // toast.
                        if (GsonUtils.isGoodJson(jsondata)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                if (jsonObject.has("result")) {
                                    String result = jsonObject
                                            .getString("result");
                                    if (result.equals("000")) {// 请求成功
                                        // 保存修改后的用户信息
                                        UserUtil.setUserToLocal(user);
                                        handler.sendEmptyMessage(WHAT_RESPONSE_SUCCESS);
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON parse error sends the error with arg1 0, which shows the
                                // generic failure toast.
                                handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        //如果请求失败
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        // sendEmptyMessage leaves arg1 at 0, so a failed account update always
                        // gets the generic failure toast, never the password one.
                        handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
                    }

                    @Override
                    public JSONObject onCreate() {
                        // The request parameters come from user as modified by the click handler.
                        return AnyscParamsUtils.pramsModifyAccount(user);
                    }
                });
    }

    /***
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     */
    private void putToServerChangePassword(final String oldPassword, final String newPassword) {
        // The loading dialog shown here is dismissed in whichever callback runs first, success or
        // failure.
        AnyscHttpLoadingShow.showLoadingDialog(this,getString(R.string.loading_tips));
        CtrAsyncHttpResponse.ExecuteHttpRequest(this,
                "/account/pwd/change", RequestType.POST_ENCRYPTION,
                new HttpResponseCallback() {

                    @Override
                    public void onSuccess(String jsondata) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        if (GsonUtils.isGoodJson(jsondata)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                if (jsonObject.has("result")) {
                                    String result = jsonObject
                                            .getString("result");
                                    // On "000" it posts the success message and also finishes here
                                    // with the same animation. Other results post nothing and
                                    // leave the form as it is.
                                    if (result.equals("000")) {// 修改密码成功
                                        handler.sendEmptyMessage(WHAT_RESPONSE_SUCCESS);
                                        finish();
                                        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                                    }
                                }
                            } catch (JSONException e) {
                                handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        // "101": the old password was wrong; arg1 = 2 tells the handler to say so.
                        handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_ERROR, "101".equals(err) ? 2 : 0, 0));
                    }

                    @Override
                    public JSONObject onCreate() {
                        // The password parameters are built from the two strings captured when the
                        // request was started.
                        return AnyscParamsUtils.pramsChangePassword(oldPassword, newPassword);
                    }
                });
    }

    /**
     * Uses the application context, so the toast does not depend on this activity still being
     * open.
     */
    public void showToast(String string){
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    // 修改社区的用户信息
    private void updateCommunityUserInfo(){
        // The dialog shown here is dismissed either in onFailed below or, after a successful
        // community update, in putToServer's callbacks.
        AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
        CommunityAPI.updateUser(this, communityUser, new UpdateUserCallBack() {
            @Override
            public void onSuccess(CommunityUser communityUser) {
                // The community update succeeded, so the account server is updated next; the
                // loading dialog stays up until putToServer's callback dismisses it.
                putToServer();
            }

            @Override
            public void onFailed(String s) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                // Error code "10013" shows the "nickname already taken" toast and any other code a
                // generic retry toast. The screen stays open either way, and user keeps the new
                // nickname in memory.
                if (s.equals("10013")) {
                    TTApplication.showToast("该昵称已被占用，请重新取个名字吧~");
                } else {
                    TTApplication.showToast("修改失败，请重试");
                }
            }
        });
    }
}
