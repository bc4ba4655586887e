/*
 * Tests ShearPicturesActivity. On start it asks for a picture from the camera or the gallery, as
 * chosen by the "type" extra, and on a result it crops the picture square, stores it as Base64
 * under the preference HeadPortrait and finishes. Each test takes the request intent with
 * getNextStartedActivityForResult, answers it with receiveResult and then decodes the stored
 * string. setUp clears every preference, so no head picture carries over between tests.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.mx.talbetia.lord.common.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The head picture: Android's camera or gallery answers, the page stores a square Base64 PNG. */
@RunWith(RobolectricTestRunner.class)
public class ShearPicturesActivityTest {

    @Before
    public void setUp() {
        PreferenceUtil.getInstance().getEditor().clear().commit();
    }

    /**
     * The request for a picture is started while the activity is set up, so it is ready to read as
     * soon as open returns; the tests use "Camera" and "Photo".
     */
    private static ShearPicturesActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShearPicturesActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ShearPicturesActivity.class, intent).setup().get();
    }

    private static Bitmap storedHead() {
        // A missing preference decodes to no bytes, and decodeByteArray then returns null, so a
        // missing picture fails at getWidth.
        byte[] bytes = Base64.decode(PreferenceUtil.getInstance().getPreferences().getString("HeadPortrait", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void aCameraShotIsCutSquareAndStored() {
        ShearPicturesActivity activity = open("Camera");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());

        // The camera answers with a bitmap in the "data" extra; 320 by 240 is not square, so equal
        // sides afterwards show the crop happened.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shot);

        assertTrue(activity.isFinishing());
        Bitmap head = storedHead();
        // Only squareness is checked; the length of the side is left to the activity.
        assertEquals(head.getWidth(), head.getHeight());
    }

    @Test
    public void aGalleryPictureIsReadFromItsUri() {
        ShearPicturesActivity activity = open("Photo");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tall 100 by 300 picture, the opposite shape to the wide camera shot, so crops in both
        // directions are covered.
        Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The gallery answers with a content Uri, and the shadow content resolver serves the PNG
        // bytes for it when the activity reads the picture.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));

        assertTrue(activity.isFinishing());
        Bitmap head = storedHead();
        assertEquals(head.getWidth(), head.getHeight());
    }

    @Test
    public void cancellingKeepsTheOldHeadPicture() {
        PreferenceUtil.getInstance().getEditor().putString("HeadPortrait", "old").commit();
        ShearPicturesActivity activity = open("Camera");
        // A cancelled result carries null data and still closes the screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        // The value stored before the test is left as it was.
        assertEquals("old", PreferenceUtil.getInstance().getPreferences().getString("HeadPortrait", ""));
    }
}
