/*
 * Gets pictures or videos from the camera app or a system picker and returns local file paths.
 * onCreate picks the camera, a Camera/Gallery chooser or the gallery from the extras that start
 * wrote. openCamera may first ask for the CAMERA permission, and onRequestPermissionsResult calls
 * it again once granted. The capture path lives in captureFile and is saved across recreation so
 * onActivityResult can find the file. That method collects the camera file or up to the maximum
 * number of picked items and drops files over the size limit. Each image is passed through
 * processImage, then the activity finishes with RESULT_OK and the list, or with RESULT_CANCELED
 * when nothing is left.
 */
package com.valmeza.android.utils.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtility;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Takes pictures or videos from the camera or the gallery (through the system apps) and returns
 * their local copies as an ArrayList of paths under "outputList". Without a window of its own: it
 * shows at most a Camera / Gallery choice.
 */
public class ImageSelectorActivity extends RflxAppCompactActivity {
    private static final String TAG = "ImageSelectorActivity";
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    private static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final String EXTRA_CIRCLE_CROP = "CircleCrop";
    private static final String EXTRA_COMPRESS = "Compress";
    private static final String EXTRA_OPEN_CAMERA = "OpenCamera";
    private static final String EXTRA_VIDEO = "Video";
    private static final String EXTRA_MAX_SIZE = "MaxSize";
    private static final String EXTRA_OUTPUT_PATH = "OutputPath";
    private static final String STATE_CAPTURE = "captureFile";

    private static final int REQUEST_CAMERA = 901;
    private static final int REQUEST_GALLERY = 902;
    private static final int REQUEST_CAMERA_PERMISSION = 903;

    private String captureFile;

    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean isShowCamera,
                               boolean enablePreview, boolean enableCrop, boolean openCamera) {
        // The short form keeps compression on and leaves circle crop, video and a custom output
        // path off.
        return start(activity, maxSelectNum, mode, isShowCamera, enablePreview, enableCrop,
                false, true, openCamera, false, "");
    }

    /**
     * The crop (plain or circle) keeps the centred square of the picture; compress scales it down
     * and stores it as JPEG. enablePreview is left to the system picker, which previews by itself.
     */
    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean isShowCamera,
                               boolean enablePreview, boolean enableCrop, boolean isCircleCrop,
                               boolean isCompress, boolean openCamera, boolean isVideo, String outputPath) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, isShowCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(EXTRA_CIRCLE_CROP, isCircleCrop);
        intent.putExtra(EXTRA_COMPRESS, isCompress);
        intent.putExtra(EXTRA_OPEN_CAMERA, openCamera);
        intent.putExtra(EXTRA_VIDEO, isVideo);
        intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
        return intent;
    }

    /**
     * One video, recorded or picked, of at most maxSizeBytes; fileUri is an optional target path.
     */
    public static Intent startForVideo(Activity activity, long maxSizeBytes, String fileUri) {
        // Setting show-camera to true makes onCreate offer the Camera/Gallery choice. Crop and
        // compression are off, and only one item is taken.
        Intent intent = start(activity, 1, MODE_SINGLE, true, false, false, false, false, false, true, fileUri);
        intent.putExtra(EXTRA_MAX_SIZE, maxSizeBytes);
        return intent;
    }

    private boolean isVideo() {
        return getIntent().getBooleanExtra(EXTRA_VIDEO, false);
    }

    private long maxSize() {
        // Long.MAX_VALUE means no limit: no file is dropped for size and no EXTRA_SIZE_LIMIT is
        // sent to the camera.
        return getIntent().getLongExtra(EXTRA_MAX_SIZE, Long.MAX_VALUE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation only the capture path is restored. Returning here stops a second camera
        // or picker from being launched while the first result is still on its way.
        if (savedInstanceState != null) {
            captureFile = savedInstanceState.getString(STATE_CAPTURE);
            return;
        }
        Intent intent = getIntent();
        // Open-camera takes priority over show-camera; with neither set, the gallery opens
        // directly.
        if (intent.getBooleanExtra(EXTRA_OPEN_CAMERA, false)) {
            openCamera();
        } else if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            showChooser();
        } else {
            openGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAPTURE, captureFile);
    }

    private void showChooser() {
        String[] items = {getString(R.string.IMAGE_SELECTOR_CAMERA), getString(R.string.IMAGE_SELECTOR_GALLERY)};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) openCamera();
                        else openGallery();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the chooser ends with RESULT_CANCELED; picking an item
                        // closes the dialog without calling this.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    // A CAMERA permission in the manifest must be granted before the camera app may be used
    private boolean needsCameraPermission() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA)
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be looked up, no permission is requested and the camera is
            // opened directly.
            return false;
        }
    }

    private void openCamera() {
        if (needsCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        String output = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        // Without an output path the file goes to the temporary directory as IMG_<millis>.jpg, or
        // VID_<millis>.mp4 for video.
        File file = TextUtils.isEmpty(output)
                ? new File(FileUtils.INSTANCE.getTemporaryDirectory(this),
                (isVideo() ? "VID_" : "IMG_") + System.currentTimeMillis() + (isVideo() ? ".mp4" : ".jpg"))
                : new File(output);
        captureFile = file.getAbsolutePath();
        Intent intent = new Intent(isVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority, package name plus ".utils.fileprovider", must match a FileProvider
        // declared for this app, and the file must lie under one of its paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".utils.fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The size limit is passed only for video and only when a limit was actually given.
        if (isVideo() && maxSize() != Long.MAX_VALUE) intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxSize());
        // The grant flags let the camera app write into the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            Toast.makeText(this, getString(R.string.IMAGE_SELECTOR_NO_APP), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(isVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is requested only when the mode is MODE_MULTIPLE and more than one item is
        // allowed.
        if (getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_MULTIPLE
                && getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1) > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            Toast.makeText(this, getString(R.string.IMAGE_SELECTOR_NO_APP), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A grant retries openCamera, which then gets past the permission check. A denial or
            // an empty result array cancels.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the camera, cancels
        // with no paths.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // The camera result is taken only if the file exists and is non-empty; otherwise the
        // output stays empty and the activity cancels.
        if (requestCode == REQUEST_CAMERA && captureFile != null && new File(captureFile).length() > 0) {
            paths.add(captureFile);
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            int max = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1);
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Items whose copy fails are skipped without using up a slot. With max 3 and five
                // items picked where the second can't be copied, items 1, 3 and 4 are returned.
                for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
                    addCopy(paths, clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addCopy(paths, data.getData());
            }
        }
        ArrayList<String> output = new ArrayList<>(paths.size());
        for (String path : paths) {
            // The size is checked on the local copy before any processing. With a limit of
            // 10,000,000 bytes, a 12,000,000-byte file is skipped with a toast while the others
            // continue.
            if (new File(path).length() > maxSize()) {
                Toast.makeText(this, getString(R.string.IMAGE_SELECTOR_SIZE_ERROR), Toast.LENGTH_SHORT).show();
                continue;
            }
            // Videos are returned as they are; only images go through crop and compression.
            output.add(isVideo() ? path : processImage(path));
        }
        if (output.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, output));
        }
        finish();
    }

    private void addCopy(ArrayList<String> paths, Uri uri) {
        String path = FileUtility.INSTANCE.getValidFilePath(this, new Intent().setData(uri), Long.MAX_VALUE);
        // A URI that yields no local path is left out of the result.
        if (path != null) paths.add(path);
    }

    /**
     * Applies the crop and compression asked for; the original path when neither applies or the
     * image can't be decoded.
     */
    private String processImage(String path) {
        // Circle crop takes the same square path as plain crop; no round mask is applied here.
        boolean crop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false) || getIntent().getBooleanExtra(EXTRA_CIRCLE_CROP, false);
        boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        if (!crop && !compress) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        Bitmap result = bitmap;
        if (crop) {
            // A 4000x3000 image gives side 3000, an x offset of 500 and a y offset of 0, so the
            // middle 3000x3000 square is kept.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        if (compress) {
            int longest = Math.max(result.getWidth(), result.getHeight());
            // Continuing the example, 3000 is over 1600, so the scale is 0.5333 and the square
            // becomes 1600x1600. Images already at most 1600 px on their longest side keep their
            // size.
            if (longest > 1600) {
                float scale = 1600f / longest;
                result = Bitmap.createScaledBitmap(result, Math.round(result.getWidth() * scale), Math.round(result.getHeight() * scale), true);
            }
        }
        File out = new File(FileUtils.INSTANCE.getTemporaryDirectory(this), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality is 80 when compressing and 95 when only cropping. Either way the output is a
            // new JPEG in the temporary directory.
            result.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 95, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            // If writing fails, the unprocessed original path is returned so the pick is not lost.
            return path;
        }
    }
}
