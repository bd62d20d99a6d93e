/*
 * Robolectric tests of the merchant account form on the main screen's 开户 tab, logged in as the
 * bound user from AppTest. One test walks the full path: licence check on leaving the field,
 * service type chosen in MineServiceKindSelectAvtivity, name, phone and SMS code, icon states, and
 * commit opening UploadStoreInfoActivity with the licence. The other checks that the form stays
 * disabled until a licence passes, and that commit reports problems one at a time in a fixed
 * order. AppTest helpers handle typing, clicks and waiting for the test server's replies.
 */
package com.pelvolin.channelassist;

import android.widget.ImageView;

import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.MineServiceKindSelectAvtivity;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.consts.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Opening a merchant account on the 开户 tab. */
public class AccountFragmentTest extends AppTest {

    private static final String LICENCE = "JY20250000000009", PHONE = "13912345678";
    /**
     * Controls that stay disabled until the licence has been accepted.
     */
    private static final int[] FIELDS = {R.id.type_layout, R.id.et_account_name, R.id.et_account_phone,
            R.id.et_get_code, R.id.tv_get_code, R.id.btn_commit};
    /**
     * Icons read by icons(), in this order: licence, type, name, phone, code.
     */
    private static final int[] ICONS = {R.id.yingye_iv, R.id.merchant_type_iv, R.id.iv_account_name_icon,
            R.id.iv_account_phone_icon, R.id.iv_account_code_icon};

    @Test
    public void licenceTypeAndCodeOpenTheMerchantForm() {
        ActivityController<MainActivity> screen = accountTab();
        MainActivity main = screen.get();
        leaveLicence(main, LICENCE);
        click(main, R.id.type_layout);
        MineServiceKindSelectAvtivity picker = open(waitForStart(main, MineServiceKindSelectAvtivity.class));
        waitFor("categories", () -> findByText(picker.getWindow().getDecorView(), "家电清洗") != null);
        clickText(picker, "家电清洗");
        // The chosen type only shows after the main screen is paused and resumed, as returning
        // from the picker would do.
        screen.pause().resume();
        assertText("家电清洗", main, R.id.show_title_tv);

        type(main, R.id.et_account_name, "吴芳");
        type(main, R.id.et_account_phone, PHONE);
        click(main, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // The code the test server last issued for this phone.
        type(main, R.id.et_get_code, server.lastCode(PHONE));
        // With every field filled, each icon shows its active drawable.
        assertEquals(Arrays.asList(R.drawable.business_number_ic_press, R.drawable.select_serv_type_press,
                R.drawable.nickname_icon, R.drawable.phone_icon, R.drawable.yanzhengma_icon), icons(main));
        // Clearing the name turns only its icon, at index 2, gray.
        type(main, R.id.et_account_name, "");
        assertEquals(R.drawable.nickname_gray_icon, (int) icons(main).get(2));

        click(main, R.id.btn_commit);
        assertEquals(LICENCE, waitForStart(main, UploadStoreInfoActivity.class).getStringExtra("number"));
    }

    @Test
    public void inputIsCheckedInTurn() {
        MainActivity main = accountTab().get();
        assertEnabled(main, false);
        // A licence the server already knows is rejected with a toast, and the form stays
        // disabled.
        leaveLicence(main, "JY13301060000001");
        waitForToast("许可证号已存在");
        assertEnabled(main, false);
        leaveLicence(main, LICENCE);
        waitFor("licence checked", () -> main.findViewById(R.id.btn_commit).isEnabled());
        assertEnabled(main, true);

        click(main, R.id.tv_get_code);
        // The code button refuses an empty phone.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertCommitToast(main, "请选择您的服务类型");
        // Setting the shared ApiConfig type directly skips the picker.
        ApiConfig.typeId = "112";
        ApiConfig.typeName = "家电清洗";
        assertCommitToast(main, "请输入手机号码");
        // Ten digits, one short of a mobile number.
        type(main, R.id.et_account_phone, "1391234567");
        assertCommitToast(main, "手机号码格式不正确");
        type(main, R.id.et_account_phone, PHONE);
        assertCommitToast(main, "请输入手机验证码");
        type(main, R.id.et_get_code, "000000");
        click(main, R.id.btn_commit);
        waitForToast("验证码错误");
        // A rejected code starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private ActivityController<MainActivity> accountTab() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class)).setup();
        clickText(screen.get(), "开户");
        return screen;
    }

    /** Types the licence and moves on to the next field, which has the licence checked. */
    private static void leaveLicence(MainActivity main, String licence) {
        // Focus goes to the licence field first, so the later focus move is a real leave that
        // triggers the check.
        main.findViewById(R.id.yingye_et).requestFocus();
        type(main, R.id.yingye_et, licence);
        main.findViewById(R.id.et_account_name).requestFocus();
    }

    private static void assertCommitToast(MainActivity main, String toast) {
        // Cleared so that a toast from an earlier step cannot pass for this one.
        ShadowToast.reset();
        click(main, R.id.btn_commit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void assertEnabled(MainActivity main, boolean enabled) {
        for (int id : FIELDS) {
            assertEquals(enabled, main.findViewById(id).isEnabled());
        }
    }

    private static List<Integer> icons(MainActivity main) {
        List<Integer> icons = new ArrayList<>();
        for (int id : ICONS) {
            // Robolectric's shadow gives the resource id each drawable was created from.
            icons.add(shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }
}
