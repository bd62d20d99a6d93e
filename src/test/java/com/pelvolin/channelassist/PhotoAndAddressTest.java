/*
 * Checks three screens reached from the merchant form. The sample-photo screen's header background
 * depends on which example link, or which "tag" extra, opened it. The address chooser stores its
 * confirmed text in ApiConfig.address, and the form shows it, locked, when it resumes. The file
 * viewer toasts only when its url cannot be downloaded. The last test first stores a merchant with
 * a photo on the stub server through direct OkHttp calls, so the viewer has a real url to load.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.channelassist.amodule.main.activity.ScanLocalFilesActivity;
import com.pelvolin.channelassist.amodule.main.activity.ShopPhotoInfoActivity;
import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.pelvolin.channelassist.amodule.map.ChooseAddressActivity;
import com.pelvolin.channelassist.consts.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sample photos, choosing an address, and showing a file by url. */
public class PhotoAndAddressTest extends AppTest {

    @Test
    public void samplePhotosShowTheirImageAndBackCloses() {
        Activity form = open(form());
        // Each pair is {link on the form, drawable expected as the sample screen's header}. The
        // inside sample has no link in this list and is opened below with tag "3".
        int[][] samples = {{R.id.yingye_example_tv, R.drawable.yingye}, {R.id.shuiwu_example_tv, R.drawable.shuiwu},
                {R.id.search_outdoor_example_tv, R.drawable.outdoor}};
        for (int[] sample : samples) {
            click(form, sample[0]);
            assertEquals(sample[1], background(open(waitForStart(form, ShopPhotoInfoActivity.class))));
        }
        Activity inside = open(new Intent(RuntimeEnvironment.getApplication(), ShopPhotoInfoActivity.class).putExtra("tag", "3"));
        assertEquals(R.drawable.inside, background(inside));
        click(inside, R.id.left_btn);
        assertTrue(inside.isFinishing());
    }

    @Test
    public void chosenAddressFillsAndLocksTheFormsAddress() {
        // Built through a controller rather than open(), so the test can later drive this same
        // form through stop, restart and resume.
        ActivityController<UploadStoreInfoActivity> controller = Robolectric.buildActivity(UploadStoreInfoActivity.class, form()).setup();
        Activity form = controller.get();
        assertTrue(form.findViewById(R.id.shop_addr_et).isEnabled());
        click(form, R.id.local_addr_lay);
        Activity chooser = open(waitForStart(form, ChooseAddressActivity.class));
        click(chooser, R.id.btn_confirm);
        waitForToast("请输入地址");
        // An empty address is refused with a toast, and the chooser stays open.
        assertFalse(chooser.isFinishing());

        type(chooser, R.id.et_address, "杭州市上城区延安路9号");
        click(chooser, R.id.btn_confirm);
        assertTrue(chooser.isFinishing());
        assertEquals("杭州市上城区延安路9号", ApiConfig.address);
        // The test delivers no activity result, so the form must pick up ApiConfig.address on its
        // way back through restart and resume.
        controller.pause().stop().restart().start().resume();
        assertText("杭州市上城区延安路9号", form, R.id.shop_addr_et);
        // Once filled from the chooser, the field is disabled, so the address cannot be edited by
        // hand.
        assertFalse(form.findViewById(R.id.shop_addr_et).isEnabled());
    }

    @Test
    public void scanWarnsOnlyWhenTheDownloadFails() throws Exception {
        String photo = storedPhotoUrl();
        open(new Intent(RuntimeEnvironment.getApplication(), ScanLocalFilesActivity.class).putExtra("url", photo));
        // A url the stub serves shows no toast at all. The second url keeps the same server path
        // but names a file never stored, so only the failed download differs between the two.
        assertNull(ShadowToast.getTextOfLatestToast());
        open(new Intent(RuntimeEnvironment.getApplication(), ScanLocalFilesActivity.class)
                .putExtra("url", photo.replaceAll("/files/.*", "/files/missing.jpg")));
        assertEquals("图片加载异常", ShadowToast.getTextOfLatestToast());
    }

    private static Intent form() {
        return new Intent(RuntimeEnvironment.getApplication(), UploadStoreInfoActivity.class).putExtra("number", "JY13301069999999");
    }

    private static int background(Activity sample) {
        // getCreatedFromResId gives the resource the background was loaded from, which can be
        // compared with the R.drawable ids.
        return shadowOf(sample.findViewById(R.id.head_view).getBackground()).getCreatedFromResId();
    }

    /** Saves a merchant with a storefront photo on the stub server and returns the photo's url. */
    private String storedPhotoUrl() throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The stub server's base url comes from the channel.server system property.
        String url = System.getProperty("channel.server") + "/channel";
        // Login comes before the merchant upload on the same client. Each response is closed as
        // soon as execute returns, without reading its body.
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("method", "hd100.app.Login")
                .add("number", BOUND_USER).add("password", BOUND_USER_PASSWORD).add("appkey", "k").build()).build()).execute().close();
        // logo_photo[] carries three bytes typed image/jpeg; the stub records the stored file's
        // url under the merchant's "logo" key, which is read below.
        client.newCall(new Request.Builder().url(url).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "hd100.app.merchant.Merchant").addFormDataPart("appkey", "k")
                .addFormDataPart("cat_id", "111").addFormDataPart("jingyingxukezheng", "JY1")
                .addFormDataPart("logo_photo[]", "door.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build()).build()).execute().close();
        return server.merchant("JY1").get("logo");
    }
}
