/*
 * Lets the user open a new merchant account or edit an existing one. It collects the shop name,
 * address, licence number, phone, category and four groups of photos, then sends them as one
 * multipart upload. onCreate reads the intent extras. With an "id" extra it fetches the merchant
 * detail, fills the form and downloads the stored photos into local files before showing them;
 * otherwise it starts with empty photo grids and a locked licence number. Category, address,
 * coordinates and the fuzeren values are shared with other screens through static fields of
 * ApiConfig, which onResume, the location listener and uploadLocalData read and write. Each photo
 * grid keeps its own ImageItem list, which picker and preview results in onActivityResult extend
 * or replace, and uplaodLocalInfo then uploadLocalData turn those lists into upload parts.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.amodule.main.adapter.ShopInsideImagePickerAdapter;
import com.pelvolin.channelassist.amodule.main.adapter.ShopOutsideImagePickerAdapter;
import com.pelvolin.channelassist.amodule.main.adapter.ShopYingYeImagePickerAdapter;
import com.pelvolin.channelassist.amodule.main.adapter.ShuiWuImagePickerAdapter;
import com.pelvolin.channelassist.amodule.main.bean.ShopInfoBean;
import com.pelvolin.channelassist.amodule.map.ChooseAddressActivity;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.http.HttpUtil;
import com.pelvolin.channelassist.http.entity.HttpCommonReply;
import com.pelvolin.channelassist.http.response.ZResponse;
import com.pelvolin.channelassist.utils.DensityUtil;
import com.pelvolin.channelassist.utils.FileUtils;
import com.pelvolin.channelassist.utils.GlideImageLoader;
import com.pelvolin.channelassist.utils.LocationService;
import com.pelvolin.channelassist.utils.PhoneScreenUtil;
import com.pelvolin.frame.permission.PermissionHelper;
import com.pelvolin.frame.permission.PermissionsResultAction;
import com.pelvolin.frame.utils.ScreenUtil;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseSecondLevelActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

/**
 * 商家开户
 */
public class UploadStoreInfoActivity extends BaseSecondLevelActivity implements View.OnClickListener {

    private ImageView local_addr_iv, left_btn;
    private EditText name_et, addr_et, xuke_et, tele_et;
    private TextView shuiwu_example_tv, yingye_example_tv, title_tv, type_tv,search_inside_example_tv;
    private Button submit_btn;
    private TextView search_outside_example_tv;
    /**
     * Shared by most onClick branches to start the next screen; the address branch declares its
     * own local variable with the same name instead.
     */
    Intent intent = null;
    private TextView edit_btn;

    private String TAG = "", type_name;
    private CheckBox agree_btn;
    private LinearLayout linearLayout = null;

    private File[] files = new File[0];
    /**
     * Mirrors the agreement checkbox; uplaodLocalInfo refuses to send anything while it is false.
     */
    private boolean isLook = false;
    private String type_id = "";
    /**
     * Merchant id from the "id" extra. Non-null means edit mode, and the value is sent as the "id"
     * parameter when saving.
     */
    private String shopId = "";
    private TextView show_reason_tv;
    private RelativeLayout reason_lay = null;
    /**
     * The three remote photo URLs from the merchant detail, with spaces removed; an empty string
     * means that photo is absent and nothing is downloaded for it.
     */
    private String imageUrl = "", yingye_url, shuiwu_url, outdoor_url;
    /**
     * True when editing an existing merchant; selects which branch of uploadLocalData runs.
     */
    private boolean isEdit = false;
    private RelativeLayout type_layout = null;

    /**
     * Taken from the App instance only once permissions are granted, so it stays null if they are
     * denied; onStop checks for that before using it.
     */
    private LocationService locationService;


    private RecyclerView recyclerviewShopYingYe, recyclerviewShopShuiwu, recyclerviewShopOutdoor, recyclerviewShopInside;


    /**
     * One adapter per photo grid. Each is created in its init method and refreshed through
     * setImages whenever its list changes.
     */
    private ShopYingYeImagePickerAdapter shopYingYeAdapter;
    private ShuiWuImagePickerAdapter shopShuiWuAdapter;
    private ShopOutsideImagePickerAdapter shopOutDoorAdapter;
    private ShopInsideImagePickerAdapter shopInsideImagePickerAdapter;

    /**
     * Items currently shown in each grid. Their paths point to local files, either downloaded from
     * the server or returned by the picker, and these paths are what gets uploaded.
     */
    private ArrayList<ImageItem> listShopYingYeImg = null;
    private ArrayList<ImageItem> listShopOutDoorImg = null;
    private ArrayList<ImageItem> listShopShuiWuImg = null;
    private ArrayList<ImageItem> listShopInsideImg = null;

    /**
     * The item click listeners compare the position they receive with these negative values; a
     * match opens the picker, and any other value is treated as an image index and opens the
     * preview. IMAGE_ITEM_ADD and IMAGE_ITEM_ADD_YY share -1.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int IMAGE_ITEM_ADD_YY = -1;

    public static final int IMAGE_ITEM_ADD_INSIDE = -2;
    public static final int IMAGE_ITEM_ADD_TAX = -3;
    public static final int IMAGE_ITEM_ADD_OUT = -4;

    /**
     * Request codes come in select/preview pairs, one pair per grid, so onActivityResult can tell
     * which list a result belongs to.
     */
    public static final int REQUEST_CODE_SELECT_INSIDE = 200;
    public static final int REQUEST_CODE_PREVIEW_INSIDE = 201;

    public static final int REQUEST_CODE_SELECT_YY = 202;
    public static final int REQUEST_CODE_PREVIEW_YY = 203;

    public static final int REQUEST_CODE_SELECT_TAX = 204;
    public static final int REQUEST_CODE_PREVIEW_TAX = 205;

    public static final int REQUEST_CODE_SELECT_OUT = 206;
    public static final int REQUEST_CODE_PREVIEW_OUT = 207;

    /**
     * Interior photos allow up to 3 images in a 3-column grid. The other three grids use
     * shopMinImgCount, 1, as both image limit and column count.
     */
    private int shopInsideMaxImgCount = 3;

    private int shopMinImgCount = 1;

    private ImagePicker imagePicker = null;
    /**
     * check_mag comes from the "check" extra; in edit mode its presence hides the rejection-reason
     * row. yingye_number comes from the "number" extra and prefills the licence field for a new
     * shop.
     */
    private String check_mag,yingye_number;
    private boolean IsPass = false;
    /**
     * Filled by the download threads in initShopInSideView, one slot per stored interior photo
     * URL.
     */
    private File[] shopInsideFiles = null;
    private File[] uploadShopInsideFiles = null;

    /**
     * Remote URLs taken from the merchant detail; each init method downloads them into its grid.
     * They stay empty for a new shop, so those grids start empty.
     */
    private ArrayList<String> listYingye = new ArrayList<>();
    private ArrayList<String> listShuiWu = new ArrayList<>();
    private ArrayList<String> listOutDoor = new ArrayList<>();
    private ArrayList<String> listImage = new ArrayList<>();

    /**
     * Receives location fixes once startLocation registers it. The coordinates are stored in
     * ApiConfig as strings, where uploadLocalData reads them, and the street address fills the
     * address field and locks it.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            ApiConfig.lat = location.getLatitude() + "";
            ApiConfig.lng = location.getLongitude() + "";
            addr_et.setText(location.getAddrStr());
            addr_et.setEnabled(false);
            // Listening stops after the first fix, so the field keeps that address; onResume can
            // still replace it with ApiConfig.address.
            if (ApiConfig.lat != null || ApiConfig.lng != null) {
                locationService.unregisterListener(mListener);
                locationService.stop();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_store_info);
        setToolbarTitle("商家开户");
        setToolbarRightBtnText("提交");
        initView();
        // Crop box is the full screen width by 250dp. The grids call initImagePicker again before
        // each pick because ImagePicker is a shared singleton whose settings persist.
        initImagePicker(ScreenUtil.getScreenWidth(this), DensityUtil.dip2px(this, 250));
        // Asks for permissions first; location starts only if they are granted.
        initLocationInfo();
        shopId = getIntent().getStringExtra("id");
        check_mag = getIntent().getStringExtra("check");
        yingye_number=getIntent().getStringExtra("number");
        // Edit mode fills the form asynchronously through editUserInfo, and the photo grids are
        // built only after the detail arrives.
        if (shopId != null) {
            isEdit = true;
            // A "check" extra hides the rejection-reason row; without it the row shows the reason
            // the server returns.
            if (check_mag != null) {
                reason_lay.setVisibility(View.GONE);
            } else {
                reason_lay.setVisibility(View.VISIBLE);
            }
            type_layout.setVisibility(View.VISIBLE);
            editUserInfo();
        } else {
            // New shop: the licence number comes from the previous screen and cannot be edited,
            // and the grids start empty because the URL lists are empty.
            isEdit = false;
            type_layout.setVisibility(View.GONE);
            reason_lay.setVisibility(View.GONE);
            xuke_et.setText(yingye_number);
            xuke_et.setEnabled(false);

            initShopYingYeView();
            initShopShuiwuView();
            initShopOutDoorView();
            initShopInSideView();
        }

    }


    /**
     * Configures the shared ImagePicker for single selection with rectangular cropping. The crop
     * box is as wide as the phone screen and as high as the given height, and the saved file
     * measures width by height pixels. The select limit is reset to 3 here, so callers that need
     * another limit set it afterwards.
     */
    private void initImagePicker(int width, int height) {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(shopInsideMaxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(PhoneScreenUtil.getScreenW(this));                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(width);                       //保存文件的宽度。单位像素
        imagePicker.setOutPutY(height);                      //保存文件的高度。单位像素

    }


    /**
     * 获取商家详情
     */

    private void editUserInfo() {
        // Requests the merchant detail by id while a progress message shows; the parsed result
        // goes to initCurrentData.
        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.MERCHANT_DETAIL_URL)
                .put("id", shopId, true)
                .build();
        HttpUtil.post("https://api.example/channel", params, new ZResponse<ShopInfoBean>(ShopInfoBean.class, mActivity, "通讯中...") {
            @Override
            public void onSuccess(Response response, ShopInfoBean resObj) {
                initCurrentData(resObj);
            }
        });
    }

    /**
     * Copies the detail into the form and into ApiConfig statics, so a later save and the category
     * and address screens see the same category, fuzeren values and coordinates.
     */
    private void initCurrentData(ShopInfoBean resObj) {
        String type_name = resObj.infor.cat_name;
        ApiConfig.typeId = resObj.infor.cat_id;
        ApiConfig.typeName = type_name;
        type_tv.setText(type_name);
        name_et.setText(resObj.infor.unitname);
        addr_et.setText(resObj.infor.address);
        xuke_et.setText(resObj.infor.jingyingxukezheng);
        tele_et.setText(resObj.infor.tel);
        ApiConfig.fuzeren = resObj.infor.fuzeren;
        ApiConfig.fuzeren_number = resObj.infor.merchant_tel;
        ApiConfig.lat = resObj.infor.lat;
        ApiConfig.lng = resObj.infor.lng;
        // Spaces are stripped from each photo URL. A value made only of spaces then equals "" and
        // is skipped; for example " " adds no entry to listShuiWu.
        yingye_url = resObj.infor.yingyezhizhao.replaceAll(" ", "");
        shuiwu_url = resObj.infor.shuiwudengji.replaceAll(" ", "");
        outdoor_url = resObj.infor.logo.replaceAll(" ", "");
        // Interior photo URLs are appended as they are, one grid item each.
        listImage.addAll(resObj.infor.image);

        if (!yingye_url.equals("")) {
            listYingye.add(yingye_url);
        }

        if (!outdoor_url.equals("")) {
            listOutDoor.add(outdoor_url);
        }

        if (!shuiwu_url.equals("")) {
            listShuiWu.add(shuiwu_url);
        }

        // Address and licence number stay read-only in edit mode; the address can still change
        // through the address picker and onResume.
        addr_et.setEnabled(false);
        xuke_et.setEnabled(false);

        // A missing reason shows a placeholder text instead.
        if (resObj.infor.reason == null) {
            show_reason_tv.setText("无");
        } else {
            show_reason_tv.setText(resObj.infor.reason);
        }
        // Grids are built only here, after the URL lists are filled, so each init method finds the
        // URLs it has to download.
        initShopYingYeView();
        initShopShuiwuView();
        initShopOutDoorView();
        initShopInSideView();
    }


    /**
     * Builds the single-slot grid whose image is sent as tax_photo[]. For each stored URL a
     * background thread downloads the file with FileUtils.downLoadFiles, points the item at the
     * local copy and refreshes the adapter on the UI thread. The adapter is created right after
     * the threads start, so it begins empty and fills as downloads finish.
     */
    private void initShopShuiwuView() {
        listShopShuiWuImg = new ArrayList<ImageItem>();
        if (listShuiWu.size() > 0) {
            final int size = listShuiWu.size();
            final File[] shopShuiWuFiles = new File[size];
            for (int i = 0; i < size; i++) {
                final ImageItem item = new ImageItem();
                item.path = listShuiWu.get(i);
                final int finalI = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the remote URL with the downloaded file's path, so a later
                        // upload sends the local file.
                        shopShuiWuFiles[finalI] = new File(FileUtils.downLoadFiles(UploadStoreInfoActivity.this, item.path));
                        item.path = shopShuiWuFiles[finalI].getPath();
                        listShopShuiWuImg.add(item);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shopShuiWuAdapter.setImages(listShopShuiWuImg);
                            }
                        });

                    }
                }).start();
            }
        }
        shopShuiWuAdapter = new ShuiWuImagePickerAdapter(this, listShopShuiWuImg, shopMinImgCount);
        recyclerviewShopShuiwu.setLayoutManager(new GridLayoutManager(this, shopMinImgCount));
        recyclerviewShopShuiwu.setHasFixedSize(true);
        recyclerviewShopShuiwu.setAdapter(shopShuiWuAdapter);

        // The add tile opens the picker; any other tap opens the preview, which can delete images
        // and returns the list that remains.
        shopShuiWuAdapter.setOnItemClickListener(new ShuiWuImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD_TAX:
                        // Resets the picker settings, including the default limit of 3, before
                        // narrowing the limit to the free slots, e.g. 1 - 0 = 1 for an empty grid.
                        initImagePicker(ScreenUtil.getScreenWidth(UploadStoreInfoActivity.this), DensityUtil.dip2px(UploadStoreInfoActivity.this, 250));
                        //打开选择
                        ImagePicker.getInstance().setSelectLimit(shopMinImgCount - listShopShuiWuImg.size());
                        Intent intent = new Intent(UploadStoreInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_TAX);

                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(UploadStoreInfoActivity.this, ImagePreviewDelActivity.class);
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) shopShuiWuAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW_TAX);
                        break;
                }
            }
        });

    }

    /**
     * Builds the single-slot grid whose image is sent as business_photo[]. It follows the same
     * flow as the other single-slot grids: stored images are downloaded off the UI thread and
     * shown as they arrive, the add tile opens the picker and other taps open the preview.
     */
    private void initShopYingYeView() {
        listShopYingYeImg = new ArrayList<ImageItem>();
        if (listYingye.size() > 0) {
            final int size = listYingye.size();
            final File[] shopYingYeFiles = new File[size];
            for (int i = 0; i < size; i++) {
                final ImageItem item = new ImageItem();
                item.path = listYingye.get(i);
                final int finalI = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shopYingYeFiles[finalI] = new File(FileUtils.downLoadFiles(UploadStoreInfoActivity.this, item.path));
                        item.path = shopYingYeFiles[finalI].getPath();
                        listShopYingYeImg.add(item);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shopYingYeAdapter.setImages(listShopYingYeImg);
                            }
                        });

                    }
                }).start();
            }
        }
        shopYingYeAdapter = new ShopYingYeImagePickerAdapter(this, listShopYingYeImg, shopMinImgCount);
        recyclerviewShopYingYe.setLayoutManager(new GridLayoutManager(this, shopMinImgCount));
        recyclerviewShopYingYe.setHasFixedSize(true);
        recyclerviewShopYingYe.setAdapter(shopYingYeAdapter);

        shopYingYeAdapter.setOnItemClickListener(new ShopYingYeImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD_YY:
                        initImagePicker(ScreenUtil.getScreenWidth(UploadStoreInfoActivity.this), DensityUtil.dip2px(UploadStoreInfoActivity.this, 250));
                        //打开选择
                        ImagePicker.getInstance().setSelectLimit(shopMinImgCount - listShopYingYeImg.size());
                        Intent intent = new Intent(UploadStoreInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_YY);

                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(UploadStoreInfoActivity.this, ImagePreviewDelActivity.class);
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) shopYingYeAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW_YY);
                        break;
                }
            }
        });
    }


    /**
     * Builds the interior photo grid, which holds up to three images in three columns. Downloaded
     * files are also kept in the shopInsideFiles field.
     */
    private void initShopInSideView() {
        listShopInsideImg = new ArrayList<ImageItem>();
        if (listImage.size() > 0) {
            int size = listImage.size();
            shopInsideFiles = new File[size];
            for (int i = 0; i < size; i++) {
                final ImageItem item = new ImageItem();
                item.path = listImage.get(i);
                final int finalI = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shopInsideFiles[finalI] = new File(FileUtils.downLoadFiles(UploadStoreInfoActivity.this, item.path));
                        item.path = shopInsideFiles[finalI].getPath();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appended on the UI thread, which also reads the list, so
                                // downloads finishing together cannot lose an item.
                                listShopInsideImg.add(item);
                                shopInsideImagePickerAdapter.setImages(listShopInsideImg);
                            }
                        });

                    }
                }).start();
            }
        }
        shopInsideImagePickerAdapter = new ShopInsideImagePickerAdapter(this, listShopInsideImg, shopInsideMaxImgCount);
        shopInsideImagePickerAdapter.setOnItemClickListener(new ShopInsideImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    // The crop box here is 150dp high. With two photos already chosen the select
                    // limit becomes 3 - 2 = 1.
                    case IMAGE_ITEM_ADD_INSIDE:
                        initImagePicker(ScreenUtil.getScreenWidth(UploadStoreInfoActivity.this), DensityUtil.dip2px(UploadStoreInfoActivity.this, 150));
                        //打开选择
                        ImagePicker.getInstance().setSelectLimit(shopInsideMaxImgCount - listShopInsideImg.size());
                        Intent intent = new Intent(UploadStoreInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_INSIDE);

                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(UploadStoreInfoActivity.this, ImagePreviewDelActivity.class);
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) shopInsideImagePickerAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW_INSIDE);
                        break;
                }
            }
        });
        recyclerviewShopInside.setLayoutManager(new GridLayoutManager(this, shopInsideMaxImgCount));
        recyclerviewShopInside.setHasFixedSize(true);
        recyclerviewShopInside.setAdapter(shopInsideImagePickerAdapter);

    }


    /**
     * Builds the single-slot grid whose image is sent as logo_photo[], following the same
     * download, pick and preview flow as the other single-slot grids.
     */
    private void initShopOutDoorView() {
        listShopOutDoorImg = new ArrayList<ImageItem>();
        if (listOutDoor.size() > 0) {
            final int size = listOutDoor.size();
            final File[] shopOutFiles = new File[size];
            for (int i = 0; i < size; i++) {
                final ImageItem item = new ImageItem();
                item.path = listOutDoor.get(i);
                final int finalI = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shopOutFiles[finalI] = new File(FileUtils.downLoadFiles(UploadStoreInfoActivity.this, item.path));
                        item.path = shopOutFiles[finalI].getPath();
                        listShopOutDoorImg.add(item);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shopOutDoorAdapter.setImages(listShopOutDoorImg);
                            }
                        });

                    }
                }).start();
            }
        }

        shopOutDoorAdapter = new ShopOutsideImagePickerAdapter(this, listShopOutDoorImg, shopMinImgCount);

        recyclerviewShopOutdoor.setLayoutManager(new GridLayoutManager(this, shopMinImgCount));
        recyclerviewShopOutdoor.setHasFixedSize(true);
        recyclerviewShopOutdoor.setAdapter(shopOutDoorAdapter);
        shopOutDoorAdapter.setOnItemClickListener(new ShopOutsideImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD_OUT:
                        initImagePicker(ScreenUtil.getScreenWidth(UploadStoreInfoActivity.this), DensityUtil.dip2px(UploadStoreInfoActivity.this, 250));
                        //打开选择
                        ImagePicker.getInstance().setSelectLimit(shopMinImgCount - listShopOutDoorImg.size());
                        Intent intent = new Intent(UploadStoreInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_OUT);

                        break;
                    default:
                        //打开预览
                        initImagePicker(ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenWidth(mActivity));
                        Intent intentPreview = new Intent(UploadStoreInfoActivity.this, ImagePreviewDelActivity.class);
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) shopOutDoorAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW_OUT);
                        break;
                }
            }
        });
    }


    /**
     * Runs on first display and again on return from the category or address screen, which leave
     * their choice in ApiConfig. A non-empty type id or name updates the category text, and a
     * non-null address fills the address field and locks it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ApiConfig.typeId.length() > 0 || ApiConfig.typeName.length() > 0) {
            type_tv.setText(ApiConfig.typeName);
        }
        if (ApiConfig.address != null) {
            addr_et.setEnabled(false);
            addr_et.setText(ApiConfig.address);
        }

    }

    /**
     * Stops location updates when the screen leaves the foreground; the null check covers the case
     * where permissions were never granted.
     */
    @Override
    protected void onStop() {
        if (locationService != null) {
            locationService.unregisterListener(mListener);//注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onStop();
    }

    /**
     * 初始化
     */
    private void initView() {
        type_layout = getView(R.id.serv_type_layout);
        local_addr_iv = getView(R.id.local_addr_iv);
        linearLayout = getView(R.id.local_addr_lay);
        show_reason_tv = getView(R.id.show_reason_tv);
        reason_lay = getView(R.id.reason_layout);
        type_tv = getView(R.id.show_title_tv);
        name_et = getView(R.id.shop_name_et);
        addr_et = getView(R.id.shop_addr_et);
        xuke_et = getView(R.id.shop_licence_et);
        tele_et = getView(R.id.shop_number_et);

        recyclerviewShopYingYe = getView(R.id.recyclerview_shop_yingye);
        recyclerviewShopShuiwu = getView(R.id.recyclerview_shop_shuiwu);
        recyclerviewShopOutdoor = getView(R.id.recyclerview_shop_outdoor);
        recyclerviewShopInside = getView(R.id.recyclerview_shop_inside);



        submit_btn = getView(R.id.upload_btn);
        name_et = getView(R.id.shop_name_et);
        addr_et = getView(R.id.shop_addr_et);
        xuke_et = getView(R.id.shop_licence_et);
        tele_et = getView(R.id.shop_number_et);
        yingye_example_tv = getView(R.id.yingye_example_tv);
        search_outside_example_tv = getView(R.id.search_outdoor_example_tv);
        shuiwu_example_tv = getView(R.id.shuiwu_example_tv);
        agree_btn = getView(R.id.check_lisence_btn);

        // All these views route to onClick, but only the ids handled in its switch do anything.
        type_layout.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        type_tv.setOnClickListener(this);
        local_addr_iv.setOnClickListener(this);
        xuke_et.setOnClickListener(this);
        yingye_example_tv.setOnClickListener(this);
        search_outside_example_tv.setOnClickListener(this);
        shuiwu_example_tv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // Keeps isLook in step with the agreement checkbox.
        agree_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isLook = true;
                } else {
                    isLook = false;
                }
            }
        });
        // Checks the licence number with the server each time the field loses focus.
        xuke_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String number = xuke_et.getText().toString();
                    checkShopNumber(number);
                }
            }
        });
    }


    /**
     * 上传商家资料到服务器
     */
    private void uplaodLocalInfo() {
        // The four text fields are read as they are; empty values are not rejected here.
        String shop_name = name_et.getText().toString();
        String shop_addr = addr_et.getText().toString();
        String lisen_num = xuke_et.getText().toString();
        String tele = tele_et.getText().toString();

        // File parts are keyed by form field name. Each single-slot grid contributes only its
        // first image, and a grid without an image adds no entry.
        Map<String, File> map = new HashMap<>();
        if (listShopYingYeImg.size() > 0) {
            map.put("business_photo[]", new File(listShopYingYeImg.get(0).path));
        }
        if (listShopShuiWuImg.size() > 0) {
            map.put("tax_photo[]", new File(listShopShuiWuImg.get(0).path));
        }

        if (listShopOutDoorImg.size() > 0) {
            map.put("logo_photo[]", new File(listShopOutDoorImg.get(0).path));
        }

        // Rebuilt on every submit, so photos deleted since the last one are not sent.
        uploadShopInsideFiles = null;
        if (listShopInsideImg.size() > 0) {
            int size = listShopInsideImg.size();
            uploadShopInsideFiles = new File[size];
            for (int i = 0; i < size; i++) {
                String path = listShopInsideImg.get(i).path;
                uploadShopInsideFiles[i] = new File(path);
            }
        }
        // Interior photos get indexed keys; for example, two photos become image_photo[0] and
        // image_photo[1].
        for (int j = 0; uploadShopInsideFiles != null && j < uploadShopInsideFiles.length; j++) {
            map.put("image_photo[" + j + "]", uploadShopInsideFiles[j]);
        }

        // Nothing is sent until the agreement checkbox is ticked.
        if (isLook) {
            uploadLocalData(shop_name,shop_addr,lisen_num,tele,map);

        } else {
            ToastUtil.toastShort("还未同意开户协议");
        }

    }


    /**
     * Posts the licence number for a server check. A reply whose error_code is not "200", or a
     * failed request, shows the same retry toast. The focus listener discards the returned value,
     * so the toasts are the only feedback.
     */
    private boolean checkShopNumber(final String lisen_num) {

        TreeMap<String, String> params = HttpParamUtil.instance(ApiConfig.CHECK_BUSINESS_NUMBER_)
                .put("jingyingxukezheng", lisen_num, false)
                .build();

        HttpUtil.post("https://api.example/channel", params, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "处理中...") {

            @Override
            public void onSuccess(Response response, HttpCommonReply resObj) {
                if (!resObj.error_code.equals("200")) {
                    ToastUtil.toastShort("许可证验证出错，请重试");
                }

            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastShort("许可证验证出错，请重试");
            }
        });
        return IsPass;

    }


    /**
     * Requests location, storage and phone-state permissions together. Location starts only in
     * onGranted; a denial just shows a toast and leaves ApiConfig.lat and ApiConfig.lng as they
     * were.
     */
    private void initLocationInfo() {

        String[] needPermissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        PermissionHelper.requestPermission(this, needPermissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                startLocation();
            }

            @Override
            public void onDenied(String permission) {
                ToastUtil.toastShort("请授予定位权限保证正常定位");
            }
        });


    }

    /**
     * Uses the location service held by the App and registers mListener before starting it, so the
     * first fix is delivered.
     */
    private void startLocation() {
        locationService = ((App) getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK开始
    }

    /**
     * Checks shared state, then sends the multipart request. Edit mode checks the coordinates
     * first and then that ApiConfig.fuzeren is non-empty; a new shop checks these in the opposite
     * order and also needs at least one interior photo. Success shows a toast and closes the
     * screen; on error the base handler runs first and the message is then printed to standard
     * output.
     */
    private void uploadLocalData(final String shop_name,final String shop_addr, String lisen_num, String tele, Map<String, File> map) {
        TreeMap<String, String> params;
        if (isEdit) {
            if (ApiConfig.lat == null || ApiConfig.lng == null) {
                ToastUtil.toastShort("请先定位，再重新操作");
            } else {
                if (ApiConfig.fuzeren.equals("")) {
                    ToastUtil.toastShort("您还未登录");
                } else {
                    // Edit mode sends the merchant id plus the same parameters a new shop sends.
                    params = HttpParamUtil.instance(ApiConfig.MERCHANT_URL)
                            .put("id", shopId, false)
                            .put("fuzeren", ApiConfig.fuzeren, true)
                            .put("tel", tele, true)
                            .put("merchant_tel", ApiConfig.fuzeren_number, true)
                            .put("cat_id", ApiConfig.typeId, false)
                            .put("unitname", shop_name, false)
                            .put("address", shop_addr, false)
                            .put("lat", ApiConfig.lat, false)
                            .put("lng", ApiConfig.lng, false)
                            .put("jingyingxukezheng", lisen_num, false)
                            .build();


                    HttpUtil.uploadFile("https://api.example/channel", params, map, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "通讯中...") {

                        @Override
                        public void onSuccess(Response response, HttpCommonReply resObj) {
                            ToastUtil.toastShort("操作成功");
                            UploadStoreInfoActivity.this.finish();
                        }

                        @Override
                        public void onError(int code, String error) {
                            super.onError(code, error);
                            System.out.println("11111" + error);
                        }
                    });
                }
            }
        } else {
            if (ApiConfig.fuzeren.equals("")) {
                ToastUtil.toastShort("您还未登录");
            } else {
                if (ApiConfig.lat == null || ApiConfig.lng == null) {
                    ToastUtil.toastShort("请先定位，再重新操作");
                } else {
                    params = HttpParamUtil.instance(ApiConfig.MERCHANT_URL)
                            .put("fuzeren", ApiConfig.fuzeren, true)
                            .put("tel", tele, true)
                            .put("merchant_tel", ApiConfig.fuzeren_number, true)
                            .put("cat_id", ApiConfig.typeId, false)
                            .put("unitname", shop_name, false)
                            .put("address", shop_addr, false)
                            .put("lat", ApiConfig.lat, false)
                            .put("lng", ApiConfig.lng, false)
                            .put("jingyingxukezheng", lisen_num, false)
                            .build();
                    // A new shop is refused without interior photos. The puts below reuse the keys
                    // uplaodLocalInfo already added, so they replace those entries with the same
                    // files.
                    if (listShopInsideImg.size() > 0) {

                        for (int i = 0; i < listShopInsideImg.size(); i++) {
                            map.put("image_photo[" + i + "]", new File(listShopInsideImg.get(i).path));

                        }
                        HttpUtil.uploadFile("https://api.example/channel", params, map, new ZResponse<HttpCommonReply>(HttpCommonReply.class, mActivity, "通讯中...") {
                            @Override
                            public void onSuccess(Response response, HttpCommonReply resObj) {
                                ToastUtil.toastShort("操作成功");
                                UploadStoreInfoActivity.this.finish();
                            }

                            @Override
                            public void onError(int code, String error) {
                                super.onError(code, error);
                                System.out.println("11111" + error);
                            }
                        });
                    } else {
                        ToastUtil.toastShort("资料不完善，请完善后提交");
                    }
                }
            }

        }
    }


    /**
     * The category and address screens hand their choices back through ApiConfig, read in
     * onResume. The three example links open ShopPhotoInfoActivity with tag "0", "1" or "2" for
     * the yingye, shuiwu and outdoor examples.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.serv_type_layout:
                intent = new Intent(this, MineServiceKindSelectAvtivity.class);
                startActivity(intent);
                break;
            case R.id.local_addr_lay:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                startActivity(intent);
                break;

            case R.id.yingye_example_tv:
                intent = new Intent(this, ShopPhotoInfoActivity.class);
                intent.putExtra("tag", "0");
                startActivity(intent);
                break;
            case R.id.shuiwu_example_tv:
                intent = new Intent(this, ShopPhotoInfoActivity.class);
                intent.putExtra("tag", "1");
                startActivity(intent);
                break;
            case R.id.search_outdoor_example_tv:
                intent = new Intent(this, ShopPhotoInfoActivity.class);
                intent.putExtra("tag", "2");
                startActivity(intent);
                break;
            // Runs the same submission as the toolbar button.
            case R.id.upload_btn:
                uplaodLocalInfo();
                break;
        }
    }

    /**
     * RESULT_CODE_ITEMS comes back from the picker and RESULT_CODE_BACK from the preview. The
     * request code then picks the list and adapter to update, and a null data intent changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT_INSIDE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Appended, so interior photos chosen earlier stay in the grid.
                listShopInsideImg.addAll(images);
                shopInsideImagePickerAdapter.setImages(listShopInsideImg);
            }

            if (data != null && requestCode == REQUEST_CODE_SELECT_YY) {
                // Cleared first: this grid holds one image, so a new pick replaces the old one.
                listShopYingYeImg.clear();
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                listShopYingYeImg.addAll(images);
                shopYingYeAdapter.setImages(listShopYingYeImg);
            }

            if (data != null && requestCode == REQUEST_CODE_SELECT_TAX) {
                listShopShuiWuImg.clear();
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                listShopShuiWuImg.addAll(images);
                shopShuiWuAdapter.setImages(listShopShuiWuImg);
            }

            if (data != null && requestCode == REQUEST_CODE_SELECT_OUT) {
                listShopOutDoorImg.clear();
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                listShopOutDoorImg.addAll(images);
                shopOutDoorAdapter.setImages(listShopOutDoorImg);
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW_INSIDE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // The preview returns the list left after deletions, so it replaces the current
                // list.
                listShopInsideImg.clear();
                listShopInsideImg.addAll(images);
                shopInsideImagePickerAdapter.setImages(listShopInsideImg);
            }
            if (data != null && requestCode == REQUEST_CODE_PREVIEW_YY) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                listShopYingYeImg.clear();
                listShopYingYeImg.addAll(images);
                shopYingYeAdapter.setImages(listShopYingYeImg);
            }

            if (data != null && requestCode == REQUEST_CODE_PREVIEW_TAX) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                listShopShuiWuImg.clear();
                listShopShuiWuImg.addAll(images);
                shopShuiWuAdapter.setImages(listShopShuiWuImg);
            }

            if (data != null && requestCode == REQUEST_CODE_PREVIEW_OUT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                listShopOutDoorImg.clear();
                listShopOutDoorImg.addAll(images);
                shopOutDoorAdapter.setImages(listShopOutDoorImg);
            }

        }
    }

    /**
     * The toolbar submit button runs the same path as the form's submit button.
     */
    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        uplaodLocalInfo();

    }

    /**
     * Closes the screen without saving; anything entered is discarded.
     */
    @Override
    protected void onToolBarLeftBtnClick() {
        super.onToolBarLeftBtnClick();
        this.finish();
    }
}
