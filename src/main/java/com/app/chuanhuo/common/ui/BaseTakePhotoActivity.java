/*
 * Lets a subclass ask for images. choose stores maxCount, crop and reason for the later callbacks
 * and shows a camera or album dialog. The camera path checks permission first, retries from
 * onRequestPermissionsResult and writes into a file made ahead of time. onActivityResult gathers
 * local paths, caps them at maxCount, crops the first when asked, then replaces pathList and
 * notifies the listener. A date picker helper is included too.
 */
package com.app.chuanhuo.common.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 拍照或从相册选图。选好的图片复制到应用缓存目录，以本地路径存入 pathList 并回调 takePhotoSuccess
 */
public class BaseTakePhotoActivity extends BaseBarActivity {
    /**
     * The three codes differ so the result callbacks can tell the camera, the album and the
     * permission prompt apart; any other code is ignored.
     */
    private static final int REQUEST_CAMERA = 0x0071;
    private static final int REQUEST_ALBUM = 0x0072;
    private static final int REQUEST_CAMERA_PERMISSION = 0x0073;
    private static final int CROP_SIZE = 480;

    /**
     * 最近一次选择的图片路径，未选择前为 null
     */
    protected List<String> pathList;
    private TakePhotoSuccessListener takePhotoSuccessListener;
    /**
     * Defaults to 1 and is overwritten on each choose call; it caps album results and enables
     * multiple selection only above 1.
     */
    private int maxCount = 1;
    private boolean crop;
    private String reason;
    /**
     * Set right before the camera starts so onActivityResult knows which file to check; it keeps
     * pointing at the last photo until the next camera launch.
     */
    private File cameraFile;
    /**
     * Counts up with each new file so names made in the same millisecond stay distinct, for
     * example IMG_T_3.jpg and IMG_T_4.jpg when two album images are copied at time T.
     */
    private int fileIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 相机返回前本页可能被回收
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
            crop = savedInstanceState.getBoolean("crop");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
            outState.putBoolean("crop", crop);
        }
    }

    public void setTakePhotoSuccessListener(TakePhotoSuccessListener listener) {
        this.takePhotoSuccessListener = listener;
    }

    /**
     * 选一张
     *
     * @param reason 说明用途，如"以便上传船舶照片"
     */
    protected void takePhoto(String reason) {
        takePhoto(1, reason);
    }

    /**
     * 最多选 maxCount 张（拍照每次一张）
     */
    protected void takePhoto(int maxCount, String reason) {
        choose(maxCount, false, reason);
    }

    /**
     * 选一张并从中间裁成正方形（头像）
     */
    protected void takePhotoWithCrop(String reason) {
        choose(1, true, reason);
    }

    private void choose(int max, boolean crop, String reason) {
        this.maxCount = max;
        this.crop = crop;
        this.reason = reason;
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .show();
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without opening the camera; a grant reaches onRequestPermissionsResult,
            // which calls this method again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        cameraFile = newPhotoFile();
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // exposes the cache photos folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write the photo into the cache file through the content
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的相机");
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only a hint: the picker may still return more images, so onActivityResult caps the list
        // again.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast("需要相机权限，" + reason);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an unrelated request leaves pathList and the listener untouched.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getAbsolutePath());
            }
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // With maxCount 3 and five images picked, the toast shows the limit and the loop
            // copies only the first three; failed copies are dropped, so fewer paths may result.
            if (uris.size() > maxCount) {
                showToast("最多选择" + maxCount + "张");
            }
            for (int i = 0; i < uris.size() && i < maxCount; i++) {
                String path = copyToFile(uris.get(i));
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            showToast("图片读取失败");
            return;
        }
        if (crop) {
            // Only the first path is cropped; crop is set only through takePhotoWithCrop, which
            // asks for a single image.
            paths.set(0, cropSquare(paths.get(0)));
        }
        pathList = paths;
        if (takePhotoSuccessListener != null) {
            takePhotoSuccessListener.takePhotoSuccess(paths);
        }
    }

    private File newPhotoFile() {
        File dir = new File(getCacheDir(), "photos");
        dir.mkdirs();
        fileIndex++;
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + fileIndex + ".jpg");
    }

    private String copyToFile(Uri uri) {
        File file = newPhotoFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a URI whose stream cannot be opened, gives null, and the
            // caller skips that image.
            return null;
        }
    }

    /**
     * 按 EXIF 方向摆正，取中间的正方形，边长不超过 CROP_SIZE；解码失败时返回原图
     */
    private String cropSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the bounds decode fails both sizes are -1, the loop below never runs and the full
        // decode returns null, so the original path comes back.
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches CROP_SIZE: for a 4000x3000
        // photo the side is 3000, so 1500 and 750 pass and 375 fails, inSampleSize ends at 4 and
        // the decode is about 1000x750.
        while (side / (options.inSampleSize * 2) >= CROP_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (Exception e) {
            // 没有 EXIF 时不旋转
        }
        // Continuing 1000x750: size is 750 and scale is 480/750 = 0.64, so the centred 750 square
        // starting at x 125 becomes 480x480; a square under 480 keeps scale 1 and is not enlarged.
        float scale = Math.min(1f, (float) CROP_SIZE / size);
        matrix.postScale(scale, scale);
        // The rotation and scale in matrix are applied to the cut region in one step, so the crop
        // offsets refer to the unrotated bitmap.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                size, size, matrix, true);
        File file = newPhotoFile();
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * 日期选择框，date 为 "yyyy-MM-dd" 时预选该日，否则预选今天
     */
    protected void showDateDialog(DatePickerDialog.OnDateSetListener listener, String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The parser is lenient by default, so an out-of-range value such as month 13 rolls
            // into the next year instead of failing.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // 空或格式不符时用今天
        }
        // Calendar months are zero-based, as DatePickerDialog expects, and the listener also
        // reports months counted from 0.
        new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Called once per successful pick from onActivityResult, on the main thread, with the same
     * list that pathList now holds.
     */
    public interface TakePhotoSuccessListener {
        void takePhotoSuccess(List<String> pathList);
    }
}
