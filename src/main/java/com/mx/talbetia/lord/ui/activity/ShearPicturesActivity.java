/*
 * Picks a new avatar. On first creation it opens either the camera or the gallery, depending on
 * the "type" extra, and waits for the result. onActivityResult turns the returned thumbnail or
 * chosen image into a Bitmap, crops the centred square and scales it to 160×160. It stores the
 * result as Base64 PNG under "HeadPortrait" and then always finishes. A cancelled, empty or
 * unreadable result leaves the stored avatar unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.mx.talbetia.lord.common.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 修改头像：type 为 "Camera" 时拍照，为 "Photo" 时从相册选择；取到的图片裁成正方形并缩小，
 * 以 Base64 存入 HeadPortrait，个人中心从那里读取
 */
public class ShearPicturesActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    private static final int REQUEST_PHOTO = 2;

    /**
     * Side length of the stored square avatar, in pixels.
     */
    private static final int HEAD_SIZE = 160; // 头像边长（像素）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, so the picker is not launched a second time
        // while its result is still pending.
        if (savedInstanceState == null) {
            if ("Camera".equals(getIntent().getStringExtra("type"))) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // 未指定输出文件时，相机在 "data" 中返回缩略图
                picture = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_PHOTO && data.getData() != null) {
                try {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    picture = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    picture = null;
                }
            }
        }
        if (picture != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            shear(picture).compress(Bitmap.CompressFormat.PNG, 100, out);
            // commit writes synchronously, so the new value is saved before finish() returns
            // control to the previous screen.
            PreferenceUtil.getInstance().getEditor()
                    .putString("HeadPortrait", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).commit();
        }
        // 取消或取图失败时保留原头像
        finish();
    }

    /** 取中间的正方形，缩放到 HEAD_SIZE */
    private Bitmap shear(Bitmap picture) {
        // Example: a 300×200 picture gives side 200 and offsets (50, 0), so the middle 200×200 is
        // cut out and then scaled to 160×160.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
    }
}
