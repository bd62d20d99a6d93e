/*
 * Exercises the merchant form in create mode, opened with a licence number, and in view/edit mode,
 * opened with a merchant id, plus the order of its refusals. Location comes from Robolectric's
 * LocationManager shadow and a Geocoder shadow that turns any coordinates into one known address.
 * Photos are picked through the image-picker screens, whose results handBack delivers to the form
 * by hand. pictures() first writes real JPEG files into the public pictures directory, so the
 * picker has something to list. ApiConfig's static fields carry the contact and category, and the
 * merchant stored on the stub server is checked after each submit.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.pelvolin.channelassist.amodule.main.activity.MainActivity;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.consts.ApiConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant form, in create and in view/edit mode, and its refusals. */
public class UploadStoreInfoTest extends AppTest {

    /**
     * LICENCE opens the form in create mode and is the key the server stores the new merchant
     * under; ADDRESS is what the geocoder shadow returns.
     */
    private static final String LICENCE = "JY13301069999999", ADDRESS = "杭州市西湖区文二路1号";

    /** A geocoder that knows one address (Robolectric's knows none). */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * isPresent returning true tells callers that a geocoder backend is available.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The same single address is returned for any coordinates, and max is ignored;
            // setAddressLine(0) makes ADDRESS the first line.
            Address address = new Address(null);
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void createsMerchantWithLocationAndPhotos() throws Exception {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        signUpAsAccountFragmentDoes();
        pictures(2);
        Activity form = open(form("number", LICENCE));
        allowLocation(form);  // no last known fix: the form waits for a fresh one
        assertText("", form, R.id.shop_addr_et);
        // simulateLocation passes the location to the registered listeners, and idling the main
        // looper lets the form geocode it and fill the field.
        shadowOf(locationManager(form)).simulateLocation(fix());
        shadowOf(Looper.getMainLooper()).idle();
        assertText(ADDRESS, form, R.id.shop_addr_et);
        // The coordinates 30.25,120.15 are copied unchanged into ApiConfig and later into the
        // saved lat and lng.
        assertEquals("30.25,120.15", ApiConfig.lat + "," + ApiConfig.lng);
        assertFalse(form.findViewById(R.id.shop_addr_et).isEnabled());
        assertText(LICENCE, form, R.id.shop_licence_et);
        // pick taps the last tile, the add tile; the licence grid gets picture 0, and the inside
        // grid gets pictures 0 and 1.
        pick(form, R.id.recyclerview_shop_yingye, 0);
        pick(form, R.id.recyclerview_shop_inside, 0, 1);
        // Two chosen photos plus the add tile make 3 items.
        assertEquals(3, grid(form, R.id.recyclerview_shop_inside).getAdapter().getItemCount());

        deleteFirstInsidePhoto(form);
        // Deleting one leaves one photo plus the add tile, 2 items, so the saved image list below
        // has one entry.
        assertEquals(2, grid(form, R.id.recyclerview_shop_inside).getAdapter().getItemCount());

        type(form, R.id.shop_name_et, "文二便民店");
        type(form, R.id.shop_number_et, "0571-88006666");
        // The agreement box must be ticked before submitting, as the refusal test shows.
        click(form, R.id.check_lisence_btn);
        clickText(form, "提交");
        waitForToast("操作成功");
        assertTrue(form.isFinishing());
        Map<String, String> saved = server.merchant(LICENCE);
        String[][] fields = {{"unitname", "文二便民店"}, {"address", ADDRESS}, {"tel", "0571-88006666"}, {"fuzeren", "张三"},
                {"merchant_tel", "13912345678"}, {"cat_id", "111"}, {"lat", "30.25"}, {"lng", "120.15"}};
        for (String[] field : fields) {
            // The field name is the failure message, so a mismatch names its field.
            assertEquals(field[0], field[1], saved.get(field[0]));
        }
        // yingyezhizhao holds the url of the uploaded licence photo, which on the stub contains
        // /files/.
        assertTrue(saved.get("yingyezhizhao").contains("/files/"));
        // image is a comma-separated list, and its one entry matches the single inside photo left.
        assertEquals(1, saved.get("image").split(",").length);
    }

    @Test
    public void viewAndEditFillTheFieldsFromMerchantDetail() throws Exception {
        logIn(BOUND_USER, BOUND_USER_PASSWORD, MainActivity.class);
        pictures(1);
        // Opened by id, the form fills from the merchant's detail on the server; this merchant has
        // a refusal reason, so the reason layout is visible.
        Activity refused = open(form("id", "4"));
        waitFor("the merchant's detail", () -> text(refused, R.id.shop_name_et).equals("仁和社区诊所"));
        assertText("杭州市滨江区江南大道66号", refused, R.id.shop_addr_et);
        assertText("JY13301060000004", refused, R.id.shop_licence_et);
        assertText("社区诊所", refused, R.id.show_title_tv);
        assertText("营业执照照片不清晰", refused, R.id.show_reason_tv);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.reason_layout).getVisibility());

        type(refused, R.id.shop_name_et, "仁和诊所");
        pick(refused, R.id.recyclerview_shop_inside, 0);
        click(refused, R.id.check_lisence_btn);
        click(refused, R.id.upload_btn);
        waitForToast("操作成功");
        // Resubmitting sets the merchant's status on the server back to "0".
        assertEquals("0", server.merchant("JY13301060000004").get("status"));

        // Opened again from the under-review list: no reason, the stored photo downloaded.
        Activity checked = open(form("id", "4").putExtra("check", "1"));
        // 2 items: the stored photo, once downloaded, plus the add tile.
        waitFor("the downloaded photo", () -> grid(checked, R.id.recyclerview_shop_inside).getAdapter().getItemCount() == 2);
        assertText("仁和诊所", checked, R.id.shop_name_et);
        assertEquals(View.GONE, checked.findViewById(R.id.reason_layout).getVisibility());

        // Sent without the agreement, then again with the photo deleted: no inside photo is sent.
        String image = server.merchant("JY13301060000004").get("image");
        click(checked, R.id.upload_btn);
        waitForToast("还未同意开户协议");
        deleteFirstInsidePhoto(checked);
        click(checked, R.id.check_lisence_btn);
        click(checked, R.id.upload_btn);
        waitFor("saved", checked::isFinishing);
        // Equal to the value read before, so the server kept its images when none were sent.
        assertEquals(image, server.merchant("JY13301060000004").get("image"));
    }

    @Test
    public void formRefusesIncompleteSubmissions() {
        // No login and empty ApiConfig fields: the refusals come in the order agreement, login,
        // location, then completeness.
        Activity form = open(form("number", LICENCE));
        click(form, R.id.upload_btn);
        waitForToast("还未同意开户协议");
        click(form, R.id.check_lisence_btn);
        click(form, R.id.upload_btn);
        waitForToast("您还未登录");
        signUpAsAccountFragmentDoes();
        click(form, R.id.upload_btn);
        waitForToast("请先定位，再重新操作");
        // A last known location set before the grant lets the form locate without waiting for a
        // new location.
        shadowOf(locationManager(form)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        allowLocation(form);
        click(form, R.id.upload_btn);
        // Located but with no name, number or photos, the form is still incomplete and stays open.
        waitForToast("资料不完善，请完善后提交");
        assertFalse(form.isFinishing());
    }

    /** What AccountFragment and the type picker leave behind before the form opens. */
    private static void signUpAsAccountFragmentDoes() {
        // These become the saved merchant's fuzeren, merchant_tel and cat_id, as the create test
        // checks.
        ApiConfig.fuzeren = "张三";
        ApiConfig.fuzeren_number = "13912345678";
        ApiConfig.typeId = "111";
        ApiConfig.typeName = "日常保洁";
    }

    private static Intent form(String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), UploadStoreInfoActivity.class).putExtra(key, value);
    }

    private static LocationManager locationManager(Activity form) {
        return (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix() {
        // GPS provider at 30.25,120.15; the same location is used as both the simulated and the
        // last known one.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        return fix;
    }

    /** Grants the permissions the form asked for, which starts its location. */
    private static void allowLocation(Activity form) {
        // Idling the main looper runs the location start-up that the grant triggers.
        answerPermissionRequest(form, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pictures(int count) throws Exception {
        // Each file is a 64x48 JPEG of a new, all-black image, written where the picker lists
        // pictures.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "shop" + i + ".jpg"));
        }
    }

    /** Taps the add tile of a photo grid, picks pictures in the image picker and hands them back. */
    private static void pick(Activity form, int gridId, int... pictures) {
        // The add tile is always the grid's last item, at position itemCount - 1.
        tapTile(form, gridId, grid(form, gridId).getAdapter().getItemCount() - 1);
        Intent pickerIntent = waitForStart(form, ImageGridActivity.class);
        Activity picker = open(pickerIntent);
        // The picker's layout is walked by position: child 1 of its root is taken as the image
        // grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only pictures
        // the grid has laid out can be picked.
        for (int picture : pictures) {
            ((RecyclerView) root.getChildAt(1)).findViewHolderForAdapterPosition(picture).itemView.performClick();
        }
        clickText(picker, "完成");
        handBack(form, pickerIntent, picker);
    }

    private static void deleteFirstInsidePhoto(Activity form) {
        // Position 0 is the first chosen photo, and tapping it opens the preview that can delete
        // it.
        tapTile(form, R.id.recyclerview_shop_inside, 0);
        Intent previewIntent = waitForStart(form, ImagePreviewDelActivity.class);
        Activity preview = open(previewIntent);
        clickText(preview, "删除");
        // Going back after deleting finishes the preview with its result, which handBack then
        // passes to the form.
        clickText(preview, "返回");
        handBack(form, previewIntent, preview);
    }

    private static void tapTile(Activity form, int gridId, int position) {
        grid(form, gridId).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img).performClick();
    }

    private static void handBack(Activity form, Intent started, Activity screen) {
        assertTrue(screen.isFinishing());
        // The finished screen's result code and intent are delivered to the form explicitly, and
        // idling the main looper lets the form handle them before the test goes on.
        shadowOf(form).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(Activity form, int gridId) {
        return form.findViewById(gridId);
    }
}
