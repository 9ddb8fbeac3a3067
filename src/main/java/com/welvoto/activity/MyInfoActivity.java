/*
 * Shows and edits the signed-in user's profile and photo wall. loadUserInfo fetches the user from
 * the server, saves it to UserInfoStore and starts an avatar download. refreshUserInfoViews then
 * renders every field from that store, mapping stored codes to display text through
 * ProfileOptions. Text, nickname and birthday edits open dialogs, write the store, upload it and
 * re-render; the other fields open ChangeMyInfoActivity, and an UpdateUserInfoEvent triggers a
 * re-render. Photos move through request codes 1 (album) or 2 (camera), then 3 (crop), then
 * downscaling, recompression and rotation, then upload. The choose_photo_type field decides which
 * file path ("1" avatar, "2" photo) every step reads and writes.
 */
package com.welvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvoto.action.FileSizeUtil;
import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.action.UiHelper;
import com.welvoto.action.WeightConverter;
import com.welvoto.adapter.PhotoWallAdapter;
import com.welvoto.base.BaseApplication;
import com.welvoto.base.BaseTitleActivity;
import com.welvoto.config.AppPaths;
import com.welvoto.dialog.SelectPhotoDialog;
import com.welvoto.entity.Image;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.welvoto.event.UpHeadIconEvent;
import com.welvoto.event.UpdateUserInfoEvent;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.dialog.EditDialogListener;
import com.library.dialog.ThreeWheelDialog;
import com.library.image.ImageLoader;
import com.library.image.ImageLoadConfig;
import com.library.util.ActivityUtil;
import com.library.util.DensityUtil;
import com.library.util.DialogUtil;
import com.library.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Clicks on the profile rows are handled by this activity's own onClick, which dispatches on view
 * ID.
 */
public class MyInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Last user object from the server; it stays null until a load succeeds, and the camera and
     * album buttons refuse to start while it is null.
     */
    private User user;
    /**
     * The view fields below are filled by the matching ViewBinder and must keep package visibility
     * for it to assign them.
     */
    @BindView(R.id.PhotoWall_RecyclerView)
    RecyclerView photoWallRecyclerView;
    @BindView(R.id.set_question)
    Button set_question;

    //头像
    @BindView(R.id.headIcon)
    ImageView headIcon;
    @BindView(R.id.headIcon_fail)
    ImageView headIcon_fail;

    //个人信息
    @BindView(R.id.tv_heart)
    TextView tv_heart;
    @BindView(R.id.ll_nick)
    LinearLayout ll_nick;
    @BindView(R.id.tv_nick)
    TextView tv_nickname;
    @BindView(R.id.ll_birthday)
    LinearLayout ll_birthday;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.ll_star)
    LinearLayout ll_star;
    @BindView(R.id.tv_star)
    TextView tv_star;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.ll_personal)
    LinearLayout ll_personal;
    @BindView(R.id.tv_personal)
    TextView tv_personal;

    //工作目标
    @BindView(R.id.ll_income)
    LinearLayout ll_income;
    @BindView(R.id.tv_income)
    TextView tv_income;

    @BindView(R.id.ll_height)
    LinearLayout ll_height;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.ll_weight)
    LinearLayout ll_weight;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.ll_work)
    LinearLayout ll_work;
    @BindView(R.id.tv_work)
    TextView tv_work;
    @BindView(R.id.ll_education)
    LinearLayout ll_education;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.ll_marriage)
    LinearLayout ll_marriage;
    @BindView(R.id.tv_marriage)
    TextView tv_marriage;
    @BindView(R.id.ll_wantBaby)
    LinearLayout ll_wantBaby;
    @BindView(R.id.tv_wantBaby)
    TextView tv_wantBaby;
    @BindView(R.id.ll_sport)
    LinearLayout ll_sport;
    @BindView(R.id.tv_sport)
    TextView tv_sport;
    @BindView(R.id.ll_book)
    LinearLayout ll_book;
    @BindView(R.id.tv_book)
    TextView tv_book;
    @BindView(R.id.ll_want_to_go)
    LinearLayout ll_want_to_go;
    @BindView(R.id.tv_want_to_go)
    TextView tv_want_to_go;

    /**
     * Created in initData; bindListeners attaches its listeners, and load, upload and delete
     * results update its items.
     */
    private PhotoWallAdapter photoWallAdapter;

    /**
     * Set in the camera result to the same file the camera was told to write, then handed to the
     * crop step.
     */
    private Uri uri_c;//拍照输出的URI
    /**
     * File chosen for upload after a crop; it is set to null when the file is over the size limit,
     * which blocks the upload.
     */
    private File photoFile;
    /**
     * Rotation from the cropped file's EXIF data. Only 0, 90, 180 or 270 are ever stored here.
     */
    private int degree;
    /**
     * Destination of the latest saveBitmap call; it is the same path the crop wrote, so each save
     * overwrites that file.
     */
    private File outputFile;
    /**
     * Downscaled crop result, kept across the recompression and rotation saves so each save reuses
     * the same pixels.
     */
    private Bitmap bitmap;
    /**
     * Size of the quality-100 save as reported by FileSizeUtil with unit argument 2; the
     * thresholds 200 and 50 * 200 are compared against it.
     */
    private double fileSize_kbyte;
    /**
     * Also sent as the upload type in uploadPhoto.
     */
    private String choose_photo_type = "2";//1为头像，2为相册

    @Override
    protected int getLayoutId() {
        // Layout whose IDs must match every view the binder looks up.
        return R.layout.activity_my_info;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.profile_title);
    }

    /**
     * Converts a file's EXIF orientation into the clockwise angle needed to turn it upright. An
     * unreadable file, a missing tag or any orientation other than the four rotations (for example
     * a mirrored one) gives 0.
     */
    public static int readExifDegree(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            // A missing orientation tag falls back to ORIENTATION_NORMAL and so yields 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL: // 图片正常，不需要旋转。
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90: // 图片顺时针旋转了 90 度，需要逆时针转回 90 度。
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: // 图片顺时针旋转了 180 度，需要逆时针转回 180 度。
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270: // 图片顺时针旋转了 270 度，需要逆时针转回 270 度。
                    degree = 270;
                    break;
            }

            return degree;
        }
        return 0;
    }

    /**
     * Returns a new bitmap rotated clockwise by the given degrees with filtering on. For 90 or 270
     * the width and height swap, so a 480x640 input gives a 640x480 result.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //映射管道符
    private String mapPipeValues(String value, Map<String, String> optionsMap) {
        // Turns a pipe-joined list of option codes into a pipe-joined list of display labels. Null
        // or empty input returns an empty string, which setTextIfNotEmpty then ignores.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // The pipe is escaped because split takes a regex, where a bare pipe means alternation and
        // would split between every character.
        String valuesArray[] = value.split("\\|");
        int count = valuesArray.length;
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < count; ++index) {
            String distValue = valuesArray[index];
            // Empty pieces, as in "1||3" or a trailing pipe, are skipped instead of being looked
            // up.
            if (!TextUtils.isEmpty(distValue)) {
                String mappedValue = optionsMap.get(distValue);

                if (!TextUtils.isEmpty(mappedValue)) {
                    // A separator goes between mapped entries. Example with map {1:A, 3:C}: "1|3"
                    // gives "A|C", and "1|9" gives "A" because 9 has no mapping.
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(mappedValue);
                }
            }
        }

        return builder.toString();
    }

    //Sets the text of a TextView only when the content is not empty.
    private void setTextIfNotEmpty(TextView textView, String content) {
        // Empty content leaves the previous text in place, so a value cleared in the store does
        // not blank the view.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
    }

    //下载头像
    private void downloadHeadIcon(String url) {
        // The download lands as avatar.jpg in the app's external pictures directory; showHeadIcon
        // afterwards reads AppPaths.AVATAR_PATH, not this path directly.
        String destFileDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        String destFileName = "avatar.jpg";

        // FileCallBack writes the response body to destFileDir plus destFileName and passes the
        // written file to onResponse.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(destFileDir, destFileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(File response, int id) {
                // The view is refreshed first, then other screens are told through the event bus
                // to reload the avatar.
                MyInfoActivity.this.showHeadIcon();
                EventBus.getDefault().post(new UpHeadIconEvent());//通知activity更新头像
            }
        });
    }

    /**
     * Fetches the profile, caches it, starts the avatar download, refreshes the photo wall and
     * views, and ends the loading dialog. Callers show the loading dialog before calling this.
     */
    private void loadUserInfo() {
        ServerApi.loadMyInfo(new ServerApi.UserInfoListener() {
            @Override
            public void onSuccess(User myUser) {
                if (myUser != null) {
                    user = myUser;
                    // The store must be written before refreshUserInfoViews below, because that
                    // method reads only UserInfoStore, never the user field.
                    UserInfoStore.saveUser(user);

                    UserBase base = user.getUserBaseEnglish();//头像
                    if (base != null) {
                        Image image = base.getImage();
                        if (image != null) {
                            String headIconUrl = image.getImageUrl();
                            downloadHeadIcon(headIconUrl);
                        }
                    }
                }

                // With a null user the photo wall is left as it was, but the text fields are still
                // re-rendered from whatever the store already holds.
                if (photoWallAdapter != null && myUser != null) {
                    photoWallAdapter.replaceAll(myUser.getListImage());
                }
                refreshUserInfoViews();
                // The loading dialog stays up for 2000 ms after success; new Handler() binds to
                // the looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 2000);
            }

            @Override
            public void onFailure() {
                dismissLoading();
            }
        });
    }

    //显示头像
    private void showHeadIcon() {
        // Prefers the local avatar file and falls back to the stored URL; if neither exists the
        // view is left unchanged. In both branches an avatar status of "-1" shows the failure
        // badge over the image, and any other value hides it.
        File file = new File(AppPaths.AVATAR_PATH);
        if (file.exists()) {
            if (UserInfoStore.getAvatarStatus() != null && (UserInfoStore.getAvatarStatus()).equals("-1")) {
                headIcon_fail.setVisibility(View.VISIBLE);
            } else {
                headIcon_fail.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadFile(this, headIcon, file);
        } else {
            if (UserInfoStore.getAvatarUrl() != null) {
                if (UserInfoStore.getAvatarStatus() != null && (UserInfoStore.getAvatarStatus()).equals("-1")) {
                    headIcon_fail.setVisibility(View.VISIBLE);
                } else {
                    headIcon_fail.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().load(this, new ImageLoadConfig.Builder().url(UserInfoStore.getAvatarUrl()).imageView(headIcon).build());
            }
        }
    }

    /**
     * Renders every profile row from UserInfoStore. Coded values go through a ProfileOptions map;
     * a code with no entry gives null, which leaves that row's old text. The multi-choice rows use
     * mapPipeValues.
     */
    private void refreshUserInfoViews() {
        //心动宣言
        setTextIfNotEmpty(tv_heart, UserInfoStore.getHeart());
        //昵称
        setTextIfNotEmpty(tv_nickname, UserInfoStore.getNickName());
        //生日
        setTextIfNotEmpty(tv_birthday, UserInfoStore.getBirthday());
        //星座
        setTextIfNotEmpty(tv_star, ProfileOptions.getConstellationMap().get(UserInfoStore.getConstellation()));
        //地区
        setTextIfNotEmpty(tv_area, UserInfoStore.getProvinceName());
        //个性
        String distValue = UserInfoStore.getPersonal();
        Map<String, String> map = ProfileOptions.getCharacteristicsMap();
        setTextIfNotEmpty(tv_personal, mapPipeValues(distValue, map));
        //收入
        String income = ProfileOptions.getWorkMoneyMap().get(UserInfoStore.getIncome());
        if (!TextUtils.isEmpty(income)) {
            setTextIfNotEmpty(tv_income, "NT$" + income);
        }
        //身高
        setTextIfNotEmpty(tv_height, HeightConverter.formatHeight(UserInfoStore.getHeight()));
        //体重
        setTextIfNotEmpty(tv_weight, WeightConverter.formatWeight(UserInfoStore.getWeight()));
        //工作
        setTextIfNotEmpty(tv_work, ProfileOptions.getWorkMap().get(UserInfoStore.getWork()));
        //教育程度
        setTextIfNotEmpty(tv_education, ProfileOptions.getEducationMap().get(UserInfoStore.getEducation()));
        //婚姻状况
        setTextIfNotEmpty(tv_marriage, ProfileOptions.getMarriageMap().get(UserInfoStore.getMarriage()));
        //生宝宝意愿
        setTextIfNotEmpty(tv_wantBaby, ProfileOptions.getNeedBabeMap().get(UserInfoStore.getWantBaby()));
        //运动习惯
        distValue = UserInfoStore.getSport();
        map = ProfileOptions.getSportMap();
        setTextIfNotEmpty(tv_sport, mapPipeValues(distValue, map));
        //最爱书籍-动漫
        distValue = UserInfoStore.getBookCartoon();
        map = ProfileOptions.getBooksMap();
        setTextIfNotEmpty(tv_book, mapPipeValues(distValue, map));
        //旅游计划
        distValue = UserInfoStore.getTravel();
        map = ProfileOptions.getTravelMap();
        setTextIfNotEmpty(tv_want_to_go, mapPipeValues(distValue, map));
    }

    /**
     * Uploads photoFile under choose_photo_type. On success the new image is appended to the
     * user's list, and 2000 ms later the wall is replaced with that list. A null image triggers a
     * full reload instead.
     */
    private void uploadPhoto() {
        showLoading();

        ServerApi.uploadImage(choose_photo_type, photoFile, true, new ServerApi.UploadImageListener() {
            @Override
            public void onSuccess(Image image) {
                if (image != null) {
                    // The user is non-null here because the camera and album buttons that lead to
                    // this upload only start when user is set.
                    List<Image> listImage = MyInfoActivity.this.user.getListImage();
                    listImage.add(image);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (photoWallAdapter != null) {
                                photoWallAdapter.replaceAll(listImage);
                            }
                            // A list size of 1 after the add means this was the first photo, so
                            // the whole profile is reloaded from the server.
                            if (listImage.size() == 1) {
                                loadUserInfo();
                            }
                            dismissLoading();
                        }
                    }, 2000);

                } else {
                    loadUserInfo();
                    dismissLoading();
                }
            }

            @Override
            public void onFailure() {
                dismissLoading();
            }
        });
    }
    //将位图保存在SD卡

    /**
     * @param bitmap 要保存的位图
     */
    public void saveBitmap(Bitmap bitmap, int quality) {
        // Compresses the bitmap as JPEG at the given quality (0 to 100) over the file the crop
        // wrote, chosen by choose_photo_type, so each call replaces the previous save.
        FileOutputStream outputStream = null;
        if (choose_photo_type.equals("2")) {
            outputFile = new File(AppPaths.PHOTO_PATH);//获取图片文件。

        } else if (choose_photo_type.equals("1")) {
            outputFile = new File(AppPaths.AVATAR_PATH);//获取图片文件。
        }
        try {
            //获取输出流
            outputStream = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        //使用bitmap的compress方法保存图片到本地，并释放资源；质量压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //裁剪图片方法实现

    /**
     * @param uri 图片源地址
     */
    public void cropImage(Uri uri) {
        // Sends the image to the system crop action with a 3:4 frame. The result is written to the
        // photo or avatar file instead of being returned as data, and it comes back under request
        // code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //裁剪宽高比例，打开裁剪可调节比例
        intent.putExtra("aspectX", 3);//修改这个比例可以改变裁剪框的大小
        intent.putExtra("aspectY", 4);//修改这个比例可以改变裁剪框的大小
        //设置输出文件
        if (choose_photo_type.equals("2")) {
            // The crop output path equals the camera output path, so a camera shot is cropped in
            // place.
            intent.putExtra("output", Uri.fromFile(new File(AppPaths.PHOTO_PATH)));

        } else if (choose_photo_type.equals("1")) {
            intent.putExtra("output", Uri.fromFile(new File(AppPaths.AVATAR_PATH)));//直接输出图像Uri
        }

        // With return-data false, the crop result is read back from the output file in
        // onActivityResult.
        intent.putExtra("return-data", false);//是否将数据以Bitmap形式返回，这里回传的data是null

        //跳转裁剪界面
        startActivityForResult(intent, 3);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Registers for event bus delivery so onEvent receives UpdateUserInfoEvent;
        // unregisterEvents removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The title's right button opens this user's profile as others see it; see bindListeners.
        mRightButton.setText(getString(R.string.look));
        // Horizontal list so the photo wall scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoWallRecyclerView.setLayoutManager(manager);

        // The adapter also holds a 70 dp square upload tile with a 3 dp margin on each side, built
        // below.
        photoWallAdapter = new PhotoWallAdapter(this, R.layout.item_photo);
        //添加图片按钮
        ImageView addImg = new ImageView(this);
        addImg.setImageResource(R.drawable.upload_photo);
        RecyclerView.MarginLayoutParams lp = new RecyclerView.MarginLayoutParams(DensityUtil.dpToPx(this, 70),
                DensityUtil.dpToPx(this, 70));
        int margin = DensityUtil.dpToPx(this, 3);
        lp.setMargins(margin, margin, margin, margin);
        addImg.setLayoutParams(lp);
        photoWallAdapter.setUploadView(addImg);

        photoWallRecyclerView.setAdapter(photoWallAdapter);

        // The loading dialog shown here is dismissed by loadUserInfo's callbacks.
        showLoading();
        loadUserInfo();
    }

    @Override
    protected void bindListeners() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored uid, a null third argument and the literal "7" to
                // UserInfoActivity.start.
                UserInfoActivity.start(MyInfoActivity.this, UserInfoStore.getUid(),
                        null, "7");
            }
        });

        //设置问题
        set_question.setOnClickListener(this);
        //心动宣言
        tv_heart.setOnClickListener(this);
        //昵称
        ll_nick.setOnClickListener(this);
        //生日
        ll_birthday.setOnClickListener(this);
        //星座
        ll_star.setOnClickListener(this);
        //地区
        ll_area.setOnClickListener(this);
        //个性
        ll_personal.setOnClickListener(this);
        //收入
        ll_income.setOnClickListener(this);
        //身高
        ll_height.setOnClickListener(this);
        //体重
        ll_weight.setOnClickListener(this);
        //工作
        ll_work.setOnClickListener(this);
        //教育程度
        ll_education.setOnClickListener(this);
        //婚姻状况
        ll_marriage.setOnClickListener(this);
        //生宝宝意愿
        ll_wantBaby.setOnClickListener(this);
        //运动习惯
        ll_sport.setOnClickListener(this);
        //最爱书籍-动漫
        ll_book.setOnClickListener(this);
        //旅游计划
        ll_want_to_go.setOnClickListener(this);

        // The upload tile offers camera or album. Both paths require a loaded user with fewer than
        // 4 images; otherwise they show the photo_max toast.
        photoWallAdapter.setOnUploadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showSelectPhotoDialog(getSupportFragmentManager(), new SelectPhotoDialog.PhotoSourceListener() {
                    @Override
                    public void onCameraSelected() {
                        if (user != null && user.getListImage() != null && user.getListImage().size() < 4) {
                            //构建一个拍照意图：启动系统相机
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //创建一个用于保存图片的File文件；并将这个文件转换成Uri类型
                            if (choose_photo_type.equals("2")) {
                                // The camera writes its full-size image straight to this file and
                                // then returns under request code 2.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(AppPaths.PHOTO_PATH)));
                            } else if (choose_photo_type.equals("1")) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(AppPaths.AVATAR_PATH)));
                            }
                            startActivityForResult(intent, 2);
                        } else {
                            ToastUtil.show(MyInfoActivity.this, getString(R.string.photo_max));
                        }
                    }

                    @Override
                    public void onAlbumSelected() {
                        if (user != null && user.getListImage() != null && user.getListImage().size() < 4) {
                            //构建一个打开相册的意图：
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // The album returns the picked image's URI in the result intent under
                            // request code 1.
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtil.show(MyInfoActivity.this, getString(R.string.photo_max));
                        }
                    }
                });
            }
        });

        photoWallAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View convertView, final int position, RecyclerViewHolder viewHolder) {
                // The item and its position are captured at click time; the delete callback uses
                // that position for both the adapter and the user's list.
                final Image image = photoWallAdapter.getItem(position);
                UiHelper.showEditPhotoDialog(getSupportFragmentManager(), new SelectPhotoDialog.PhotoActionListener() {
                    @Override
                    public void onSetAvatar() {
                        if (image != null) {
                            showLoading();
                            // After the server sets the head image, the profile is reloaded 2000
                            // ms later and the avatar is downloaded again. Unlike loadUserInfo,
                            // this reload does not write the store or refresh the text views.
                            ServerApi.setHeadImage(image.getId(), new ServerApi.ResultListener() {
                                @Override
                                public void onSuccess() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerApi.loadMyInfo(new ServerApi.UserInfoListener() {
                                                @Override
                                                public void onSuccess(User myUser) {
                                                    if (myUser != null) {
                                                        user = myUser;

                                                        UserBase base = user.getUserBaseEnglish();//头像
                                                        if (base != null) {
                                                            Image image = base.getImage();
                                                            if (image != null) {
                                                                String headIconUrl = image.getImageUrl();
                                                                downloadHeadIcon(headIconUrl);
                                                            }
                                                        }
                                                    }
                                                    dismissLoading();
                                                }

                                                @Override
                                                public void onFailure() {
                                                    dismissLoading();
                                                }
                                            });
                                        }
                                    }, 2000);
                                }

                                @Override
                                public void onFailure() {
                                    dismissLoading();
                                }
                            });
                        }
                    }

                    @Override
                    public void onDeletePhoto() {
                        if (image != null) {
                            showLoading();
                            ServerApi.deleteImage(image.getId(), true, new ServerApi.ResultListener() {
                                @Override
                                public void onSuccess() {
                                    if (photoWallAdapter != null) {
                                        // The adapter item and the user's list entry at the same
                                        // position are both removed, so the two lists stay
                                        // index-aligned.
                                        photoWallAdapter.removeItem(position);
                                    }
                                    user.getListImage().remove(position);
                                    dismissLoading();
                                }

                                @Override
                                public void onFailure() {
                                    dismissLoading();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Matches the registration in registerEvents.
        EventBus.getDefault().unregister(this);
    }

    //计算图片的压缩比率

    /**
     * @param options   计算需要的数据都在这里
     * @param reqWidth  目标的宽度
     * @param reqHeight 目标的高度
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        // Finds a power-free downscale factor from the bounds-only decode. If neither side exceeds
        // the target the result is 1; otherwise it takes the larger of the rounded ratios.
        // Example: height 1920 and width 1080 against 800 and 480 give round(2.4) = 2 and
        // round(2.25) = 2, so the result is 2. A ratio such as 1.4 rounds down to 1, which means
        // no downscale.
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chains the photo flow: album (1) or camera (2) goes to crop, and crop (3) goes to
        // processing and upload. For request 1 only the data's presence is checked, not
        // resultCode.
        switch (requestCode) {
            case 1://打开相册
                if (data != null) {
                    Uri uri = data.getData();//获取照片的URI信息
                    cropImage(uri);//调用剪切方法
                }
                break;
            case 2://打开相机
                if (choose_photo_type.equals("2")) {
                    // uri_c is set whether or not the camera was cancelled; cropping only starts
                    // if it was not.
                    uri_c = Uri.fromFile(new File(AppPaths.PHOTO_PATH));

                } else if (choose_photo_type.equals("1")) {
                    uri_c = Uri.fromFile(new File(AppPaths.AVATAR_PATH));
                }
                if (resultCode != RESULT_CANCELED) {
                    cropImage(uri_c);//调用剪切方法
                }
                break;
            case 3://裁剪后返回的的URI
                if (resultCode != RESULT_CANCELED) {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    //为true时表示获取图片的宽高、最大内存数
                    options.inJustDecodeBounds = true;
                    int targetWidth = 480;//压缩图片宽

                    int targetHeight = 800;//压缩图片高

                    // The bounds decode picks the avatar path for type "1" and the photo path for
                    // any other value.
                    BitmapFactory.decodeFile(choose_photo_type.equals("1") ? AppPaths.AVATAR_PATH : AppPaths.PHOTO_PATH, options);
                    //获取图片压缩的比例值
                    options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);

                    //为false的时候才能取出图片：如果设置为false，那么解析的流将会返回一个图片Bitmap；如果设置为true，那么就是true：解析bitmap的大小
                    options.inJustDecodeBounds = false;

                    // EXIF is read before saveBitmap rewrites the file, as the rewritten JPEG has none.
                    if (choose_photo_type.equals("2")) {
                        degree = MyInfoActivity.readExifDegree(AppPaths.PHOTO_PATH);
                    } else if (choose_photo_type.equals("1")) {
                        degree = MyInfoActivity.readExifDegree(AppPaths.AVATAR_PATH);
                    }
                    if (choose_photo_type.equals("2")) {
                        bitmap = BitmapFactory.decodeFile(AppPaths.PHOTO_PATH, options);
                        saveBitmap(bitmap, 100);//设置保存图片的质量完整度，100为完整。0为可以接受的最小值
                        // The size is taken after the quality-100 save, so the thresholds below
                        // measure the downscaled image, not the original crop.
                        fileSize_kbyte = FileSizeUtil.getFileSize(AppPaths.PHOTO_PATH, 2);

                    } else if (choose_photo_type.equals("1")) {
                        bitmap = BitmapFactory.decodeFile(AppPaths.AVATAR_PATH, options);
                        saveBitmap(bitmap, 100);//设置保存图片的质量完整度，100为完整。0为可以接受的最小值
                        fileSize_kbyte = FileSizeUtil.getFileSize(AppPaths.AVATAR_PATH, 2);
                    }
                    // Files between 200 and 10000 are recompressed with quality 120 / size * 100,
                    // clamped at 20. Examples: 300 gives 40, 600 gives 20, and 1000 gives 12,
                    // which is raised to 20.
                    if (fileSize_kbyte > 200 && fileSize_kbyte <= (50 * 200)) {//根据文件的大小控制压缩质量
                        int quality = (int) (120 / fileSize_kbyte * 100);
                        if (quality < 20) {
                            quality = 20;
                        }
                        saveBitmap(bitmap, quality);//设置保存图片的质量完整度，100为完整。0为可以接受的最小值
                    }
                    // Rotation comes after compression. The rotated bitmap is saved again under
                    // the same quality rule, or at 100 outside the range, so the final file holds
                    // upright pixels.
                    if (degree != 0) {
                        bitmap = MyInfoActivity.rotateBitmap(degree, bitmap);
                        if (fileSize_kbyte > 200 && fileSize_kbyte <= (50 * 200)) {//根据文件的大小控制压缩质量
                            int quality = (int) (120 / fileSize_kbyte * 100);
                            if (quality < 20) {
                                quality = 20;
                            }
                            saveBitmap(bitmap, quality);//设置保存图片的质量完整度，100为完整。0为可以接受的最小值
                        } else {
                            saveBitmap(bitmap, 100);
                        }
                    }

                    if (choose_photo_type.equals("2")) {
                        photoFile = new File(AppPaths.PHOTO_PATH);

                    } else if (choose_photo_type.equals("1")) {
                        photoFile = new File(AppPaths.AVATAR_PATH);
                    }
                    // A file over 50 * 200 is not uploaded: photoFile is cleared, the upload check
                    // below fails, and the user sees the img_too_big toast.
                    if (fileSize_kbyte > 50 * 200) {//图片不能大于10M，也就是50*200K
                        photoFile = null;
                        ToastUtil.show(this, getString(R.string.img_too_big));

                    }
                }

                // Uploads only after a finished crop, when a file was chosen and still exists on disk.
                if (resultCode != RESULT_CANCELED && photoFile != null && photoFile.exists()) {
                    uploadPhoto();
                }
                break;
            default:
                break;
        }
        // The superclass still receives every result, including the request codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks on the rows registered in bindListeners. Text fields edit in dialogs
        // here; the other rows open ChangeMyInfoActivity with a type key and the row's current
        // text.
        switch (v.getId()) {
            case R.id.set_question:
                ActivityUtil.startActivity(this, SetQuestionActivity.class, false);
                break;
            case R.id.tv_heart:
                DialogUtil.showEditDialog(getSupportFragmentManager(), getString(R.string.heart), getString(R.string.heart_hint),
                        getString(R.string.positive), getString(R.string.negative), true,
                        new EditDialogListener() {
                            @Override
                            public void onNegativeClick(View v) {

                            }

                            @Override
                            public void onPositiveClick(View v, String text) {
                                // Empty input is ignored. The store is written before the upload
                                // call, and the views are refreshed only when the upload succeeds.
                                if (!TextUtils.isEmpty(text)) {
                                    showLoading();
                                    UserInfoStore.setHeart(text);
                                    ServerApi.uploadMyInfo(true, new ServerApi.ResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            refreshUserInfoViews();
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onFailure() {
                                            dismissLoading();
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.ll_nick:
                DialogUtil.showEditDialog(getSupportFragmentManager(), getString(R.string.nick), getString(R.string.nick),
                        getString(R.string.positive), getString(R.string.negative), true,
                        new EditDialogListener() {
                            @Override
                            public void onNegativeClick(View v) {

                            }

                            @Override
                            public void onPositiveClick(View v, String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    showLoading();
                                    UserInfoStore.setNickName(text);
                                    ServerApi.uploadMyInfo(true, new ServerApi.ResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            refreshUserInfoViews();
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onFailure() {
                                            dismissLoading();
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.ll_birthday:
                String dateString = null;
                // The current birthday text seeds the date dialog; it is an empty string if
                // nothing has been shown yet.
                if (tv_birthday.getText() != null) {
                    dateString = tv_birthday.getText().toString();
                }
                DialogUtil.showDateDialog(getSupportFragmentManager(), getString(R.string.birthday),
                        getString(R.string.positive), getString(R.string.negative), dateString, false,
                        new ThreeWheelDialog.OnSelectListener() {
                            @Override
                            public void onNegativeClick(View v) {
                            }

                            @Override
                            public void onPositiveClick(View v, String year, String month, String day) {
                                showLoading();
                                // The three parts are joined with hyphens, for example "1990",
                                // "05", "03" become "1990-05-03"; the padding of each part comes
                                // from the dialog.
                                UserInfoStore.setBirthday(year + "-" + month + "-" + day);
                                ServerApi.uploadMyInfo(true, new ServerApi.ResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        refreshUserInfoViews();
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onFailure() {
                                        dismissLoading();
                                    }
                                });
                            }
                        });
                break;
            case R.id.ll_area:
                // Each launch passes a type key and the row's current display text as the starting
                // value.
                ChangeMyInfoActivity.launch(this, "type_area", tv_area.getText().toString());
                break;
            case R.id.ll_personal:
                ChangeMyInfoActivity.launch(this, "type_personal", tv_personal.getText().toString());
                break;
            case R.id.ll_income:
                String income = tv_income.getText().toString();
                // The display prefix is removed so the editor gets the bare map value, for example
                // "NT$50000" becomes "50000".
                if (!TextUtils.isEmpty(income) && income.contains("NT$")) {
                    income = income.replace("NT$", "");
                }
                ChangeMyInfoActivity.launch(this, "type_income", income);
                break;
            case R.id.ll_height:
                ChangeMyInfoActivity.launch(this, "type_height", tv_height.getText().toString());
                break;
            case R.id.ll_weight:
                ChangeMyInfoActivity.launch(this, "type_weight", tv_weight.getText().toString());
                break;
            case R.id.ll_work:
                ChangeMyInfoActivity.launch(this, "type_occupation", tv_work.getText().toString());
                break;
            case R.id.ll_education:
                ChangeMyInfoActivity.launch(this, "type_education", tv_education.getText().toString());
                break;
            case R.id.ll_marriage:
                ChangeMyInfoActivity.launch(this, "type_marriage", tv_marriage.getText().toString());
                break;
            case R.id.ll_wantBaby:
                ChangeMyInfoActivity.launch(this, "type_wantBaby", tv_wantBaby.getText().toString());
                break;
            case R.id.ll_sport:
                ChangeMyInfoActivity.launch(this, "type_sport", tv_sport.getText().toString());
                break;
            case R.id.ll_book:
                ChangeMyInfoActivity.launch(this, "type_book_cartoon", tv_book.getText().toString());
                break;
            case R.id.ll_want_to_go:
                ChangeMyInfoActivity.launch(this, "type_travel", tv_want_to_go.getText().toString());
                break;
        }
    }

    @Subscribe
    public void onEvent(UpdateUserInfoEvent event) {
        refreshUserInfoViews();
    }

}
