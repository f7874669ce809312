// Stand-in for the TakePhoto library: picks an image with the system picker, crops it to the
// aspect (centred) and writes it as JPEG to the given file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {

    static final int REQUEST_PICK = 0x5450;

    private final TakePhotoActivity activity;
    private Uri outUri;
    private CropOptions cropOptions;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the TakePhoto library, which lets the user pick the crop area after the pick, this
     * stub crops the centred part itself with no user step.
     */
    public void onPickFromGalleryWithCrop(Uri outUri, CropOptions options) {
        this.outUri = outUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    void onPickResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.takeCancel();
            return;
        }
        Uri pickedUri = data == null ? null : data.getData();
        Bitmap picked = null;
        if (pickedUri != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(pickedUri)) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                activity.takeFail(TResult.of(null), "cannot read the picked image: " + e.getMessage());
                return;
            }
        }
        if (picked == null) {
            activity.takeFail(TResult.of(null), "cannot read the picked image");
            return;
        }
        String path = outUri.getPath();
        try (OutputStream out = new FileOutputStream(path)) {
            crop(picked).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            activity.takeFail(TResult.of(null), "cannot write the cropped image: " + e.getMessage());
            return;
        }
        activity.takeSuccess(TResult.of(TImage.of(path)));
    }

    /** The largest centred part of the image with the asked aspect. */
    private Bitmap crop(Bitmap src) {
        int ax = cropOptions == null ? 0 : cropOptions.getAspectX();
        int ay = cropOptions == null ? 0 : cropOptions.getAspectY();
        if (ax <= 0 || ay <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = h;
        if ((long) w * ay > (long) h * ax) {
            cw = Math.max(1, (int) ((long) h * ax / ay));
        } else {
            ch = Math.max(1, (int) ((long) w * ay / ax));
        }
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
