package com.evvalio.unlock.server;

import static com.evvalio.unlock.server.AppUnderTest.bindNewUser;
import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevel.community.activity.PersonDataActivity;
import com.callevel.community.control.CommunityAPI;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.model.community.CommLoginActivity;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsFillInformationActivity;
import com.evvalio.unlock.phonenumregister.PhoneNumsLoginActivity;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.userInfo.UpdateUserInfoActivity;
import com.evvalio.unlock.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phone account against the server stand-in: one-tap register, bind, login, password, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppUnderTest.start();
    }

    @Test
    public void firstStartRegistersOneTapAndSignsIntoTheCommunity() throws Exception {
        AppUnderTest.bindDownloadService();
        assertFalse(UserUtil.ifRegister());
        DailyLockerMainActivity main = Robolectric.buildActivity(DailyLockerMainActivity.class).setup().get();
        until("the one-tap account", UserUtil::ifRegister);
        assertTrue(UserUtil.getTianhao().startsWith("8"));
        assertEquals(UserUtil.getUid(), UserUtil.getUserFromLocal().getId());
        assertTrue(TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_make_money_popup_switch", false));

        // In the same session the show tab's "mine" asks for the community login, then opens the profile.
        until("the community sign-in", () -> CommunityAPI.getInstance(app).getLoginUser() != null);
        main.getFragmentTabHost().setCurrentTabByTag(main.getString(R.string.main_tab_name_show));
        ShadowLooper.idleMainLooper();
        View mine = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab_name_show))
                .getView().findViewById(R.id.top_right);
        mine.performClick();
        Activity login = Robolectric.buildActivity(CommLoginActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        until("the community login", login::isFinishing);
        mine.performClick();
        assertEquals(PersonDataActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity nickname = userInfo("update_nickname");
        ((TextView) ((ViewGroup) nickname.findViewById(R.id.layout_center)).getChildAt(0)).setText("小明");
        nickname.findViewById(R.id.btn_submit).performClick();
        until("the nickname save", nickname::isFinishing);
        User[] onServer = {null};
        UserUtil.getUserInfoFromServer(app, new UserUtil.CommitSharedInfoCallBack() {
            public void onSuccess(User user) {
                onServer[0] = user;
            }

            public void onFailed(String error) {
            }
        });
        until("the server's profile", () -> onServer[0] != null);
        assertEquals("小明", onServer[0].getNickname());
    }

    @Test
    public void bindMobileWithVerifyCodeThenFillInTheInvitersCode() throws Exception {
        AppUnderTest.register();
        String inviter = UserUtil.getTianhao();
        UserUtil.clearAllUserData(app);
        Activity last = bindNewUser("13800000001", "secret1");
        assertEquals("13800000001", UserUtil.getBindMobile());
        assertEquals("13800000001", UserUtil.getUserFromLocal().getMobile());
        assertEquals(500, UserUtil.getAvailCoinFromLocal());

        Intent next = Shadows.shadowOf(last).getNextStartedActivity();
        Activity fill = Robolectric.buildActivity(PhoneNumsFillInformationActivity.class, next).setup().get();
        ((TextView) fill.findViewById(R.id.edit_year_of_birth)).setText("2000-2-20");
        ((TextView) fill.findViewById(R.id.edit_invite_code)).setText(inviter);
        fill.findViewById(R.id.text_next_step).performClick();
        until("the invitation", fill::isFinishing);
        assertEquals(1500, UserUtil.getAvailCoinFromLocal());
        assertEquals(Integer.valueOf(2000), UserUtil.getUserFromLocal().getBirthyear());
    }

    @Test
    public void loginOnAnotherDeviceTakesANewToken() throws Exception {
        bindNewUser("13800000003", "secret1");
        String oldToken = UserUtil.getToken();
        UserUtil.clearAllUserData(app);
        Activity login = Robolectric.buildActivity(PhoneNumsLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_account)).setText("13800000003");
        ((TextView) login.findViewById(R.id.edit_password)).setText("secret1");
        login.findViewById(R.id.text_login).performClick();
        until("the login", login::isFinishing);
        assertEquals("13800000003", UserUtil.getBindMobile());
        assertTrue(UserUtil.ifRegister());
        assertNotEquals(oldToken, UserUtil.getToken());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPassword() throws Exception {
        bindNewUser("13800000002", "secret2");
        Activity wrong = changePassword("notmine", "secret3");
        until("the refusal", () -> ShadowToast.showedToast(app.getString(R.string.password_error)));
        assertFalse(wrong.isFinishing());

        Activity right = changePassword("secret2", "secret3");
        until("the change", right::isFinishing);
    }

    @Test
    public void profileModifyIsSavedOnTheServerAndLocally() throws Exception {
        AppUnderTest.register();
        Activity activity = userInfo("update_name");
        ((TextView) ((ViewGroup) activity.findViewById(R.id.layout_center)).getChildAt(0)).setText("李雷");
        activity.findViewById(R.id.btn_submit).performClick();
        until("the modify", activity::isFinishing);
        assertEquals("李雷", UserUtil.getUserFromLocal().getLegalName());

        Activity address = userInfo("update_delivery_address");
        ((TextView) address.findViewById(R.id.edit_delivery_address)).setText("北京路1号");
        address.findViewById(R.id.btn_submit).performClick();
        until("the address", address::isFinishing);
        assertEquals("北京路1号", UserUtil.getUserFromLocal().getAddress());
    }

    private Activity userInfo(String type) {
        Intent intent = new Intent(app, UpdateUserInfoActivity.class).putExtra("userInfoType", type)
                .putExtra("user", UserUtil.getUserFromLocal());
        return Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
    }

    private Activity changePassword(String old, String now) {
        Activity activity = userInfo("update_password");
        ((TextView) activity.findViewById(R.id.edit_old_password)).setText(old);
        ((TextView) activity.findViewById(R.id.edit_new_password)).setText(now);
        ((TextView) activity.findViewById(R.id.edit_confirm_password)).setText(now);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }
}
